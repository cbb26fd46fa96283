/*
 * Keeps one shared instance of each tuning in a fixed array and looks it up by a 1-based number.
 * The array order is the numbering: getTuning(1) returns the ClassicGuitarTuning instance and
 * getTuning(16) the ViolaTuning one. Inserting or moving an entry renumbers every later tuning.
 */
package app.tuner.core.module.tuner;

import app.tuner.core.module.tuner.tunings.AltTuning;
import app.tuner.core.module.tuner.tunings.BassFiveStringTuning;
import app.tuner.core.module.tuner.tunings.BassFourStringTuning;
import app.tuner.core.module.tuner.tunings.BassTuning;
import app.tuner.core.module.tuner.tunings.CelloTuning;
import app.tuner.core.module.tuner.tunings.ClassicGuitarTuning;
import app.tuner.core.module.tuner.tunings.OpenGuitarTuning;
import app.tuner.core.module.tuner.tunings.SmallViolinAltTuning;
import app.tuner.core.module.tuner.tunings.SmallViolinTuning;
import app.tuner.core.module.tuner.tunings.ViolaTuning;
import app.tuner.music.core.tuning.Tuning;
import app.tuning.GuitarTuning;
import app.tuning.LowGuitarTuning;
import app.tuning.PitchTuning;
import app.tuning.SharpFlatTuning;
import app.tuning.UkuleleTuning;
import app.tuning.ViolinTuning;

/**
 * The tunings in the order of the tuner's list, numbered from 1: number n is list position n - 1.
 */
public class TuningCatalog {
    /**
     * Built once when the class loads, so every lookup returns these same objects.
     */
    public static final Tuning[] TUNINGS = {
            new ClassicGuitarTuning(),
            new PitchTuning(),
            new BassFourStringTuning(),
            new BassFiveStringTuning(),
            new ViolinTuning(),
            new OpenGuitarTuning(),
            new SharpFlatTuning(),
            new UkuleleTuning(),
            new LowGuitarTuning(),
            new GuitarTuning(),
            new AltTuning(),
            new BassTuning(),
            new SmallViolinTuning(),
            new SmallViolinAltTuning(),
            new CelloTuning(),
            new ViolaTuning()
    };

    /**
     * There is no range check: 0, a negative number or anything above 16 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Tuning getTuning(int number) {
        return TUNINGS[number - 1];
    }
}
