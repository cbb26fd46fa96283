package app.tuner.core.module.tuner;

import com.pellalor.h07y.hhiu.fragment.TunerFragment;
import com.pellalor.h07y.hhiu.tuner.PitchDifference;

import app.tuner.music.core.tuning.Note;

/**
 * Matches a pitch to the nearest string of the active tuning. Cents are positive when the pitch is
 * sharp of that string.
 */
public class PitchAnalyzer {

    public static PitchDifference differenceOf(float pitch) {
        Note nearest = null;
        double nearestCents = 0;
        for (Note note : TunerFragment.getActiveTuning().getNotes()) {
            double cents = 1200 * Math.log(pitch / note.getFrequency()) / Math.log(2);
            if (nearest == null || Math.abs(cents) < Math.abs(nearestCents)) {
                nearest = note;
                nearestCents = cents;
            }
        }
        return new PitchDifference(nearest, nearestCents);
    }
}
