/*
 * Drives SettingActivity under Robolectric through several features: picking a metronome sound,
 * including a locked one, the rows that hand off to other screens, the more-apps banner fed from
 * BFYConfig, the privacy red point and the Pro row. Launched screens are read back one at a time
 * from the shadow application. State is checked both on the open activity and on a freshly built
 * one, to show that it was stored rather than held only by the instance.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ui.dialogs.ProPurchaseManager;
import g.a.a.b.p0;

public class SettingActivityTest extends AppTest {

    /**
     * Builds a new activity through the full setup lifecycle on each call, so tests can check what
     * a fresh screen reads back.
     */
    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Each call consumes one queued intent, so calls must follow the order in which the taps
     * started them; with none queued it returns null.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Asserts that the grid holds ten sounds, then has the adapter build a new row view for
     * position i with no convertView; the tests tap views inside that row.
     */
    private static View sound(Dialog d, int i) {
        GridView grid = d.findViewById(R.id.rv_select_note);
        assertEquals(10, grid.getAdapter().getCount());
        return grid.getAdapter().getView(i, null, grid);
    }

    @Test
    public void soundDialogPicksUnlockedAndUnlocksLockedAfterVideo() {
        SettingActivity a = open();
        tap(a.findViewById(R.id.flSound));
        Dialog d = ShadowDialog.getLatestDialog();
        // Position 2 is free: selecting it and confirming with ivRestore stores it and shows its
        // name at once.
        tap(sound(d, 2).findViewById(R.id.cl_select));
        tap(d.findViewById(R.id.ivRestore));
        assertEquals(2, PreferenceUtil.getInt("soundPosition", 0));
        assertEquals("电报音", a.tv_sound_name.getText().toString());

        tap(a.findViewById(R.id.flSound));
        View marimba = sound(ShadowDialog.getLatestDialog(), 5);
        // Position 5 carries the tv_vip mark while locked, and tapping it leaves the stored
        // position at 2.
        assertEquals(View.VISIBLE, marimba.findViewById(R.id.tv_vip).getVisibility());
        tap(marimba.findViewById(R.id.cl_select));
        assertEquals(2, PreferenceUtil.getInt("soundPosition", 0));
        // After five seconds of main-looper time, soundAd5 is set and position 5 becomes the
        // stored and displayed sound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(PreferenceUtil.getBoolean("soundAd5", false));
        assertEquals(5, PreferenceUtil.getInt("soundPosition", 0));
        assertEquals("马林巴琴", a.tv_sound_name.getText().toString());
        tap(a.findViewById(R.id.flSound));
        // Once soundAd5 is stored, the mark is GONE for position 5 in a newly opened dialog.
        assertEquals(View.GONE, sound(ShadowDialog.getLatestDialog(), 5).findViewById(R.id.tv_vip).getVisibility());
    }

    @Test
    public void scoreShareFeedbackAndAboutHandOn() {
        // The feedback row forwards this configured address as web_url.
        BFYConfig.store().put("feedbackUrl", "https://feedback.example/form");
        SettingActivity a = open();
        tap(a.findViewById(R.id.flScore));
        // The rating row opens a market URI for this package, and the sharing row starts a
        // chooser.
        assertEquals("market://details?id=" + AppUtils.getAppPackageName(), next().getDataString());
        tap(a.findViewById(R.id.flInvited));
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        tap(a.findViewById(R.id.flFeedback));
        Intent feedback = next();
        assertEquals(NetWebActivity.class.getName(), feedback.getComponent().getClassName());
        // Feedback opens NetWebActivity with pageValue 3, and the update row opens AboutActivity.
        assertEquals(3, feedback.getIntExtra("pageValue", -1));
        assertEquals("https://feedback.example/form", feedback.getStringExtra("web_url"));
        tap(a.findViewById(R.id.flUpdate));
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void moreAppsBannerShowsStorePicturesAndStaysClosed() {
        BFYConfig.store().put("moreAppUrl", "https://more.example/apps");
        // Two comma-separated android.resource URIs make two banner pages, each loaded as a
        // drawable.
        BFYConfig.store().put("moreAppPics", "android.resource://" + app.getPackageName() + "/" + R.mipmap.icon_guitar
                + ",android.resource://" + app.getPackageName() + "/" + R.mipmap.icon_violin);
        SettingActivity a = open();
        assertEquals(View.VISIBLE, a.clMoreApp.getVisibility());
        assertEquals(View.VISIBLE, a.bannerMoreApp.getVisibility());
        ViewPager pager = (ViewPager) a.bannerMoreApp.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        ImageView picture = (ImageView) pager.getChildAt(0);
        assertNotNull(picture.getDrawable());
        // Both the picture and the more-apps row open the configured address as web_url.
        tap(picture);
        assertEquals("https://more.example/apps", next().getStringExtra("web_url"));
        tap(a.findViewById(R.id.flMoreApp));
        assertEquals("https://more.example/apps", next().getStringExtra("web_url"));

        // Closing the banner hides it here and on a newly opened screen, so the closed state
        // outlives the activity.
        tap(a.banner_ad_close);
        assertFalse(a.bannerMoreApp.isShown());
        assertFalse(open().bannerMoreApp.isShown());
    }

    @Test
    public void redPointHidesOncePrivacyVersionSeen() {
        // The red point shows while the configured privacy version has not been seen.
        BFYConfig.store().put("PrivacyPolicy", "2");
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(View.VISIBLE, settings.get().red_point.getVisibility());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        tap(about.findViewById(R.id.flPrivacyPolicy));
        // Pausing and resuming the existing screen is what lets it pick up the visit to the
        // privacy page made in AboutActivity.
        settings.pause().resume();
        assertEquals(View.GONE, settings.get().red_point.getVisibility());
    }

    @Test
    public void proRowOpensSheetAndHidesAfterPurchase() {
        SettingActivity a = open();
        assertEquals(View.VISIBLE, a.ll_open_pro.getVisibility());
        tap(a.ll_open_pro);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The Pro row opens the sheet with item id 2, unlike the ids used by the main screen's
        // entry points.
        assertEquals(2, ProPurchaseManager.getInstance().selectedItemId);

        // Without p0.setPaid(true), buy leaves isPro false and the row visible.
        tap(sheet.findViewById(R.id.tvOpenProNow));
        assertFalse(PreferenceUtil.getBoolean("isPro", false));
        assertEquals(View.VISIBLE, a.ll_open_pro.getVisibility());

        tap(a.ll_open_pro);
        p0.setPaid(true);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvOpenProNow));
        assertTrue(PreferenceUtil.getBoolean("isPro", false));
        // After a paid buy, the row is GONE here and on a fresh screen.
        assertEquals(View.GONE, a.ll_open_pro.getVisibility());
        assertEquals(View.GONE, open().ll_open_pro.getVisibility());
    }
}
