/*
 * Drives the tuner tab of MainActivity under Robolectric with a synthetic microphone: the @Before
 * hook replaces AudioRecord's input with a reader over the static tone, and play swaps in a new
 * Tone, blocks until the reader has handed it all out, then idles so the UI updates arrive. The
 * pitch AsyncTasks run on audioThread, and stopMicrophone cancels the task and waits for that
 * thread to end. openTuner writes preferences before the activity is built, and those preferences
 * decide which microphone dialogs appear. The static fields of TunerFragment are reset before each
 * test because they outlive the activity.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.fragment.TunerFragment;
import com.pellalor.h07y.hhiu.widget.DashBoardBottomLayout;
import com.pellalor.h07y.hhiu.widget.DashBoardBottomSingleLayout;
import com.pellalor.h07y.hhiu.widget.DashBoardRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The tuner tab after the guide, with a tone made here fed to the microphone. */
public class TunerFragmentTest extends AppTest {
    /**
     * Packed ARGB ints compared with getCurrentTextColor of the first string's slider label.
     */
    private static final int IN_TUNE = -11283866, OFF = -4915183;
    /**
     * Titles tvTitle shows for the guitar and ukulele groups.
     */
    private static final String GUITAR = "吉他", UKULELE = "尤克里里";

    /** A sine for a number of samples, then silence; done counts down once the tone has all been read. */
    private static class Tone {
        final double hz;
        /**
         * Tone samples still to give out; the read loop keeps decrementing it through the silence,
         * so it goes below zero after the tone ends.
         */
        int left;
        /**
         * Running sample index for the sine phase, so a tone split across several reads stays
         * continuous; it advances only while tone samples are written.
         */
        long n;
        final CountDownLatch done = new CountDownLatch(1);

        Tone(double hz, int samples) {
            this.hz = hz;
            left = samples;
        }
    }

    /**
     * Volatile because play swaps it on the test thread while the audio thread reads it; each read
     * takes one snapshot, so a swap during a read never mixes two tones. The first Tone(0, 0) is
     * already used up, so the reader gives silence until play.
     */
    private static volatile Tone tone = new Tone(0, 0);
    /** The pitch tasks' serial executor, this test's own so that no earlier task can hold it. */
    private final ExecutorService audioThread = Executors.newSingleThreadExecutor();
    private MainActivity activity;
    private TunerFragment tuner;

    @Before
    public void setUpMicrophone() {
        // These statics survive from one test to the next in the same JVM, so they are reset
        // before any activity is built.
        TunerFragment.autoMode = true;
        TunerFragment.customTuning = null;
        TunerFragment.pitchHistory.clear();
        tone = new Tone(0, 0);
        // Must come before openTuner, so the pitch task the fragment starts lands on this
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(audioThread);
        // Every byte-array read of any AudioRecord in the run comes here instead of a microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                Tone t = tone;
                // Once the tone is used up, done is released so play can return, and each further
                // call sleeps 5 ms so the dispatcher's loop of silent reads doesn't spin; the
                // buffer is still filled with zeros below.
                if (t.left <= 0) {
                    t.done.countDown();
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        // cancelled task: the next handlePitch stops the dispatcher
                    }
                }
                // 16-bit little-endian mono: each sample fills two bytes, low byte first, so len /
                // 2 samples fill the request; an odd last byte is left untouched.
                for (int i = 0; i < len / 2; i++, t.left--) {
                    // Amplitude 8000 of 32767, with 44100 samples per second assumed; for 146.83
                    // Hz the phase advances 2π·146.83/44100, about 0.0209 rad per sample.
                    short s = t.left > 0 ? (short) (8000 * Math.sin(2 * Math.PI * t.hz * t.n++ / 44100)) : 0;
                    b[off + 2 * i] = (byte) s;
                    b[off + 2 * i + 1] = (byte) (s >> 8);
                }
                // Always reports the full length, so the dispatcher never sees an end of stream.
                return len;
            }
        });
    }

    /** A cancelled task's dispatcher stops at its next reading. */
    @After
    public void stopMicrophone() throws Exception {
        // Without the cancel the dispatcher loop on audioThread never ends, because reads never
        // report end of stream, and the await below would fail after 10 seconds.
        if (tuner != null) tuner.cancelPitchTask();
        audioThread.shutdown();
        assertTrue(audioThread.awaitTermination(10, TimeUnit.SECONDS));
    }

    /**
     * granted=false revokes nothing: a test may grant the permission and set preferences itself
     * before calling, as the last test does.
     */
    private void openTuner(boolean granted) {
        seedFirstRun();
        PreferenceUtil.put("guideOver", true);
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
            PreferenceUtil.put("isFirstRecord", false);
            PreferenceUtil.put("zxc13", true);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity.findViewById(R.id.cl_top_tuner));
        tuner = activity.tunerFragment;
    }

    /** Plays hz long enough for two batches of 15 readings, then shows what the UI thread got. */
    private static void play(double hz) throws Exception {
        // 4096 + 34·1024 = 38912 samples, 77824 bytes of tone; done is released on the first read
        // that starts after all of them are given out.
        Tone t = new Tone(hz, 4096 + 34 * 1024);
        tone = t;
        // Waits on done, not on a fixed time, since the reader runs on audioThread at whatever
        // pace the pitch task reads.
        assertTrue("microphone not read", t.done.await(20, TimeUnit.SECONDS));
        idle();
    }

    /**
     * Writes each string of a row as name and octave, marking those whose up flag is set with ^,
     * e.g. "E2 A2^ D3 G3 B3 E4"; trim drops the space after the last entry.
     */
    private static String raised(DashBoardBottomLayout row) {
        StringBuilder s = new StringBuilder();
        for (DashBoardBottomSingleLayout l : row.layouts) {
            s.append(l.note.getName()).append(l.note.getOctave()).append(l.up ? "^ " : " ");
        }
        return s.toString().trim();
    }

    private static String text(View v, int id) {
        // Throws ClassCastException if id isn't a TextView and NullPointerException if v doesn't
        // contain it.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void release(DashBoardBottomSingleLayout string) {
        // The manual-mode test relies on this lone ACTION_UP at (1, 1), with no DOWN before it, to
        // pick the string.
        string.rlSlider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * Lays the chooser's list out first because a RecyclerView binds view holders only during
     * layout; for a position not laid out findViewHolderForAdapterPosition gives null and itemView
     * throws.
     */
    private View card(int position) {
        RecyclerView rv = tuner.tunerPager.findViewById(R.id.rv_select_tuner);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Switches the open chooser to another group: iv_back first, then the group's icon.
     */
    private static void group(Dialog chooser, int instrument) {
        tap(chooser.findViewById(R.id.iv_back));
        tap(chooser.findViewById(instrument));
    }

    @Test
    public void liveTuningShowsStringCentsAndState() throws Exception {
        // A4 = 432 Hz: the tones below are on that grid
        app.getSharedPreferences("prefs_file", Context.MODE_PRIVATE).edit().putInt("reference_pitch", 432).commit();
        openTuner(true);
        // A2 on this grid is 110 · 432/440 = 108 Hz.
        double grid = 432 / 440.0;
        DashBoardRelativeLayout dial = tuner.rlDashBoard;

        // 30 cents sharp of A2: 108 · 2^(30/1200) ≈ 109.89 Hz.
        play(110 * grid * Math.pow(2, 30 / 1200.0));
        assertEquals("A", dial.tvName.getText().toString());
        assertEquals("2", dial.tvOctave.getText().toString());
        assertEquals(View.VISIBLE, dial.tvRightOffset.getVisibility());
        // The cent sign is stripped and 1 cent either way is allowed, as detection needn't land
        // exactly on 30.
        assertEquals(30, Double.parseDouble(dial.tvRightOffset.getText().toString().replace("￠", "")), 1);
        assertEquals(activity.getString(R.string.tip_high), dial.tv_arrow.getText().toString());
        assertEquals("E2 A2^ D3 G3 B3 E4", raised(tuner.blDashBoard));
        assertEquals(OFF, tuner.blDashBoard.layouts.get(0).tvSlider.getCurrentTextColor());

        // 146.83 Hz is D3 at A4 = 440; scaled by the grid it is about 144.16 Hz, D3 on the 432
        // grid, so the offset should be near 0.
        play(146.83 * grid);
        assertEquals("D", dial.tvName.getText().toString());
        assertEquals("3", dial.tvOctave.getText().toString());
        assertEquals(0, Double.parseDouble(dial.tvRightOffset.getText().toString().replace("￠", "")), 1);
        assertEquals("太棒了！", dial.tv_arrow.getText().toString());
        assertEquals("E2 A2 D3^ G3 B3 E4", raised(tuner.blDashBoard));
        assertEquals(IN_TUNE, tuner.blDashBoard.layouts.get(0).tvSlider.getCurrentTextColor());
    }

    @Test
    public void manualModePicksStringOnRelease() throws Exception {
        openTuner(true);
        tap(tuner.dashSwitch);
        assertFalse(TunerFragment.autoMode);
        assertEquals(View.VISIBLE, tuner.tv_auto.getVisibility());
        assertEquals(View.INVISIBLE, tuner.tv_handle.getVisibility());
        assertEquals("E2^ A2 D3 G3 B3 E4", raised(tuner.blDashBoard));

        // Index 4 is the fifth string, B3, in E2 A2 D3 G3 B3 E4 order.
        release(tuner.blDashBoard.layouts.get(4));
        DashBoardRelativeLayout dial = tuner.rlDashBoard;
        assertEquals("B", dial.tvName.getText().toString());
        assertEquals("3", dial.tvOctave.getText().toString());
        assertEquals("请拨动B弦", dial.tv_tip.getText().toString());
        assertEquals("E2 A2 D3 G3 B3^ E4", raised(tuner.blDashBoard));
        // D3 played against the picked B3
        play(146.83);
        assertEquals("B", dial.tvName.getText().toString());
        // D3 is 9 semitones under B3, so the picked string holds and the dial shows -900 cents on
        // the left instead of switching to D.
        assertEquals("-900￠", dial.tvLeftOffset.getText().toString());

        tap(tuner.dashSwitch);
        assertTrue(TunerFragment.autoMode);
        assertEquals(View.INVISIBLE, tuner.tv_auto.getVisibility());
        assertEquals(View.VISIBLE, tuner.tv_handle.getVisibility());
    }

    @Test
    public void chooserPreviewsSavesAndRestoresTuning() throws Exception {
        openTuner(true);
        tap(tuner.tvTitle);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertEquals(0, tuner.tunerPager.getCurrentItem());
        tap(chooser.findViewById(R.id.iv_tuner_2));
        assertEquals(1, tuner.tunerPager.getCurrentItem());
        View standard = card(0);
        assertEquals("Standard", text(standard, R.id.tv_title));
        assertEquals("GCEA", text(standard, R.id.tv_select_tuner_1) + text(standard, R.id.tv_select_tuner_2)
                + text(standard, R.id.tv_select_tuner_3) + text(standard, R.id.tv_select_tuner_4));
        assertFalse(tuner.saveEnabled);

        // Picking only previews in bottomDashBoard; the title keeps the guitar group and the main
        // row is untouched until save.
        tap(standard.findViewById(R.id.cl_select));
        assertEquals("G4 C4 E4 A4", raised(tuner.bottomDashBoard));
        assertEquals(GUITAR, tuner.tvTitle.getText().toString());
        tap(tuner.saveButton);
        // save's effects are checked only after one second of main-looper time, so its delayed
        // work has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(chooser.isShowing());
        assertEquals(UKULELE, tuner.tvTitle.getText().toString());
        assertEquals("G4 C4 E4 A4", raised(tuner.blDashBoard));

        // Cancelled before a second activity is built: on the single audio thread a new task would
        // wait forever behind the old, endless one; the new activity must restore the ukulele
        // tuning save stored.
        tuner.cancelPitchTask();
        openTuner(true);
        assertEquals(UKULELE, tuner.tvTitle.getText().toString());
        assertEquals("G4 C4 E4 A4", raised(tuner.blDashBoard));
    }

    @Test
    public void violinCelloViolaNeedProOrRewardVideo() throws Exception {
        openTuner(true);
        tap(tuner.tvTitle);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Group 1 gets a free first card and a locked second card; groups 4 and 5 have locked
        // first cards.
        group(chooser, R.id.iv_tuner_1);
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.tv_vip).getVisibility());
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.tv_vip).getVisibility());
        group(chooser, R.id.iv_tuner_4);
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.tv_vip).getVisibility());
        group(chooser, R.id.iv_tuner_5);
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.tv_vip).getVisibility());

        // A locked pick alone doesn't enable save; the unlock shows only after 1.5 s of
        // main-looper time.
        group(chooser, R.id.iv_tuner_6);
        tap(card(0).findViewById(R.id.cl_select));
        assertFalse(tuner.saveEnabled);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(PreferenceUtil.getBoolean("tuner_free_15", false));
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.tv_vip).getVisibility());
        assertTrue(tuner.saveEnabled);
        assertEquals("C3 G3 D4 A4", raised(tuner.bottomDashBoard));

        // Group 5 was never unlocked in this test, so its hidden marker can only come from isPro.
        PreferenceUtil.put("isPro", true);
        group(chooser, R.id.iv_tuner_5);
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.tv_vip).getVisibility());
    }

    @Test
    public void instrumentPictureShowsSelectedInstrument() {
        // Written before the activity is built, so the picture dialog must then show the ukulele's
        // name and image.
        PreferenceUtil.put("selectTunerItem", 1);
        openTuner(true);
        tap(tuner.getView().findViewById(R.id.img_instructions));
        Dialog picture = ShadowDialog.getLatestDialog();
        assertEquals(UKULELE, text(picture.getWindow().getDecorView(), R.id.tv_name));
        ImageView image = picture.findViewById(R.id.ic_tuning);
        // Compared by the resource the drawable was created from, not by pixels.
        assertEquals(R.mipmap.icon_big_ukulele, shadowOf(image.getDrawable()).getCreatedFromResId());
        tap(picture.findViewById(R.id.view_tuning));
        assertFalse(picture.isShowing());
    }

    @Test
    public void firstRunGuideAsksForMicrophoneThenShowsTips() throws Exception {
        openTuner(false);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide.findViewById(R.id.refuse));
        assertNull(tuner.pitchTask);
        tap(guide.findViewById(R.id.tvOpen));
        assertFalse(guide.isShowing());
        assertFalse(PreferenceUtil.getBoolean("isFirstRecord", true));
        // Robolectric only records the request, so the test reads it back and answers with the
        // same request code and permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        // The shadow grant comes first so permission checks inside the callback agree with the
        // GRANTED result.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // The tips dialog reuses tvOpen but lacks refuse, which tells it apart from the first
        // dialog.
        assertNull(tips.findViewById(R.id.refuse));
        tap(tips.findViewById(R.id.tvOpen));
        assertFalse(tips.isShowing());
        // D on the dial shows a pitch task was reading the microphone after the tips closed.
        play(146.83);
        assertEquals("D", tuner.rlDashBoard.tvName.getText().toString());
    }

    @Test
    public void withTheMicrophoneAllowedBeforeTheTaskShowsTheTipsAndListens() throws Exception {
        // Permission and isFirstRecord are set by hand but zxc13 is not, so the assertions below
        // check that the app sets zxc13 itself and shows the tips while already listening.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PreferenceUtil.put("isFirstRecord", false);
        openTuner(false);
        play(146.83);
        assertTrue(PreferenceUtil.getBoolean("zxc13", false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("D", tuner.rlDashBoard.tvName.getText().toString());
    }
}
