/*
 * Checks the tuner's pitch path without Android. PitchAnalyzer picks the nearest string of the
 * tuning chosen through TunerFragment's static fields and reports the cents off that string.
 * PitchCalibrator rescales a reading taken against a reference pitch other than 440 Hz, and
 * PitchSmoother reduces a batch of readings to one. Every test shares those static fields, so
 * resetTuner restores them after each one.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pellalor.h07y.hhiu.fragment.TunerFragment;
import com.pellalor.h07y.hhiu.tuner.PitchDifference;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.tuner.core.module.tuner.PitchAnalyzer;
import app.tuner.core.module.tuner.PitchCalibrator;
import app.tuner.core.module.tuner.PitchSmoother;
import app.tuner.core.module.tuner.TuningCatalog;
import app.tuner.core.module.tuner.tunings.ClassicGuitarTuning.ClassicGuitarNote;
import app.tuner.core.module.tuner.tunings.CustomTuning;
import app.tuner.core.module.tuner.tunings.ViolaTuning;
import app.tuning.PitchTuning.PitchNote;

/** The rules the live tuner rests on: plain JUnit, no Android. */
public class PitchTest {

    /**
     * Runs after each test so that a changed tuning index, manual mode or hand-picked string
     * cannot leak into the next test through the static fields.
     */
    @After
    public void resetTuner() {
        TunerFragment.selectedIndex = 0;
        TunerFragment.autoMode = true;
        TunerFragment.customTuning = null;
    }

    /**
     * assertSame demands the very same note constant, and cents may be off by up to half a cent.
     * For example, 111.93 Hz against A2 at 110 Hz gives 1200·log2(111.93/110) ≈ 30.1, which passes
     * as 30.
     */
    private static void assertPitch(float hz, Object note, double cents) {
        PitchDifference d = PitchAnalyzer.differenceOf(hz);
        assertSame(note, d.note);
        assertEquals(cents, d.cents, 0.5);
    }

    /** Nearest string of the active tuning, cents positive when sharp; the catalog is numbered from 1. */
    @Test
    public void analyzerFindsNearestStringOfActiveTuning() {
        TunerFragment.selectedIndex = 0;
        assertPitch(111.93f, ClassicGuitarNote.A2, 30);
        assertPitch(108.11f, ClassicGuitarNote.A2, -30);
        assertPitch(60f, ClassicGuitarNote.E2, -549.4);
        // The boundary between A2 and D3 sits near √(110 × 146.83) ≈ 127.1 Hz, so 126 Hz stays on
        // A2 at +235.1 cents while 128 Hz moves to D3 at −237.6.
        assertPitch(126f, ClassicGuitarNote.A2, 235.1);
        assertPitch(128f, ClassicGuitarNote.D3, -237.6);
        // list position 1 is the ukulele: catalog number 2
        TunerFragment.selectedIndex = 1;
        assertPitch(440f, PitchNote.A4, 0);
        assertPitch(300f, PitchNote.E4, -163.1);
        assertTrue(TuningCatalog.getTuning(16) instanceof ViolaTuning);
        // a string picked by hand in manual mode is the only one matched
        TunerFragment.autoMode = false;
        TunerFragment.customTuning = new CustomTuning(ClassicGuitarNote.B3);
        // D3's own frequency is still scored against B3 at 246.94 Hz: 1200·log2(146.83/246.94) ≈
        // −900 cents, where auto mode would give D3 at 0.
        assertPitch(146.83f, ClassicGuitarNote.B3, -900);
    }

    @Test
    public void calibratorMapsReferencePitchOntoA440() {
        // Each reading is scaled by 440 over the reference: 432 Hz at a 432 reference becomes 440,
        // and 111.5 × 440/446 = 110.
        assertEquals(110f, new PitchCalibrator(440).calibrate(110f), 1e-4);
        assertEquals(440f, new PitchCalibrator(432).calibrate(432f), 1e-4);
        assertEquals(110f, new PitchCalibrator(446).calibrate(111.5f), 1e-4);
    }

    /** One reading from fifteen: the median, so one stray reading does not move it. */
    @Test
    public void smootherTakesMedianOfBatch() {
        // The batch holds one E4 at +40 and fourteen A2 readings from +6 down to −7 cents. Sorted
        // by cents, the E4 lands last, and the eighth of the fifteen is A2 at 0.
        List<PitchDifference> batch = new ArrayList<>();
        batch.add(new PitchDifference(ClassicGuitarNote.E4, 40));
        for (int cents = 6; cents >= -7; cents--) {
            batch.add(new PitchDifference(ClassicGuitarNote.A2, cents));
        }
        PitchDifference one = PitchSmoother.smooth(batch);
        assertSame(ClassicGuitarNote.A2, one.note);
        assertEquals(0, one.cents, 0);
        // smooth leaves its input list at its full size, and an empty batch yields null.
        assertEquals(15, batch.size());
        assertNull(PitchSmoother.smooth(new ArrayList<PitchDifference>()));
    }
}
