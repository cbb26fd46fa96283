package app.tuner.core.module.tuner;

import com.pellalor.h07y.hhiu.tuner.PitchDifference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a batch of readings into one: the median in PitchDifference's order (note, then cents),
 * so a stray reading in the batch does not move the result. An empty batch gives null.
 */
public class PitchSmoother {

    public static PitchDifference smooth(List<PitchDifference> readings) {
        if (readings.isEmpty()) {
            return null;
        }
        List<PitchDifference> sorted = new ArrayList<>(readings);
        Collections.sort(sorted);
        return sorted.get(sorted.size() / 2);
    }
}
