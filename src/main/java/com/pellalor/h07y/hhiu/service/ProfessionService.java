/*
 * Runs a metronome as a bound Android service. A list of notes is expanded through a table of
 * rhythm patterns into a flat list of beat codes. The service, as a Runnable re-posted on a
 * Handler, steps through that list once per sub-beat interval. Each step reports the beat to an
 * optional TickListener and plays an accent or normal sound from a one-stream SoundPool. Callers
 * bind to get the instance, call setHistory before start, and can also start and stop it with
 * ACTION_START and ACTION_PAUSE intents. Rhythm mode, note position, sound choice and mute flag
 * are read from PreferenceUtil each time they are used.
 */
package com.pellalor.h07y.hhiu.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.bean.HistoryInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfessionService extends Service implements Runnable {
    public static final String ACTION_START = "james.metronome.ACTION_START";
    public static final String ACTION_PAUSE = "james.metronome.ACTION_PAUSE";
    public static final String EXTRA_BPM = "james.metronome.EXTRA_BPM";

    /**
     * Converts a sub-beat interval in ms back to BPM with integer division, so the result is
     * truncated; e.g. interval 214 with rhythmMode 4 gives 60000/4 = 15000, then 15000/214 = 70.
     * An interval of 0 throws ArithmeticException.
     */
    public static int intervalToBpm(long interval) {
        return (int) (60000 / PreferenceUtil.getInt("rhythmMode", 4) / interval);
    }

    /**
     * Splits one beat (60000/bpm ms) into rhythmMode sub-beats; e.g. bpm 120 with the default 4
     * gives 500/4 = 125 ms. Both divisions truncate, and bpm 0 throws ArithmeticException.
     */
    public static long bpmToInterval(int bpm) {
        int rhythmMode = PreferenceUtil.getInt("rhythmMode", 4);
        return 60000L / bpm / rhythmMode;
    }

    /**
     * As run calls onBeat, its arguments are the note tone (or 999), the note index and the beat
     * code, in that order.
     */
    public interface TickListener {
        void onPlayStarted();

        void onPlayStopped();

        void onBpmChanged(int newBpm);

        void onBeat(int sound, int index, int tone);
    }

    /**
     * Returned from onBind; LocalBinder gives bound clients in the same process this instance
     * directly.
     */
    public final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public ProfessionService getService() {
            return ProfessionService.this;
        }
    }

    /**
     * Milliseconds between consecutive entries of beats, so one sub-beat rather than a whole beat.
     */
    public long beatInterval;
    public int bpm;
    /**
     * Checked by run: once false, a run that still executes neither plays nor re-posts itself.
     */
    public boolean running;
    public Handler handler;
    public TickListener listener;

    public SoundPool soundPool;
    /**
     * Position in beats of the next sub-beat; run wraps it to 0 when it reaches beats.size().
     */
    public int beatIndex;
    /**
     * Uptime of the first run modulo beatInterval; 0 means not yet captured, and start resets it
     * so each session keeps its own phase.
     */
    public long phaseOffset;
    /**
     * SoundPool ids stay -1 until onCreate loads them; run checks soundOne against -1 before
     * playing.
     */
    public int soundOne = -1;
    public int soundOneStress = -1;

    public int soundTwoZeroOne = -1;
    public int soundTwoZeroThree = -1;

    public int soundThree = -1;
    public int soundThreeStress = -1;
    public int soundFour = -1;
    public int soundFourStress = -1;
    public int soundFive = -1;
    public int soundFiveStress = -1;
    public int soundSix = -1;
    public int soundSixStress = -1;
    public int soundSeven = -1;
    public int soundSevenStress = -1;
    public int soundEight = -1;
    public int soundEightStress = -1;
    public int soundNine = -1;
    public int soundNineStress = -1;
    public int soundTen = -1;
    public int soundTenStress = -1;
    /**
     * Notes last given to setHistory; run indexes it by beatIndex / linkNumber, so it must stay in
     * step with beats.
     */
    public List<HistoryInfo> history = new ArrayList<>();
    public List<Integer> beats = new ArrayList<>();

    // Beat codes: 2 = accent, 1 = normal tick, 3 = silent.
    public List<List<Integer>> patternTable = new ArrayList<>();
    /**
     * Indices 0 to 17 are the accented rhythms picked directly by notePosition; positions 3 to 7
     * are three entries long, the rest four.
     */
    public List<Integer> pattern01 = new ArrayList<>(Arrays.asList(2, 3, 3, 3));
    public List<Integer> pattern02 = new ArrayList<>(Arrays.asList(2, 3, 1, 3));
    public List<Integer> pattern03 = new ArrayList<>(Arrays.asList(3, 3, 2, 3));
    public List<Integer> pattern04 = new ArrayList<>(Arrays.asList(2, 1, 1));
    public List<Integer> pattern05 = new ArrayList<>(Arrays.asList(3, 2, 1));
    public List<Integer> pattern06 = new ArrayList<>(Arrays.asList(2, 3, 1));
    public List<Integer> pattern07 = new ArrayList<>(Arrays.asList(2, 1, 3));
    public List<Integer> pattern08 = new ArrayList<>(Arrays.asList(3, 2, 3));
    public List<Integer> pattern09 = new ArrayList<>(Arrays.asList(2, 1, 1, 1));
    public List<Integer> pattern10 = new ArrayList<>(Arrays.asList(3, 2, 3, 1));
    public List<Integer> pattern11 = new ArrayList<>(Arrays.asList(2, 1, 1, 3));
    public List<Integer> pattern12 = new ArrayList<>(Arrays.asList(2, 3, 1, 1));
    public List<Integer> pattern13 = new ArrayList<>(Arrays.asList(2, 3, 3, 1));
    public List<Integer> pattern14 = new ArrayList<>(Arrays.asList(2, 1, 3, 1));
    public List<Integer> pattern15 = new ArrayList<>(Arrays.asList(3, 2, 1, 3));
    /**
     * Indices 15 to 29 repeat indices 0 to 14 with every 2 turned into 1, so setHistory reaches
     * the unaccented form by adding 15; e.g. index 18 (1,1,1) matches index 3 (2,1,1).
     */
    public List<Integer> pattern16 = new ArrayList<>(Arrays.asList(1, 3, 3, 3));
    public List<Integer> pattern17 = new ArrayList<>(Arrays.asList(1, 3, 1, 3));
    public List<Integer> pattern18 = new ArrayList<>(Arrays.asList(3, 3, 1, 3));


    public List<Integer> pattern19 = new ArrayList<>(Arrays.asList(1, 1, 1));
    public List<Integer> pattern20 = new ArrayList<>(Arrays.asList(3, 1, 1));
    public List<Integer> pattern21 = new ArrayList<>(Arrays.asList(1, 3, 1));
    public List<Integer> pattern22 = new ArrayList<>(Arrays.asList(1, 1, 3));
    public List<Integer> pattern23 = new ArrayList<>(Arrays.asList(3, 1, 3));
    public List<Integer> pattern24 = new ArrayList<>(Arrays.asList(1, 1, 1, 1));
    public List<Integer> pattern25 = new ArrayList<>(Arrays.asList(3, 1, 3, 1));
    public List<Integer> pattern26 = new ArrayList<>(Arrays.asList(1, 1, 1, 3));
    public List<Integer> pattern27 = new ArrayList<>(Arrays.asList(1, 3, 1, 1));
    public List<Integer> pattern28 = new ArrayList<>(Arrays.asList(1, 3, 3, 1));
    public List<Integer> pattern29 = new ArrayList<>(Arrays.asList(1, 1, 3, 1));
    public List<Integer> pattern30 = new ArrayList<>(Arrays.asList(3, 1, 1, 3));

    /**
     * Indices 30 and 31 are all-silent bars of three and four sub-beats.
     */
    public List<Integer> pattern31 = new ArrayList<>(Arrays.asList(3, 3, 3));
    public List<Integer> pattern32 = new ArrayList<>(Arrays.asList(3, 3, 3, 3));


    /**
     * Appends in order so that list index equals pattern number minus one, which setHistory relies
     * on; a second call would append a duplicate set.
     */
    public final void buildPatterns() {
        patternTable.add(pattern01);
        patternTable.add(pattern02);
        patternTable.add(pattern03);
        patternTable.add(pattern04);
        patternTable.add(pattern05);
        patternTable.add(pattern06);
        patternTable.add(pattern07);
        patternTable.add(pattern08);
        patternTable.add(pattern09);
        patternTable.add(pattern10);
        patternTable.add(pattern11);
        patternTable.add(pattern12);
        patternTable.add(pattern13);
        patternTable.add(pattern14);
        patternTable.add(pattern15);
        patternTable.add(pattern16);
        patternTable.add(pattern17);
        patternTable.add(pattern18);

        patternTable.add(pattern19);
        patternTable.add(pattern20);
        patternTable.add(pattern21);
        patternTable.add(pattern22);
        patternTable.add(pattern23);
        patternTable.add(pattern24);
        patternTable.add(pattern25);
        patternTable.add(pattern26);
        patternTable.add(pattern27);
        patternTable.add(pattern28);
        patternTable.add(pattern29);
        patternTable.add(pattern30);

        patternTable.add(pattern31);
        patternTable.add(pattern32);

    }

    /**
     * Dequeues pending ticks before clearing running; ACTION_START also calls it before start so
     * that only one tick chain is ever queued.
     */
    public void stop() {
        handler.removeCallbacks(this);

        stopForeground(true);
        running = false;
        if (listener != null) {
            listener.onPlayStopped();
        }
    }

    /**
     * phaseOffset 0 makes the first run capture a new phase and beatIndex restarts the sequence.
     * The posted run executes later on the handler's looper, so when start is called on that
     * thread running is true by then. beats must be non-empty, or run throws on beats.get.
     */
    public void start() {
        phaseOffset = 0;
        handler.post(this);

        running = true;
        beatIndex = 0;

        Intent intent = new Intent(this, ProfessionService.class);
        intent.setAction(ACTION_PAUSE);
        if (listener != null) {
            listener.onPlayStarted();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // One stream means at most one sound at a time, so a new tick cuts off one still
            // sounding.
            soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(
                    new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        soundOne = soundPool.load(this, getTickSoundRes(), 1);
        soundOneStress = soundPool.load(this, getAccentSoundRes(), 1);

        soundTwoZeroOne = soundPool.load(this, R.raw.two_zero_one, 1);
        soundTwoZeroThree = soundPool.load(this, R.raw.two_zero_three, 1);

        soundThree = soundPool.load(this, R.raw.test_three, 1);
        soundThreeStress = soundPool.load(this, R.raw.test_three_stress, 1);
        soundFour = soundPool.load(this, R.raw.test_four, 1);
        soundFourStress = soundPool.load(this, R.raw.test_four_stress, 1);
        soundFive = soundPool.load(this, R.raw.test_five, 1);
        soundFiveStress = soundPool.load(this, R.raw.test_five_stress, 1);
        soundSix = soundPool.load(this, R.raw.test_six, 1);
        soundSixStress = soundPool.load(this, R.raw.test_six_stress, 1);

        soundSeven = soundPool.load(this, R.raw.test_seven, 1);
        soundSevenStress = soundPool.load(this, R.raw.test_seven_stress, 1);
        soundEight = soundPool.load(this, R.raw.test_ele, 1);
        soundEightStress = soundPool.load(this, R.raw.test_ele_stress, 1);
        soundNine = soundPool.load(this, R.raw.test_nine, 1);
        soundNineStress = soundPool.load(this, R.raw.test_nine_stress, 1);
        soundTen = soundPool.load(this, R.raw.test_ten, 1);
        soundTenStress = soundPool.load(this, R.raw.test_ten_stress, 1);
        // Must precede setHistory, which indexes patternTable.
        buildPatterns();
        bpmToInterval(PreferenceUtil.getInt("professionDegree", 30));
        // Restores the stored sub-beat interval and derives bpm from it; with the defaults,
        // 60000/4/1000 gives 15.
        beatInterval = PreferenceUtil.getLong("professionInterval", 1000);
        bpm = intervalToBpm(beatInterval);
        // Bound to the looper of the thread running onCreate, so every run and its listener calls
        // happen there.
        handler = new Handler();

    }

    @Override
    public void onDestroy() {
        // Removes queued ticks before releasing the pool so no later run plays on a released
        // SoundPool.
        handler.removeCallbacks(this);
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; nothing is started then.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        switch (intent.getAction()) {
            case ACTION_START:
                // Without the extra the current bpm is kept; setBpm sets the interval first, then
                // stop and start restart the chain with a fresh phase and index.
                int bpm = intent.getIntExtra(EXTRA_BPM, this.bpm);
                setBpm(bpm);
                stop();
                start();
                break;
            case ACTION_PAUSE:
                stop();
                break;
        }
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Drops the listener so ticks that continue after unbinding call back nothing.
        listener = null;
        return super.onUnbind(intent);
    }

    @Override
    public void run() {
        if (running) {
            Log.e("1908", "========: " + beatIndex);
            long tick = SystemClock.uptimeMillis();
            // Rounds up to the next multiple of beatInterval after tick; e.g. interval 250 and
            // tick 1030 give 1030 + 250 - 30 = 1250.
            long next = (tick + beatInterval - (tick % beatInterval));

            // The first run stores tick % beatInterval (30 in the example), so later ticks keep
            // that tick's phase.
            if (phaseOffset == 0) {
                phaseOffset = tick + beatInterval - next;
            }

            // Adding the phase gives 1280, exactly 250 after the first tick. An offset left from a
            // longer interval is skipped when it is not below the current one.
            if (phaseOffset != 0 && phaseOffset < beatInterval) {
                next += phaseOffset;
            }
            // Re-posts before playing, on the uptime clock postAtTime uses, so the next tick is
            // queued even if the work below is slow.
            handler.postAtTime(this, next);
            // Wrapping loops the whole note sequence.
            if (beatIndex >= beats.size()) {
                beatIndex = 0;
            }
            if (listener != null) {
                // Positions 3 to 7 pick three-entry patterns and the rest four, so linkNumber is
                // the sub-beats per note and beatIndex / linkNumber the note index.
                int position = PreferenceUtil.getInt("notePosition", 0);
                int linkNumber = 4;
                if (position >= 3 && position <= 7) {
                    linkNumber = 3;
                }
                // True on each note's first sub-beat, which reports that note's tone; other
                // sub-beats report 999. E.g. with linkNumber 4, beatIndex 5 is note 1, second
                // sub-beat, so 999 is passed.
                if ((beatIndex + linkNumber) % linkNumber == 0) {
                    listener.onBeat(history.get(beatIndex / linkNumber).getTone(), beatIndex / linkNumber, beats.get(beatIndex));
                } else {
                    listener.onBeat(999, beatIndex / linkNumber, beats.get(beatIndex));
                }
            }
            // Code 2 plays the accent for the chosen key and code 1 the normal sound; code 3 plays
            // nothing but still advances beatIndex.
            if (soundOne != -1) {
                int key = PreferenceUtil.getInt("soundPosition", 0);
                if (beats.get(beatIndex) == 2) {
                    playAccent(key);
                } else {
                    if (beats.get(beatIndex) == 1) {
                        playTone(key);
                    }
                }
            }
            beatIndex++;

        }
    }

    /**
     * Appends one pattern per note: tone 2 takes index notePosition, tone 1 its unaccented twin at
     * notePosition + 15, any other tone a silent bar (30 for positions 3 to 7, else 31). E.g.
     * position 3 with tones 2 then 1 yields 2,1,1,1,1,1. notePosition is re-read on every pass
     * because position is overwritten. The stored tempo, default 60, is applied last.
     */
    public void setHistory(List<HistoryInfo> history) {
        this.history = history;
        beats.clear();
        for (int i = 0; i < history.size(); i++) {
            int position = PreferenceUtil.getInt("notePosition", 0);
            if (history.get(i).getTone() != 2) {
                if (history.get(i).getTone() == 1) {
                    position += 15;
                } else if (position >= 3 && position <= 7) {
                    position = 30;
                } else {
                    position = 31;
                }
            }
            beats.addAll(patternTable.get(position));
        }
        setBpm(PreferenceUtil.getInt("professionDegree", 60));
    }

    public boolean isRunning() {
        return running;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the normal sound for keys 0 to 9 once at rate 1; with banSound set it plays at volume
     * 0, and any other key plays nothing.
     */
    public final void playTone(int key) {
        float volume;
        if (PreferenceUtil.getBoolean("banSound", false)) {
            volume = 0.0f;
        } else {
            volume = 1.0f;
        }
        switch (key) {
            case 0:
                soundPool.play(soundOne, volume, volume, 0, 0, 1.0f);
                break;
            case 1:
                soundPool.play(soundTwoZeroOne, volume, volume, 0, 0, 1.0f);
                break;
            case 2:
                soundPool.play(soundThree, volume, volume, 0, 0, 1.0f);
                break;
            case 3:
                soundPool.play(soundFour, volume, volume, 0, 0, 1.0f);
                break;
            case 4:
                soundPool.play(soundFive, volume, volume, 0, 0, 1.0f);
                break;
            case 5:
                soundPool.play(soundSix, volume, volume, 0, 0, 1.0f);
                break;
            case 6:
                soundPool.play(soundSeven, volume, volume, 0, 0, 1.0f);
                break;
            case 7:
                soundPool.play(soundEight, volume, volume, 0, 0, 1.0f);
                break;
            case 8:
                soundPool.play(soundNine, volume, volume, 0, 0, 1.0f);
                break;

            case 9:
                soundPool.play(soundTen, volume, volume, 0, 0, 1.0f);
                break;
            default:
                break;
        }
    }

    /**
     * Accent counterpart of playTone for the same keys; key 1 uses two_zero_three where playTone
     * uses two_zero_one.
     */
    public final void playAccent(int key) {
        float volume;
        if (PreferenceUtil.getBoolean("banSound", false)) {
            volume = 0.0f;
        } else {
            volume = 1.0f;
        }
        switch (key) {
            case 0:
                soundPool.play(soundOneStress, volume, volume, 0, 0, 1.0f);
                break;

            case 2:
                soundPool.play(soundThreeStress, volume, volume, 0, 0, 1.0f);
                break;
            case 3:
                soundPool.play(soundFourStress, volume, volume, 0, 0, 1.0f);
                break;
            case 4:
                soundPool.play(soundFiveStress, volume, volume, 0, 0, 1.0f);
                break;
            case 5:
                soundPool.play(soundSixStress, volume, volume, 0, 0, 1.0f);
                break;
            case 6:
                soundPool.play(soundSevenStress, volume, volume, 0, 0, 1.0f);
                break;
            case 7:
                soundPool.play(soundEightStress, volume, volume, 0, 0, 1.0f);
                break;
            case 8:
                soundPool.play(soundNineStress, volume, volume, 0, 0, 1.0f);
                break;

            case 9:
                soundPool.play(soundTenStress, volume, volume, 0, 0, 1.0f);
                break;
            case 1:
                soundPool.play(soundTwoZeroThree, volume, volume, 0, 0, 1.0f);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the sub-beat interval under professionInterval and the whole-beat length 60000/bpm
     * under professionInterval2; e.g. bpm 120 with rhythmMode 4 stores 125 and 500. A running
     * chain uses the new interval from its next scheduling.
     */
    public void setBpm(int bpm) {
        this.bpm = bpm;
        beatInterval = bpmToInterval(bpm);
        PreferenceUtil.putLong("professionInterval", beatInterval);
        PreferenceUtil.putLong("professionInterval2", 60000L / bpm);
        if (listener != null) {
            listener.onBpmChanged(bpm);
        }
    }

    @RawRes
    public final int getTickSoundRes() {
        return R.raw.test_one;
    }

    @RawRes
    public final int getAccentSoundRes() {
        return R.raw.test_one_stress;
    }
}
