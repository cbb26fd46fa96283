/*
 * Shows a one-time guide where the user swipes through six instrument pages and confirms one as
 * the default tuner. initViews builds the pages from two parallel resource arrays and collects six
 * dot indicators. The page-change listener stores the selected position in currentPage and redraws
 * the dots. A page's confirm button calls completeGuide, which maps currentPage to a stored tuner
 * preference, marks the guide finished and returns RESULT_OK. Pages past index 2 open the pro
 * purchase dialog instead when the app is not the pro version, and permission results feed back
 * into that purchase flow.
 */
package com.pellalor.h07y.hhiu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.pellalor.h07y.hhiu.app.App;
import com.pellalor.h07y.hhiu.base.BaseActivity;

import app.model.TuningInfo;
import app.ui.dialogs.DepthPageTransformer;
import app.ui.dialogs.ProPurchaseManager;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity {

    @BindView(R.id.banneView)
    MZBannerView bannerView;
    /**
     * One entry per instrument page, built in initBanner; entry i carries the icon, the name and
     * index i.
     */
    private List<TuningInfo> items;
    private ViewPager viewPager;
    /**
     * Position last reported by onPageSelected. It stays 0 until a selection is reported, so
     * confirming without swiping saves the first instrument.
     */
    private int currentPage;
    private ImageView pointOne,pointTwo,pointThree,pointFour,pointFive,pointSix;

    /**
     * Dots in page order. onPageSelected indexes this list by page position, so it must hold as
     * many entries as there are pages (six).
     */
    private ArrayList<ImageView> dotViews = new ArrayList<>();

    /**
     * 乐器图标资源
     */
    private int[] iconResIds = {
            R.mipmap.icon_guitar,
            R.mipmap.icon_ukulele,
            R.mipmap.icon_base_4,
            R.mipmap.icon_violin,
            R.mipmap.icon_violin,
            R.mipmap.icon_violin
    };

    /**
     * 乐器名字资源
     */
    private int[] titleResIds = {R.string.guitar,R.string.ukulele,R.string.base,R.string.violin,R.string.big_violin,R.string.mid_violin};



    @Override
    public void initViews(Bundle savedInstanceState) {
        // The swipe-back gesture is turned off on this screen, so the guide cannot be dismissed by
        // swiping.
        getSwipeBackLayout().setEnableGesture(false);

        // Banner setup runs before dotViews is filled; a selection reported in between would find
        // the list empty and recolour no dots.
        initBanner();

        pointOne = findViewById(R.id.iv_point_one);
        pointTwo = findViewById(R.id.iv_point_two);
        pointThree = findViewById(R.id.iv_point_three);
        pointFour = findViewById(R.id.iv_point_four);
        pointFive = findViewById(R.id.iv_point_five);
        pointSix = findViewById(R.id.iv_point_six);

        // Added in page order, so dot j belongs to page j.
        dotViews.add(pointOne);
        dotViews.add(pointTwo);
        dotViews.add(pointThree);
        dotViews.add(pointFour);
        dotViews.add(pointFive);
        dotViews.add(pointSix);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide_page;
    }

    /**
     * 完成引导页,保存选中项
     */
    public void completeGuide(){
        // Saves the instrument for currentPage, not for the page whose button was pressed; the two
        // match once the visible page has been reported as selected.
        selectTuner(currentPage);
        // Stores the flag that records the guide as finished.
        PreferenceUtil.put("guideOver",true);
        // An empty Intent is sent with RESULT_OK, so the caller learns only that the guide
        // completed; the chosen instrument is read from preferences.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void initBanner() {
        items = new ArrayList<>();
        // iconResIds sets the page count and titleResIds is read at the same index. Both arrays
        // must keep the same length, or titleResIds[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < iconResIds.length; i++) {
            TuningInfo item = new TuningInfo();
            item.iconRes=iconResIds[i];
            item.name = getString(titleResIds[i]);
            // The index equals the page position; for example, the fourth entry gets index 3.
            item.index = i;
            items.add(item);
        }

        //设置不可循环滚动
        bannerView.setIndicatorVisible(false);
        bannerView.setCanLoop(false);

        // Every call of the factory below returns a new GuideItemHolder, so each page keeps its
        // own view references.
        bannerView.a(items,new g.q.a.a.a<GuideItemHolder>() {
            @Override
            public GuideItemHolder a() {
                return new GuideItemHolder();
            }
        });
        // false for reverseDrawingOrder keeps the pager's normal child drawing order while the
        // depth transition runs.
        viewPager = bannerView.getViewPager();
        viewPager.setPageTransformer(false,new DepthPageTransformer(viewPager));
        bannerView.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded for completeGuide, which saves the instrument for this position.
                currentPage = position;
                // Every dot is reset on each selection, so only the dot for the selected page
                // shows as selected.
                for (int j = 0; j < dotViews.size(); j++) {
                    // Example: position 3 gives the fourth dot the selected drawable and the other
                    // five the unselected one.
                    if(j == position){
                        dotViews.get(j).setImageResource(R.drawable.icon_cycle_s);
                    }else{
                        dotViews.get(j).setImageResource(R.drawable.icon_cycle_n);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The first a inflates one page and keeps its child views; the second fills the icon and name
     * and wires the confirm button. The fields belong to one page, so each holder serves a single
     * page.
     */
    public class GuideItemHolder implements g.q.a.a.b<TuningInfo> {

        private TextView nameText,sureText,vipText;
        private ImageView tuningIcon;

        @Override
        public View a(Context context) {
            // Inflated with a null root, so no parent layout params are applied while the page
            // view is built.
            View view = LayoutInflater.from(context).inflate(R.layout.item_guide_page, null, false);
            tuningIcon = view.findViewById(R.id.ic_tuning);
            nameText = view.findViewById(R.id.tv_name);
            sureText = view.findViewById(R.id.tv_sure);
            vipText = view.findViewById(R.id.tv_vip);
            return view;
        }

        @Override
        public void a(Context context, int position, TuningInfo item) {
            tuningIcon.setImageResource(item.iconRes);
            nameText.setText(item.name);

            // The touch effect and click listener are set again on each bind; setOnClickListener
            // replaces any earlier listener on the same view.
            addScaleTouch(sureText);
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pages 3 to 5 are locked for non-pro users: the purchase dialog opens and the
                    // guide stays open.
                    if (position > 2 && !App.getInstance().isProVersion()){
                        ProPurchaseManager.getInstance().showProPayDialog(GuidePageActivity.this,999);
                          return;
                    }
                    completeGuide();
                }
            });
            // The VIP label is only switched to visible here; pages 0 to 2 keep whatever
            // visibility the item layout gives it.
            if (position > 2 && !App.getInstance().isProVersion()){
                vipText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据选中的页面保存默认的调音乐器
     */
    private void selectTuner(int page){
            // Page position maps to the stored tuner item: pages 0 to 2 store their own index,
            // page 3 stores 4, page 4 stores 14 and page 5 stores 15. Each case also reports its
            // own action code, and any other page stores nothing.
            switch (page){
                case 0:
                    PreferenceUtil.put("selectTunerItem", 0);
                    onAction("001");
                    break;

                case 1:
                    PreferenceUtil.put("selectTunerItem", 1);
                    onAction("002");
                    break;

                case 2:
                    PreferenceUtil.put("selectTunerItem", 2);
                    onAction("003");
                    break;

                case 3:
                    PreferenceUtil.put("selectTunerItem", 4);
                    onAction("004");
                    break;

                case 4:
                    PreferenceUtil.put("selectTunerItem", 14);
                    onAction("005");
                    break;

                case 5:
                    PreferenceUtil.put("selectTunerItem", 15);
                    onAction("006");
                    break;
            }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early only when both arrays are empty. Otherwise the request code alone decides
        // the action, and the grantResults values are not read.
        if (permissions.length <= 0 && grantResults.length <= 0){
            return;
        }
        switch (requestCode) {
            // Request code 1 restores the saved pro status.
            case 1:
                ProPurchaseManager.getInstance().restoreProStatus(GuidePageActivity.this);
                break;
            // Request code 2 starts the purchase and then closes the pro dialog.
            case 2:
                ProPurchaseManager.getInstance().purchasePro(GuidePageActivity.this);
                ProPurchaseManager.getInstance().dismissProDialog();
                break;
            default:
                break;
        }
    }

}
