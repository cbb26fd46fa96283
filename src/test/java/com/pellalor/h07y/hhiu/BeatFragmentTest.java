/*
 * Robolectric tests of the metronome fragment, starting from the first-run seed of 60 BPM, four
 * beats and note position 0. They cover play and stop with the free-play count, the dialogs a free
 * user sees, tempo from dial, buttons and taps, the bar and rhythm choosers, beat tones and tempo
 * names. Most tests check three places together: the views, the stored preferences and HistoryInfo
 * rows, and the service's beat list and interval.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;
import com.pellalor.h07y.hhiu.bean.HistoryInfo;
import com.pellalor.h07y.hhiu.fragment.BeatFragment;
import com.pellalor.h07y.hhiu.widget.RotationImageView;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The metronome screen: MainActivity hosting BeatFragment, with ProfessionService bound. */
public class BeatFragmentTest extends AppTest {
    private MainActivity main;
    private BeatFragment beat;

    @Before
    public void openMainScreen() {
        seedFirstRun();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        beat = main.beatFragment;
    }

    /**
     * Advances the main looper's clock by ms, running each task that falls due, so timers and
     * delayed posts fire without real waiting.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String notificationTime() {
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is inflated from its RemoteViews so the time is read as the system
        // would draw it.
        View view = shadowOf(nm).getNotification(1).contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.tv_notify_time)).getText().toString();
    }

    private List<Integer> tones() {
        List<Integer> tones = new ArrayList<>();
        for (HistoryInfo row : LitePal.findAll(HistoryInfo.class)) tones.add(row.getTone());
        return tones;
    }

    private static View item(RecyclerView list, int position) {
        // A holder exists only for a laid-out row, so the list is scrolled first and given 100 ms
        // to lay out.
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null once the latest dialog is dismissed, which tells a closed dialog apart from an open
        // one.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void playAndStopCountTheTimeAndUseAFreePlay() {
        assertEquals("剩余次数：2", beat.tv_beat_times.getText().toString());
        tap(beat.ll_home_ply);
        assertTrue(service.isRunning());
        // At 60 BPM a beat lasts 1000 ms; 250 ms and 16 entries mean four ticks per beat over four
        // beats (4 × 4 = 16).
        assertEquals(250, service.beatInterval);
        assertEquals(16, service.beats.size());
        assertEquals(R.mipmap.icon_pause, icon(beat.iv_home_ply));
        // Starting spends one free play: the label goes from 2 to 1 and the stored count is 1.
        assertEquals(1, PreferenceUtil.getInt("freePlayTimes", -1));
        assertEquals("剩余次数：1", beat.tv_beat_times.getText().toString());
        idleFor(3000);
        assertEquals("00:04", main.elapsedTime);
        assertEquals("00:04", notificationTime());

        tap(beat.ll_home_ply);
        assertFalse(service.isRunning());
        assertEquals(R.mipmap.icon_play, icon(beat.iv_home_ply));
        assertEquals("00:00", main.elapsedTime);
        assertEquals("00:00", notificationTime());
        // Still 00:00 two seconds later, so stopping halts the clock rather than only resetting
        // it.
        idleFor(2000);
        assertEquals("00:00", main.elapsedTime);
    }

    @Test
    public void withNoPlaysLeftStartOpensTheNoPlaysDialog() {
        PreferenceUtil.put("freePlayTimes", 0);
        tap(beat.ll_home_ply);
        // With no plays left the tap starts nothing and leaves the count at 0; it opens the dialog
        // instead.
        assertFalse(service.isRunning());
        assertNotNull(shownDialog().findViewById(R.id.cl_task));
        assertEquals(0, PreferenceUtil.getInt("freePlayTimes", -1));
        tap(shownDialog().findViewById(R.id.cl_task));
        ShadowActivity.IntentForResult task = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1304, task.requestCode);
        PreferenceUtil.put("freePlayTimes", 4);
        // Returning from the task screen rereads freePlayTimes, so the 4 written here reaches the
        // label.
        shadowOf(main).receiveResult(task.intent, 0, null);
        assertEquals("剩余次数：4", beat.tv_beat_times.getText().toString());
    }

    @Test
    public void whilePlayingAFreeUsersBeatBarAndTapAskToPause() {
        tap(beat.ll_home_ply);
        // For a free user, each of these taps while playing opens the dialog with a close button
        // instead of acting.
        for (View view : new View[]{beat.beatViews.get(1), beat.tv_beat_num, beat.tv_tap}) {
            tap(view);
            Dialog dialog = shownDialog();
            assertNotNull(dialog.findViewById(R.id.iv_data_error_close));
            tap(dialog.findViewById(R.id.iv_data_error_close));
            assertNull(shownDialog());
        }
        // None of the taps took effect: tones, BPM display and playback are unchanged.
        assertEquals(Arrays.asList(2, 1, 1, 1), tones());
        assertEquals(View.VISIBLE, beat.tv_bpm.getVisibility());
        assertTrue(service.isRunning());
    }

    @Test
    public void tempoByDialButtonsAndTaps() throws InterruptedException {
        assertEquals(R.mipmap.icon_beat_dial, icon(beat.iv_rotationview));
        // Turning the dial to 810 degrees gives 120 BPM; at four ticks per beat the interval is
        // 60000 / 120 / 4 = 125 ms.
        beat.iv_rotationview.updateDegree(810f);
        idle();
        assertEquals("120", beat.tv_bpm.getText().toString());
        assertEquals("Allegro", beat.tv_prestissimo.getText().toString());
        assertEquals(120, PreferenceUtil.getInt("professionDegree", 0));
        assertEquals(125, service.beatInterval);

        tap(beat.iv_bpm_up);
        assertEquals("121", beat.tv_bpm.getText().toString());
        tap(beat.iv_bpm_down);
        tap(beat.iv_bpm_down);
        assertEquals(119, service.bpm);
        // Preset to the upper bound 250, up keeps it and shows a toast; 30 is the matching lower
        // bound for down.
        PreferenceUtil.put("professionDegree", 250);
        tap(beat.iv_bpm_up);
        assertEquals(250, PreferenceUtil.getInt("professionDegree", 0));
        assertEquals("BPM已经最高了", ShadowToast.getTextOfLatestToast());
        PreferenceUtil.put("professionDegree", 30);
        tap(beat.iv_bpm_down);
        assertEquals(30, PreferenceUtil.getInt("professionDegree", 0));
        assertEquals("BPM已经最低了", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) {
            tap(beat.tv_tap);
            assertEquals(View.VISIBLE, beat.tv_type_tips.getVisibility());
            assertEquals(View.INVISIBLE, beat.tv_bpm.getVisibility());
            // Real sleeps, because tap timing uses the wall clock: 300 ms gaps give at most 60000
            // / 300 = 200 BPM, and the range down to 100 allows for slow runs.
            Thread.sleep(300);
        }
        tap(beat.tv_tap);
        int bpm = PreferenceUtil.getInt("professionDegree", 0);
        assertTrue("bpm " + bpm, bpm >= 100 && bpm <= 200);
        assertEquals(View.VISIBLE, beat.tv_bpm.getVisibility());
        assertEquals("" + bpm, beat.tv_bpm.getText().toString());
        assertEquals(bpm, service.bpm);

        SPUtils.getInstance().remove("professionDegree");
        // With professionDegree removed, a new screen falls back to 60 BPM and stores it.
        assertEquals("60", Robolectric.buildActivity(MainActivity.class).setup().get().beatFragment.tv_bpm.getText().toString());
        assertEquals(60, PreferenceUtil.getInt("professionDegree", 0));
    }

    @Test
    public void aDialBuiltInCodeTurnsAboutItsCentre() {
        RotationImageView dial = new RotationImageView(main);
        dial.setImageResource(R.mipmap.icon_beat_dial);
        dial.setCurDegree(90);
        dial.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        dial.layout(0, 0, 100, 100);
        float[] top = {50, 0};
        dial.getImageMatrix().mapPoints(top);
        // A 90 degree turn about the centre (50, 50) moves the top middle (50, 0) to the right
        // middle (100, 50); a turn about the origin would give (0, 50).
        assertArrayEquals(new float[]{100, 50}, top, 0.01f);
    }

    @Test
    public void barAndRhythmChoosersRebuildTheBeats() {
        tap(beat.tv_beat_num);
        Dialog dialog = shownDialog();
        RecyclerView bars = dialog.findViewById(R.id.rv_home_top);
        assertEquals(16, bars.getAdapter().getItemCount());
        tap(item(bars, 5));
        // Item 5 of the 16 bar counts picks six beats: the first is stored stressed (2), the rest
        // normal (1), and the service has 6 × 4 = 24 ticks.
        assertEquals(6, PreferenceUtil.getInt("beatNum", 0));
        assertEquals(Arrays.asList(2, 1, 1, 1, 1, 1), tones());
        assertEquals(6, beat.ll_profession_beat.getChildCount());
        assertEquals("6/4", beat.tv_beat_num.getText().toString());
        assertEquals(24, service.beats.size());

        GridView notes = dialog.findViewById(R.id.rv_select_note);
        assertEquals(15, notes.getAdapter().getCount());
        tap(notes.getChildAt(4).findViewById(R.id.tv_note));
        assertEquals(4, PreferenceUtil.getInt("notePosition", 0));
        // Note 4 selects rhythm mode 3, which gives three ticks per beat: 6 × 3 = 18.
        assertEquals(3, PreferenceUtil.getInt("rhythmMode", 0));
        assertEquals(Arrays.asList(3, 2, 1, 3, 1, 1), service.beats.subList(0, 6));
        assertEquals(18, service.beats.size());

        tap(dialog.findViewById(R.id.tv_note_select_8));
        assertEquals(8, PreferenceUtil.getInt("noteNum", 0));
        assertEquals("6/8", beat.tv_beat_num.getText().toString());
        idle();
        assertTrue(((TextView) notes.getChildAt(4).findViewById(R.id.tv_note)).getText().toString().endsWith("3 × 1/16"));

        tap(item(bars, 0));
        // A one-beat bar stores its only beat as normal (1), not stressed, and the service has 1 ×
        // 3 = 3 ticks.
        assertEquals(Arrays.asList(1), tones());
        assertEquals(1, beat.ll_profession_beat.getChildCount());
        assertEquals(3, service.beats.size());
    }

    @Test
    public void aBeatTapCyclesItsToneAndTheServicePlaysIt() {
        // One tap turns a normal beat silent (3), two give stressed (2) and three bring it back to
        // normal, so the cycle is 1, 3, 2, 1.
        tap(beat.beatViews.get(1));
        assertEquals(R.mipmap.icon_none_normal, icon(beat.beatViews.get(1)));
        for (int i = 0; i < 2; i++) tap(beat.beatViews.get(2));
        for (int i = 0; i < 3; i++) tap(beat.beatViews.get(3));
        assertEquals(Arrays.asList(2, 3, 2, 1), tones());
        // Each beat becomes four ticks: its own tone followed by three silent ones.
        assertEquals(Arrays.asList(2, 3, 3, 3, 3, 3, 3, 3, 2, 3, 3, 3, 1, 3, 3, 3), service.beats);

        tap(beat.ll_home_ply);
        idleFor(3900);
        SoundPool pool = service.soundPool;
        // In 3900 ms the stressed sound was played twice and the normal sound once.
        assertEquals(2, shadowOf(pool).getResourcePlaybacks(R.raw.test_one_stress).size());
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.test_one).size());
    }

    @Test
    public void tempoNamesChangeAtTheirBounds() {
        // Pairs pin each bound: 40 is still Grave and 41 Lento, 65 Adagio and 66 Adagietto, 132
        // Allegro and 133 Vivace, 177 Presto and 178 Prestissimo.
        int[] bpm = {30, 40, 41, 56, 65, 66, 110, 132, 133, 177, 178, 250};
        String[] names = {"Grave", "Grave", "Lento", "Adagio", "Adagio", "Adagietto", "Allegro", "Allegro", "Vivace",
                "Presto", "Prestissimo", "Prestissimo"};
        for (int i = 0; i < bpm.length; i++) assertEquals(names[i], beat.getTempoName(bpm[i]));
    }
}
