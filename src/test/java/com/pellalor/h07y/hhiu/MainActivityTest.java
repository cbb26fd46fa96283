/*
 * Robolectric tests of MainActivity from launch: tab switching through the one-time tuner guide,
 * double back to exit, and startup dialogs chosen by BFYConfig and stored preferences. They also
 * cover the playback notification with its buttons and pausing on phone calls. Dialogs are looked
 * up by a view id they contain, since several can be open together after launch.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen, its startup dialogs, notification and calls. */
public class MainActivityTest extends AppTest {

    /**
     * Moves the main looper's clock forward so delayed startup work runs without real waiting.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A launch as the splash hands over: the seeded values, then the home pop ad has run. */
    MainActivity launch() {
        seedFirstRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(1100);
        return main;
    }

    /** The latest showing dialog that holds the view id. */
    static Dialog dialogWith(int id) {
        // Keeps the last showing match in shown order, or null if none, which the tests use to
        // prove a dialog never appeared.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void metronomeFirstThenGuideThenTunerAndBack() {
        MainActivity main = launch();
        // The tuner fragment is not added until its tab is first chosen.
        assertTrue(main.beatFragment.isVisible());
        assertFalse(main.tunerFragment.isAdded());

        tap(main.findViewById(R.id.cl_top_tuner));
        // The first tuner tap starts the guide for result 188 and leaves the beat tab selected
        // until the guide reports back.
        ShadowActivity.IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(188, guide.requestCode);
        assertEquals(GuidePageActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertFalse(main.isTunerTab());

        GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class, guide.intent).setup().get();
        page.completeGuide();
        // The guide's own result code and intent are handed back, so the tab switch follows from
        // what the guide set.
        shadowOf(main).receiveResult(guide.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        assertTrue(main.isTunerTab());
        assertTrue(main.tunerFragment.isVisible());
        assertTrue(main.beatFragment.isHidden());

        tap(main.findViewById(R.id.cl_top_beat));
        assertFalse(main.isTunerTab());
        assertTrue(main.beatFragment.isVisible());
        assertTrue(main.tunerFragment.isHidden());
        tap(main.findViewById(R.id.cl_top_tuner));
        assertTrue(main.isTunerTab());
        // Once the guide is done, tuner taps switch tabs directly without starting it again.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void backOnceShowsTheToastTwiceExits() {
        MainActivity main = launch();
        // The first back only shows the exit toast; a second back finishes.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(hasText(ShadowToast.getLatestToast().getView(), main.getString(R.string.toast_exist_app)));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Searches the whole tree for an exact match, since the toast's text may sit inside a layout.
     */
    static boolean hasText(View v, String t) {
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), t)) return true;
        }
        return false;
    }

    @Test
    public void firstLaunchSeedsFreePlaysFromConfig() {
        // initFreeTimes seeds the first free-play count, 7 here; with plays left, no no-plays
        // dialog shows.
        BFYConfig.store().put("initFreeTimes", "7");
        launch();
        assertEquals(7, PreferenceUtil.getInt("freePlayTimes", 0));
        assertNull(dialogWith(R.id.btn_unlimited_time));
    }

    @Test
    public void noPlaysDialogVideoAddsConfiguredPlays() {
        PreferenceUtil.put("home_day_time", "1");
        PreferenceUtil.put("freePlayTimes", 0);
        // Every entry is "3-3", so whichever one is drawn the reward is exactly 3 plays.
        BFYConfig.store().put("taskCountJson", "{\"precent_80\":\"3-3\",\"precent_15\":\"3-3\",\"precent_4.9\":\"3-3\",\"precent_0.1\":\"3-3\"}");
        MainActivity main = launch();
        Dialog noPlays = dialogWith(R.id.btn_unlimited_time);
        assertNotNull(noPlays);
        tap(noPlays.findViewById(R.id.btn_unlimited_time));
        // The reward arrives after the video ends, so the looper runs 1100 ms before the count,
        // the closed dialog and the tip banner are checked.
        idleFor(1100);
        assertEquals(3, PreferenceUtil.getInt("freePlayTimes", 0));
        assertFalse(noPlays.isShowing());
        assertEquals("成功领取3次次数", text(main.getWindow().getDecorView(), R.id.tv_tips));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_show_ad_over_tips).getVisibility());
    }

    @Test
    public void soundOfferVideoUnlocksTheFirstLockedSound() {
        PreferenceUtil.put("home_day_time", "1");
        PreferenceUtil.put("freePlayTimes", 3);
        // With sound 4 already unlocked and plays left, launch offers the next locked sound;
        // watching unlocks sound 5 and selects it.
        PreferenceUtil.put("soundAd4", true);
        launch();
        Dialog offer = dialogWith(R.id.tv_sound_name);
        assertEquals("TOP 1 马林巴琴", text(offer.getWindow().getDecorView(), R.id.tv_sound_name));
        tap(offer.findViewById(R.id.btn_get_pro));
        idleFor(1600);
        assertTrue(PreferenceUtil.getBoolean("soundAd5", false));
        assertEquals(5, PreferenceUtil.getInt("soundPosition", -1));
        assertFalse(offer.isShowing());
    }

    @Test
    public void notifyPromptOpensSettingsOrIsClosedForGood() {
        BFYConfig.store().put("isShowNotification", "true");
        MainActivity main = launch();
        // Opening goes to the system's notification settings and keeps isJupsh true, so the prompt
        // returns on the next launch.
        tap(dialogWith(R.id.tv_close).findViewById(R.id.tvOpen));
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(PreferenceUtil.getBoolean("isJupsh", true));

        launch();
        Dialog prompt = dialogWith(R.id.tv_close);
        // Closing sets isJupsh false, and the third launch shows no prompt.
        tap(prompt.findViewById(R.id.tv_close));
        assertFalse(prompt.isShowing());
        assertFalse(PreferenceUtil.getBoolean("isJupsh", true));
        launch();
        assertNull(dialogWith(R.id.tv_close));
    }

    @Test
    public void scoreOrSharePromptAndUpdateDialogFromConfig() {
        BFYConfig.store().put("scoreOrShare", "share");
        BFYConfig.store().put("latestVersionCode", "2");
        MainActivity main = launch();
        Dialog share = dialogWith(R.id.tvShare);
        // Share starts a chooser and closes its dialog; the update dialog opened by
        // latestVersionCode 2 can then be dismissed.
        tap(share.findViewById(R.id.tvShare));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(share.isShowing());

        Dialog update = dialogWith(R.id.tvUpdate);
        assertEquals(View.VISIBLE, update.findViewById(R.id.ivDismiss).getVisibility());
        tap(update.findViewById(R.id.ivDismiss));
        assertFalse(update.isShowing());

        BFYConfig.store().put("scoreOrShare", "score");
        // With score, launch opens the store page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(launch()).getNextStartedActivity().getDataString());
    }

    @Test
    public void forcedUpdateCannotBeClosed() {
        BFYConfig.store().put("latestVersionCode", "2");
        BFYConfig.store().put("forceUpdate", "true");
        MainActivity main = launch();
        Dialog update = dialogWith(R.id.tvUpdate);
        assertEquals(View.INVISIBLE, update.findViewById(R.id.ivDismiss).getVisibility());
        // Neither back nor a tap on the content root closes the forced dialog; update opens a view
        // intent and the dialog stays up.
        update.onBackPressed();
        tap(((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0));
        tap(update.findViewById(R.id.tvUpdate));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(update.isShowing());
    }

    /** The playback notification as the system would draw it. */
    View notificationView() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        // Null once notification 1 is cancelled, as after the close button.
        return notification == null ? null : notification.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void notificationButtonsPlayPauseAndStop() {
        MainActivity main = launch();
        // The label combines the seeded 60 BPM and 4 beats.
        assertEquals("BPM·60 4/4", text(notificationView(), R.id.tv_notify_beats));
        // The pause button toggles playback on each tap; close stops it and removes the
        // notification.
        tap(notificationView().findViewById(R.id.iv_notify_pause));
        assertTrue(main.beatFragment.isPlaying());
        tap(notificationView().findViewById(R.id.iv_notify_pause));
        assertFalse(main.beatFragment.isPlaying());
        tap(notificationView().findViewById(R.id.iv_notify_pause));
        assertTrue(main.beatFragment.isPlaying());
        tap(notificationView().findViewById(R.id.iv_notify_close));
        assertFalse(main.beatFragment.isPlaying());
        assertNull(notificationView());
    }

    @Test
    public void ringingOrOutgoingCallPausesPlayback() {
        MainActivity main = launch();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        tap(main.findViewById(R.id.ll_home_ply));
        assertTrue(main.beatFragment.isPlaying());
        // Ringing and off-hook both pause playback; after idle, playback is started again by a
        // tap.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        idle();
        assertFalse(main.beatFragment.isPlaying());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "1");
        tap(main.findViewById(R.id.ll_home_ply));
        assertTrue(main.beatFragment.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "1");
        idle();
        assertFalse(main.beatFragment.isPlaying());
    }
}
