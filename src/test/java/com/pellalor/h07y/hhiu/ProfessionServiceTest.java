/*
 * Exercises the metronome service's sound output through Robolectric's shadow of its SoundPool.
 * The tests cover which tick and accent resources each sound position plays, silence by zero
 * volume, and how each note of a bar expands into sub-beats from patternTable. setHistory takes
 * the bar as HistoryInfo rows and rebuilds beats and beatInterval from the professionDegree,
 * notePosition and rhythmMode preferences as they stand at that call, so those preferences must be
 * stored first. The service field comes from AppTest.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.bean.HistoryInfo;
import com.pellalor.h07y.hhiu.fragment.BeatFragment;
import com.pellalor.h07y.hhiu.service.ProfessionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The metronome's sound: the sound pair, silence, and the beat patterns the service plays. */
public class ProfessionServiceTest extends AppTest {

    /**
     * Wraps the service's pool on every call, so the recorded playbacks are those gathered since
     * the last clearPlayed.
     */
    private ShadowSoundPool pool() {
        return shadowOf(service.soundPool);
    }

    /**
     * Row i gets the number i as a string and the i-th tone, in order.
     */
    private static List<HistoryInfo> bar(int... tones) {
        List<HistoryInfo> rows = new ArrayList<>();
        for (int i = 0; i < tones.length; i++) {
            HistoryInfo row = new HistoryInfo();
            row.setNum(i + "");
            row.setTone(tones[i]);
            rows.add(row);
        }
        return rows;
    }

    @Test
    public void playsTheChosenSoundPairAndIsSilentWhileBanned() {
        seedFirstRun();
        BeatFragment beat = Robolectric.buildActivity(MainActivity.class).setup().get().beatFragment;
        idle();
        PreferenceUtil.put("soundPosition", 3);
        tap(beat.ll_home_ply);
        BeatFragmentTest.idleFor(1100);
        // With soundPosition 3, the test_four pair plays, each once within the idle window, at
        // full left volume, while the position-0 pair stays unplayed.
        assertEquals(1, pool().getResourcePlaybacks(R.raw.test_four_stress).size());
        assertEquals(1, pool().getResourcePlaybacks(R.raw.test_four).size());
        assertEquals(1f, pool().getResourcePlaybacks(R.raw.test_four).get(0).leftVolume, 0f);
        assertFalse(pool().wasResourcePlayed(R.raw.test_one) || pool().wasResourcePlayed(R.raw.test_one_stress));
        // A second tap on the play button stops the service.
        tap(beat.ll_home_ply);

        pool().clearPlayed();
        PreferenceUtil.put("banSound", true);
        // With banSound set, the service still runs and still plays the pair, but at volume 0 on
        // the channel checked for each.
        tap(beat.ll_home_ply);
        BeatFragmentTest.idleFor(1100);
        assertTrue(service.isRunning());
        assertEquals(0f, pool().getResourcePlaybacks(R.raw.test_four_stress).get(0).rightVolume, 0f);
        assertEquals(0f, pool().getResourcePlaybacks(R.raw.test_four).get(0).leftVolume, 0f);
    }

    @Test
    public void eachSoundPositionHasItsOwnTickAndAccent() {
        // Position 1's pair is named two_zero_one and two_zero_three; the other positions use
        // their test_* tick and *_stress accent.
        int[] ticks = {R.raw.test_one, R.raw.two_zero_one, R.raw.test_three, R.raw.test_four, R.raw.test_five,
                R.raw.test_six, R.raw.test_seven, R.raw.test_ele, R.raw.test_nine, R.raw.test_ten};
        int[] accents = {R.raw.test_one_stress, R.raw.two_zero_three, R.raw.test_three_stress, R.raw.test_four_stress,
                R.raw.test_five_stress, R.raw.test_six_stress, R.raw.test_seven_stress, R.raw.test_ele_stress,
                R.raw.test_nine_stress, R.raw.test_ten_stress};
        for (int key = 0; key < 10; key++) {
            // Clearing before each key means a match cannot come from an earlier key.
            pool().clearPlayed();
            service.playTone(key);
            service.playAccent(key);
            assertTrue("tick " + key, pool().wasResourcePlayed(ticks[key]));
            assertTrue("accent " + key, pool().wasResourcePlayed(accents[key]));
        }
    }

    @Test
    public void tonesExpandToTheirPatternForFourAndThreePartNotes() {
        PreferenceUtil.put("professionDegree", 60);
        PreferenceUtil.put("notePosition", 1);
        PreferenceUtil.put("rhythmMode", 4);
        // At 60 with four parts, tone 2 expands to 2,3,1,3, tone 1 to 1,3,1,3 and tone 3 to
        // 3,3,3,3. That gives twelve beats and a beatInterval of 250, which equals 60000 / 60 / 4.
        service.setHistory(bar(2, 1, 3));
        assertEquals(Arrays.asList(2, 3, 1, 3, 1, 3, 1, 3, 3, 3, 3, 3), service.beats);
        assertEquals(250, service.beatInterval);

        PreferenceUtil.put("notePosition", 4);
        PreferenceUtil.put("rhythmMode", 3);
        // With three parts and notePosition 4, tone 2 gives 3,2,1, tone 1 gives 3,1,1 and tone 3
        // gives 3,3,3. 60000 / 60 / 3 truncates to 333.
        service.setHistory(bar(2, 1, 3));
        assertEquals(Arrays.asList(3, 2, 1, 3, 1, 1, 3, 3, 3), service.beats);
        assertEquals(333, service.beatInterval);

        // Entries 15 to 29 of patternTable repeat entries 0 to 14 with every 2 turned into 1.
        for (int i = 0; i < 15; i++) {
            List<Integer> plain = new ArrayList<>();
            for (int b : service.patternTable.get(i)) plain.add(b == 2 ? 1 : b);
            assertEquals("pattern " + i, plain, service.patternTable.get(i + 15));
        }
    }

    @Test
    public void aThreePartBarReportsEachNoteOnceAndPlaysItsSubBeats() {
        PreferenceUtil.put("professionDegree", 60);
        PreferenceUtil.put("notePosition", 4);
        PreferenceUtil.put("rhythmMode", 3);
        List<String> beats = new ArrayList<>();
        service.setListener(new ProfessionService.TickListener() {
            public void onPlayStarted() {
            }

            public void onPlayStopped() {
            }

            public void onBpmChanged(int newBpm) {
            }

            public void onBeat(int sound, int index, int tone) {
                beats.add(sound + "/" + index + "/" + tone);
            }
        });
        // The bar expands to 3,2,1 and then 3,1,1. Idling for 333 × 6 + 100 covers seven sub-beats
        // 333 apart, and the seventh wraps back to note 0.
        service.setHistory(bar(2, 1));
        service.start();
        BeatFragmentTest.idleFor(333 * 6 + 100);
        // Each note's first sub-beat reports the note's own tone as the sound, together with
        // pattern value 3. Later sub-beats report 999 with their pattern value, and the index is
        // the row.
        assertEquals(Arrays.asList("2/0/3", "999/0/2", "999/0/1", "1/1/3", "999/1/1", "999/1/1", "2/0/3"), beats);
        // The single 2 accounts for the one accent and the three 1s for the three ticks; the 3s
        // played neither of these resources.
        assertEquals(1, pool().getResourcePlaybacks(R.raw.test_one_stress).size());
        assertEquals(3, pool().getResourcePlaybacks(R.raw.test_one).size());
    }
}
