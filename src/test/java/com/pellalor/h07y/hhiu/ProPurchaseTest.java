/*
 * Drives the Pro purchase sheet through MainActivity under Robolectric: each test launches the
 * main screen, opens the sheet from a Pro entry point and taps buy or restore. Whether a tap makes
 * the app Pro depends on p0.setPaid(true) having been called and on a network being present. A Pro
 * result shows up in several places at once (the isPro preference, App.isProVersion, a broadcast,
 * a success dialog and the home icons), and assertNotPro checks the opposite of each.
 * ProPurchaseManager's selectedItemId records which entry point opened the sheet.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.ui.dialogs.ProPurchaseManager;
import g.a.a.b.p0;

/** The Pro sheet, its prices, buy and restore through the pay stand-in. */
public class ProPurchaseTest extends AppTest {

    /**
     * Starts from seedFirstRun's state, builds the activity through the full setup, then idles
     * with MainActivityTest.idleFor(1100) before returning, so tests see the screen after that
     * idling.
     */
    MainActivity launch() {
        seedFirstRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.idleFor(1100);
        return main;
    }

    /**
     * Fails at once when the tap did not bring up a dialog holding the buy button, instead of
     * failing later on a null dereference.
     */
    static Dialog sheetFrom(View button) {
        tap(button);
        Dialog sheet = MainActivityTest.dialogWith(R.id.tvOpenProNow);
        assertNotNull(sheet);
        return sheet;
    }

    /**
     * Throws if the id is missing or does not belong to a TextView.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Scans every broadcast recorded by the Robolectric application for the Pro update action and
     * stops at the first match.
     */
    private boolean proBroadcastSent() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("electronic_tuner_vip_update".equals(intent.getAction())) return true;
        }
        return false;
    }

    private void assertNotPro(MainActivity main) {
        assertFalse(PreferenceUtil.getBoolean("isPro", false));
        assertFalse(App.getInstance().isProVersion());
        assertFalse(proBroadcastSent());
        // Checks that no success dialog, found by its tvOpen button, is showing and that the home
        // Pro icon is still VISIBLE.
        assertNull(MainActivityTest.dialogWith(R.id.tvOpen));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_home_pro).getVisibility());
    }

    @Test
    public void sheetShowsConfiguredPricesAndUnpaidBuyOrRestoreChangesNothing() {
        // The prices come from BFYConfig; the sheet prefixes them with the currency sign and wraps
        // the original price in its sale text.
        BFYConfig.store().put("money", "12");
        BFYConfig.store().put("original_price", "30");
        MainActivity main = launch();
        Dialog sheet = sheetFrom(main.findViewById(R.id.img_home_pro));
        assertEquals(888, ProPurchaseManager.getInstance().selectedItemId);
        assertEquals("¥12", text(sheet, R.id.tvLimitPrice));
        assertEquals("·限时抢购-原价¥30", text(sheet, R.id.tvOriginalPrice));
        // Without p0.setPaid(true), restore keeps the sheet open and buy only closes it; neither
        // tap changes the Pro state.
        tap(sheet.findViewById(R.id.tvRestore));
        assertTrue(sheet.isShowing());
        tap(sheet.findViewById(R.id.tvOpenProNow));
        assertFalse(sheet.isShowing());
        assertNotPro(main);
    }

    @Test
    public void sheetOpensFromTheNoPlaysAndPauseDialogs() {
        // With freePlayTimes at 0, the launch brings up the no-plays dialog, which is found
        // through btn_unlimited_time.
        PreferenceUtil.put("home_day_time", "1");
        PreferenceUtil.put("freePlayTimes", 0);
        MainActivity main = launch();
        Dialog noPlays = MainActivityTest.dialogWith(R.id.btn_unlimited_time);
        // The sheet opened here is closed again through its back button. Its id, 467, differs from
        // the home icon's 888, which is how the id tells the entry points apart.
        tap(sheetFrom(noPlays.findViewById(R.id.btn_get_pro)).findViewById(R.id.iv_pro_centre_back));
        assertEquals(467, ProPurchaseManager.getInstance().selectedItemId);
        tap(noPlays.findViewById(R.id.ivDismiss));

        // One free play lets playback start, and tapping the beat count while playing brings up
        // the pause dialog.
        PreferenceUtil.put("freePlayTimes", 1);
        tap(main.findViewById(R.id.ll_home_ply));
        assertTrue(main.beatFragment.isPlaying());
        tap(main.findViewById(R.id.tv_beat_num));
        Dialog pause = MainActivityTest.dialogWith(R.id.iv_data_error_close);
        sheetFrom(pause.findViewById(R.id.btn_get_pro));
        assertEquals(698, ProPurchaseManager.getInstance().selectedItemId);
        // Opening the sheet from the pause dialog dismisses that dialog.
        assertFalse(pause.isShowing());
    }

    @Test
    public void withoutNetworkBuyAndRestoreOnlyShowTheToast() {
        // The paid flag is set before launch here, so the toast can only come from the missing
        // network.
        p0.setPaid(true);
        MainActivity main = launch();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Dialog sheet = sheetFrom(main.findViewById(R.id.img_home_pro));
        tap(sheet.findViewById(R.id.tvRestore));
        assertEquals(app.getString(R.string.toast_no_net), ShadowToast.getTextOfLatestToast());
        // Clearing the toast log makes the next assertion see the buy tap's toast rather than the
        // one left by restore.
        ShadowToast.reset();
        tap(sheet.findViewById(R.id.tvOpenProNow));
        assertEquals(app.getString(R.string.toast_no_net), ShadowToast.getTextOfLatestToast());
        assertNotPro(main);
    }

    @Test
    public void paidBuyMakesProBroadcastsAndHidesTheProEntries() {
        MainActivity main = launch();
        Dialog sheet = sheetFrom(main.findViewById(R.id.img_home_pro));
        p0.setPaid(true);
        tap(sheet.findViewById(R.id.tvOpenProNow));
        assertTrue(PreferenceUtil.getBoolean("isPro", false));
        assertTrue(App.getInstance().isProVersion());
        assertTrue(proBroadcastSent());
        assertFalse(sheet.isShowing());
        Dialog success = MainActivityTest.dialogWith(R.id.tvOpen);
        assertNotNull(success);
        // Both Pro-related home icons become INVISIBLE rather than GONE, so the layout keeps their
        // space.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_home_pro).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_home_task).getVisibility());
        // The success dialog closes from its own button.
        tap(success.findViewById(R.id.tvOpen));
        assertFalse(success.isShowing());
    }

    @Test
    public void paidRestoreMakesPro() {
        MainActivity main = launch();
        Dialog sheet = sheetFrom(main.findViewById(R.id.img_home_pro));
        p0.setPaid(true);
        tap(sheet.findViewById(R.id.tvRestore));
        // A paid restore yields the same Pro state, broadcast, closed sheet and success dialog as
        // a paid buy.
        assertTrue(App.getInstance().isProVersion());
        assertTrue(proBroadcastSent());
        assertFalse(sheet.isShowing());
        assertNotNull(MainActivityTest.dialogWith(R.id.tvOpen));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_home_pro).getVisibility());
    }
}
