/*
 * Tests the tuner guide pager. Choosing a Pro instrument opens the purchase sheet and keeps the
 * guide open. Choosing a free one stores it, marks the guide done and finishes with RESULT_OK.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialogs.ProPurchaseManager;

public class GuidePageActivityTest extends AppTest {

    private static View page(GuidePageActivity a, int index, int title) {
        ViewPager pager = a.bannerView.getViewPager();
        pager.setCurrentItem(index, false);
        idle();
        // The pager holds nearby pages as children in no fixed order, so the page is found by its
        // title text; it throws if that page is not among them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.tv_name)).getText().toString().equals(a.getString(title))) return page;
        }
        throw new AssertionError("no page " + index);
    }

    /**
     * Resource the indicator dot's drawable was created from, which tells the selected dot from
     * the others.
     */
    private static int dot(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void proPageOpensSheetAndFreePageIsStored() {
        GuidePageActivity a = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        // Six instrument pages; index 3 shows the VIP tag and lights the fourth dot.
        assertEquals(6, a.bannerView.getViewPager().getAdapter().getCount());

        View violin = page(a, 3, R.string.violin);
        assertEquals(R.drawable.icon_cycle_s, dot(a, R.id.iv_point_four));
        assertEquals(View.VISIBLE, violin.findViewById(R.id.tv_vip).getVisibility());
        tap(violin.findViewById(R.id.tv_sure));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet preselects item 999, and the guide is not marked done.
        assertEquals(999, ProPurchaseManager.getInstance().selectedItemId);
        assertNotNull(sheet.findViewById(R.id.tvOpenProNow));
        assertFalse(a.isFinishing());
        assertFalse(PreferenceUtil.getBoolean("guideOver", false));
        tap(sheet.findViewById(R.id.iv_pro_centre_back));

        View ukulele = page(a, 1, R.string.ukulele);
        assertEquals(R.drawable.icon_cycle_s, dot(a, R.id.iv_point_two));
        assertEquals(R.drawable.icon_cycle_n, dot(a, R.id.iv_point_four));
        assertEquals(View.INVISIBLE, ukulele.findViewById(R.id.tv_vip).getVisibility());
        tap(ukulele.findViewById(R.id.tv_sure));
        // The free page's index, 1, is stored as the chosen tuner.
        assertEquals(1, PreferenceUtil.getInt("selectTunerItem", -1));
        assertTrue(PreferenceUtil.getBoolean("guideOver", false));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
