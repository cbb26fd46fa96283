/*
 * Settings screen that lets the user pick a tuner sound, unlock sounds by watching a reward video,
 * and open feedback, rating, sharing, about, more-app and pro-purchase entries. initViews sets up
 * the more-app banner, one-time ad initialisation and the current sound name, and a broadcast
 * keeps the pro entry in sync. A locked sound goes through unlockSoundAfterAd, then showRewardAd,
 * and then RewardVideoCallback, which stores the choice and runs the unlock tip animation. The
 * chosen sound index lives in the "soundPosition" preference and indexes soundNames, and unlocked
 * sounds are flagged with "soundAd" plus their index.
 */
package com.pellalor.h07y.hhiu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.fadai.particlesmasher.ParticleSmasher;
import com.ms.banner.Banner;
import com.umeng.analytics.MobclickAgent;
import com.pellalor.h07y.hhiu.app.App;
import com.pellalor.h07y.hhiu.base.BaseActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import app.ui.dialogs.DialogHelper;
import app.ui.dialogs.ProPurchaseManager;
import app.tuner.MoreAppBannerHolder;
import app.tuner.SoundSelectAdapter;
import app.ui.loading.LoadingDialog;
import app.ui.loading.LoadingDialogUtil;

import java.util.HashMap;
import java.util.List;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.bannerMoreApp)
    Banner bannerMoreApp;

    @BindView(R.id.flMoreApp)
    FrameLayout flMoreApp;

    @BindView(R.id.clMoreApp)
    ConstraintLayout clMoreApp;

    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;

    @BindView(R.id.cl_banner)
    ConstraintLayout cl_banner;

    @BindView(R.id.red_point)
    TextView red_point;

    @BindView(R.id.banner_ad_close)
    ImageView banner_ad_close;

    @BindView(R.id.banner_ad_tip)
    ImageView banner_ad_tip;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.iv_tips)
    ImageView iv_tips;

    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;

    @BindView(R.id.tv_sound_name)
    TextView tv_sound_name;

    @BindView(R.id.ll_open_pro)
    ConstraintLayout ll_open_pro;

    private List<String> moreAppPics;
    /**
     * Ten display names, indexed by the stored "soundPosition" value and by reward positions, so
     * those values must stay within 0..9 or the lookups throw.
     */
    private String[] soundNames = new String[]{"牛铃音", "轻琴音", "电报音", "中琴音", "架子鼓", "马林巴琴", "木琴", "啄木鸟", "轻快板", "重快板"};
    /**
     * Listed in the click handler but handled by no case, so while visible it takes taps and does
     * nothing with them; it is shown from the reward close until the unlock tip starts.
     */
    @BindView(R.id.ban_click)
    ConstraintLayout ban_click;

    /**
     * Pending choice inside the sound dialog; it is reloaded from preferences each time the dialog
     * builds and only written back when the confirm view is clicked.
     */
    private int selectedNote;
    private ImageView rotateImage;

    private LoadingDialog loadingDialog;
    private g_2 soundDialog;
    private SoundSelectAdapter noteAdapter;
    private boolean rewardEarned;

    private CountDownTimer countDownTimer;
    private ParticleSmasher particleSmasher;
    private g_2 adDialog;
    /**
     * Reset to 0 by the timer finish and by the ad-shown callback; the timer shows its retry toast
     * whenever the value is not 1.
     */
    private int rewardStatus = 0;

    @Override
    public void initViews(Bundle savedInstanceState) {
        banner_ad_tip.bringToFront();
        banner_ad_close.bringToFront();
        BFYMethod.setShowMoreApp(clMoreApp);
        loadingDialog = LoadingDialogUtil.create(this, "loading...");
        // App.started is static, so the ad SDK is initialised once per process however often this
        // screen is opened.
        if (!App.started) {
            App.started = true;
            BFYAdMethod.initAd(this, AppUtils.getAppName() + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);
        }
        particleSmasher = new ParticleSmasher(this);
        moreAppPics = BFYConfig.getMoreAppPics();
        // Cached pictures are used directly; otherwise they are requested, and setupMoreAppBanner
        // runs when the request returns.
        if (moreAppPics != null && moreAppPics.size() != 0) {
            setupMoreAppBanner(moreAppPics);
        } else {
            loadMoreAppPics();
        }
        // The receiver calls onReceiveIntent, which hides the pro entry once the VIP state changes
        // while this screen is open.
        registerActionReceiver(new String[]{"electronic_tuner_vip_update"});
        hideOpenProEntry();
        tv_sound_name.setText(soundNames[PreferenceUtil.getInt("soundPosition", 0)]);
        // The current sound is always flagged as unlocked, so the default index 0 counts as
        // unlocked without an ad.
        String soundKey = "soundAd" + PreferenceUtil.getInt("soundPosition", 0);
        if (!PreferenceUtil.getBoolean(soundKey, false)) {
            PreferenceUtil.put(soundKey, true);
        }
    }

    /**
     * 加载广告图
     */
    private void loadMoreAppPics() {
        // The request's success flag is ignored; a null or empty list makes setupMoreAppBanner
        // hide the banner. The callback switches to the UI thread before any view is touched.
        BFYRequest.getMoreAppPic((success, pics) -> runOnUiThread(() -> {
            this.moreAppPics = pics;
            setupMoreAppBanner(moreAppPics);
        }));
    }

    private void setupMoreAppBanner(List<String> pics) {
        // With nothing to show, the banner is hidden and left unconfigured.
        if (pics == null || pics.size() == 0) {
            bannerMoreApp.setVisibility(View.GONE);
            return;
        } else {
            bannerMoreApp.setVisibility(View.VISIBLE);
        }
        MoreAppBannerHolder bannerHolder = new MoreAppBannerHolder();
        bannerMoreApp.a(pics, bannerHolder);
        bannerMoreApp.b(pics.size());
        bannerMoreApp.a(0);
        bannerMoreApp.g();
        // Tapping any banner item opens the same more-app page as the flMoreApp row.
        bannerMoreApp.a((item, position) -> openMoreApp());
    }

    @Override
    public void onReceiveIntent(Context context, Intent data) {
        super.onReceiveIntent(context, data);
        if ("electronic_tuner_vip_update".equals(data.getAction())) {
            hideOpenProEntry();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settting;
    }


    /**
     * A view whose id is not listed never reaches onClick.
     */
    @OnClick({R.id.banner_ad_close, R.id.flFeedback, R.id.flScore, R.id.flInvited, R.id.flMoreApp, R.id.flUpdate,
            R.id.back_icon, R.id.ll_open_pro, R.id.flSound, R.id.cl_show_ad_over_tips, R.id.ban_click})
    public void onClick(View v) {
        // Rapid repeat taps are dropped by the shared fast-click guard before any case runs.
        if (!BaseActivity.isFastClick()) {
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.flScore:
                    BFYMethod.score(this);
                    break;
                case R.id.flUpdate:
                    // Skips the launch when AboutActivity is already on top, so a double tap
                    // cannot stack two copies.
                    if (!(ActivityUtils.getTopActivity() instanceof AboutActivity)) {
                        Intent intent = new Intent(this, AboutActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.flInvited:
                    BFYMethod.share(this);
                    break;
                case R.id.flFeedback:
                    BFYMethod.openUrl(this, UrlType.UrlTypeFeedBack);
                    break;
                case R.id.ll_open_pro:
                    ProPurchaseManager.getInstance().showProPayDialog(this, 2);
                    break;
                case R.id.flSound:
                    logEvent("008_2.0.0_function6");
                    showSoundDialog();
                    break;
                case R.id.flMoreApp:
                    openMoreApp();
                    break;
                case R.id.banner_ad_close:
                    // The flag persists, so onResume keeps the banner hidden on every later visit.
                    PreferenceUtil.put("isBannerClose", true);
                    cl_banner.setVisibility(View.GONE);
                    break;
            }

        }
    }

    private void openMoreApp() {
        // Same guard as the about entry: the web page is not opened again while one is already on
        // top.
        if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
        BFYMethod.openUrl(this, UrlType.UrlTypeMoreApp);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs only when some result came back; grant values are not inspected, so the request
        // code alone picks the action: 1 restores pro status, 2 buys pro and then dismisses the
        // pro dialog.
        if (permissions.length > 0 || grantResults.length > 0) {
            if (requestCode == 1) {
                ProPurchaseManager.getInstance().restoreProStatus(this);
            } else {
                if (requestCode == 2) {
                    ProPurchaseManager.getInstance().purchasePro(this);
                    ProPurchaseManager.getInstance().dismissProDialog();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The red point clears once the locally stored privacy policy value equals the remote
        // config value; both default to "" when missing.
        if (PreferenceUtil.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            red_point.setVisibility(View.GONE);
        }
        if (PreferenceUtil.getBoolean("isBannerClose", false)) {
            cl_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the rotating tip dialog, then 1500 ms later closes it and starts the reward ad for the
     * given sound index. The tv_sound_name check skips the ad when views are no longer bound.
     */
    public void unlockSoundAfterAd(int position) {
        logEvent("009_2.0.0_function7");
        showAdTipsDialog("视频后解锁音效");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adDialog != null) {
                    if (adDialog.b()) {
                        adDialog.a();
                    }
                }
                if (tv_sound_name != null) {
                    showRewardAd(position);
                }
            }
        }, 1500);
    }

    public void hideOpenProEntry() {
        // Only hides the entry; nothing here shows it again if pro status is later lost.
        if (App.getInstance().isProVersion()) {
            ll_open_pro.setVisibility(View.GONE);
        }
    }

    private void showSoundDialog() {
        onAction("set_sound_click_dialog");
        g_2 soundLayer = g_2.a(this);
        soundLayer.b(false);
        soundLayer.b(R.layout.dialog_select_sound);
        soundLayer.a(ContextCompat.getColor(this, R.color.color_4d000000));
        soundLayer.d(Gravity.BOTTOM);
        soundLayer.a(new i_2.m_2() {
            @Override
            public Animator a(View dialogView) {
                return f_2.d(dialogView);
            }

            @Override
            public Animator b(View dialogView) {
                return f_2.c(dialogView);
            }
        });
        // The dialog is kept in soundDialog so the ad-shown callback can reach it. The adapter
        // starts from the saved index each time it is built.
        soundLayer.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                soundDialog = dialog;
                selectedNote = PreferenceUtil.getInt("soundPosition", 0);
                GridView rvSelectNote = dialog.c(R.id.rv_select_note);
                noteAdapter = new SoundSelectAdapter(SettingActivity.this, selectedNote);
                rvSelectNote.setAdapter(noteAdapter);
            }
        });
        soundLayer.a(R.id.ivRestore, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View v) {
                // Confirming saves the pending index and refreshes the label; closing without
                // confirming leaves the saved sound unchanged.
                PreferenceUtil.put("soundPosition", selectedNote);
                tv_sound_name.setText(soundNames[PreferenceUtil.getInt("soundPosition", 0)]);
                dialog.a();
            }
        });
        // Registered with an empty id array.
        soundLayer.a(R.id.iv_pro_centre_back, new int[]{});
        soundLayer.c();
    }

    /**
     * Does nothing until the sound dialog has built its adapter.
     */
    public void selectNote(int position) {
        if (noteAdapter != null) {
            noteAdapter.selectItem(position);
        }
    }

    public void setSelectedNote(int position) {
        this.selectedNote = position;
    }

    /**
     * The dialog keeps a rotating image while open, and its second listener callback clears that
     * rotation. adDialog is stored so unlockSoundAfterAd can close it after its delay.
     */
    private void showAdTipsDialog(String message) {
        g_2 tipsLayer = g_2.a(SettingActivity.this);
        tipsLayer.b(R.layout.dialog_ad_tips);
        tipsLayer.b(false);
        tipsLayer.a(false);
        tipsLayer.a(new i_2.p() {
            @Override
            public void a(g_2 dialog) {

            }

            @Override
            public void b(g_2 dialog) {
                if (rotateImage != null) {
                    rotateImage.clearAnimation();
                }
            }
        });
        tipsLayer.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                adDialog = dialog;
                rotateImage = dialog.c(R.id.iv_rote);
                TextView tvMessage = dialog.c(R.id.tv_message);
                tvMessage.setText(message);
                Animation rotateAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.anim_rotate);
                rotateAnimation.setFillAfter(true);
                rotateImage.startAnimation(rotateAnimation);
            }
        });
        tipsLayer.c();
    }

    private void showRewardAd(int position) {
        // Without a network only a toast is shown; no timer or loading dialog is started.
        if (DialogHelper.isNetworkConnected(SettingActivity.this)) {
            rewardEarned = false;
            showLoadingDialog();
            // Four-second guard: it logs remaining seconds (3, 2, 1, 0) and, unless the ad-shown
            // callback cancels it first, hides the loading dialog and shows the retry toast.
            countDownTimer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("1910", "l: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                    if (rewardStatus == 1) {
                        rewardStatus = 0;
                    } else {
                        Toast.makeText(SettingActivity.this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
                        rewardStatus = 0;
                    }
                }
            };
            countDownTimer.start();
            // The callback captures the position, so the index chosen now is the one unlocked when
            // the ad closes.
            BFYAdMethod.showRewardVideoAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoCallback(position));
        } else {
            Toast.makeText(SettingActivity.this, "当前网络不可用，请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Showing is skipped when the dialog is already visible, so repeated calls do not stack.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Exceptions from dismissing are printed, not thrown, because the timer and posted runnables
     * may call this when the window state has changed.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告回调接口
     */
    private class RewardVideoCallback implements RewardVideoAdCallBack {
        private int position;

        public RewardVideoCallback(int position) {
            this.position = position;
        }

        @Override
        public void onGetReward(boolean isSuccess, int amount, String rewardName, int code, String info) {

        }

        @Override
        public void onErrorRewardVideo(boolean isError, String type, int code, boolean isFail) {
            // Only reported when isError is true. Type "tt" is logged under chuanshanjia, anything
            // else under youlianghui, with the error code as the value.
            if (isError) {
                HashMap<String, String> map = new HashMap<>();
                String adType;
                if (type.equals("tt")) {
                    adType = "chuanshanjia";
                } else {
                    adType = "youlianghui";
                }
                map.put(adType, String.valueOf(code));
                MobclickAgent.onEvent(SettingActivity.this, "ad_error", map);
            }
        }

        @Override
        public void onCloseRewardVideo(boolean isSuccess) {
            // Runs on every close regardless of isSuccess: it clears the "banSound" flag set when
            // the ad showed, flags this position as unlocked and makes it the selected sound.
            PreferenceUtil.put("banSound", false);
            rewardEarned = true;
            String soundKey = "soundAd" + position;
            PreferenceUtil.put(soundKey, true);
            logEvent("011_2.0.0_function8");
            Log.e("asfa1f3", soundKey);
            // rewardEarned was set true just above, so this branch always runs.
            if (rewardEarned) {
                PreferenceUtil.put("soundPosition", position);
                tv_sound_name.setText(soundNames[PreferenceUtil.getInt("soundPosition", 0)]);
                if (ban_click != null) {
                    ban_click.setVisibility(View.VISIBLE);
                }
                // Timeline after close: the overlay appears at 0 ms, and at 1000 ms it is hidden
                // and the tip starts; the tip hides itself 2100 ms later, about 3100 ms after
                // close.
                new Handler().postDelayed(new ShowNewSoundTipRunnable(), 1000);
            }
        }

        @Override
        public void onShowRewardVideo(boolean isSuccess) {
            // Once the ad is on screen the sound dialog is closed and "banSound" is set until the
            // ad closes.
            rewardStatus = 0;
            if (soundDialog != null) {
                if (soundDialog.b()) {
                    soundDialog.a();
                }
            }
            logEvent("010_2.0.0_ad3");
            PreferenceUtil.put("banSound", true);
            // Dismissing here and cancelling the timer stops the four-second retry toast from
            // appearing over a successful ad.
            runOnUiThread(new DismissLoadingRunnable());
        }

        private class DismissLoadingRunnable implements Runnable {
            @Override
            public void run() {
                dismissLoadingDialog();
                countDownTimer.cancel();
            }
        }

        private class ShowNewSoundTipRunnable implements Runnable {
            @Override
            public void run() {
                if (ban_click != null) {
                    ban_click.setVisibility(View.INVISIBLE);
                }
                showUnlockedSoundTip(position);
            }
        }
    }

    public void showUnlockedSoundTip(int position) {
        // Skips everything when the views are no longer bound.
        if (tv_tips == null) return;
        tv_tips.setText("解锁新音效-" + soundNames[position]);
        playTipsAnimation();

        // At 2100 ms the tip is handed to particleSmasher and the overlay is hidden; its animation
        // is cleared here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (particleSmasher != null) {
                    if (ll_tips != null) {
                        particleSmasher.c(ll_tips);
                    }
                }
                if (cl_show_ad_over_tips != null) {
                    cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                    ll_tips.clearAnimation();
                }
            }
        }, 2100);
    }

    private void playTipsAnimation() {
        // The tip scales from 30% to full size on both axes together over 500 ms.
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1.0f);
        scaleX.setDuration(500);
        scaleY.setDuration(500);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleX).with(scaleY);
        animSet.start();

        // At 100 ms, if the overlay is still bound, a 130-particle effect is built from
        // circle_white_8 and attached to iv_tips.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cl_show_ad_over_tips == null) return;
                g.m.a.d_2 explosion = new g.m.a.d_2(SettingActivity.this, 130, R.drawable.circle_white_8, 450L);
                explosion.c(0.2f, 0.35f);
                explosion.b(0.8f, 1.3f);
                explosion.a(0.0001f, 90);
                explosion.a(90.0f, 180.0f);
                explosion.a(200L, new AccelerateInterpolator());
                explosion.b(iv_tips, 100);
            }
        }, 100);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // About 1000 ms after start (500 ms scale plus 500 ms delay), the tip is smashed
                // only if the overlay is still visible and ll_tips has a laid-out size; a zero
                // width or height skips it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE) {
                            if (particleSmasher != null) {
                                if (ll_tips != null && ll_tips.getWidth() > 0 && ll_tips.getHeight() > 0) {
                                    g.g.a.a smashAnimator = particleSmasher.d(ll_tips);
                                    smashAnimator.a(1);
                                    smashAnimator.a(1.3f);
                                    smashAnimator.b(6.0f);
                                    smashAnimator.d();
                                }
                            }
                        }
                    }
                }, 500);

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        // Returns result code 844 with an empty intent to the caller before closing.
        setResult(844, intent);
        finish();
    }
}
