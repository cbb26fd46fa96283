/*
 * Supplies a six-string set as enum constants holding letter, octave and frequency. The strings
 * run B0 at 30.87 Hz, E1, A1, D2 and G2, up to C3 at 130.81 Hz. getNotes lists them low to high,
 * and getNote finds one by its constant name.
 */
package app.tuner.core.module.tuner.tunings;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class BassTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        // values() gives a new array in declaration order on each call, so a caller's edits leave
        // the enum unchanged.
        return BassNote.values();
    }

    @Override
    public Note getNote(String str) {
        // Case-sensitive lookup: "C3" matches, while an unknown name throws
        // IllegalArgumentException and null throws NullPointerException.
        return BassNote.valueOf(str);
    }

    public enum BassNote implements Note {
        B0(NoteName.B, 0, 30.87f, ""),
        E1(NoteName.E, 1, 41.2f, ""),
        A1(NoteName.A, 1, 55.0f, ""),
        D2(NoteName.D, 2, 73.42f, ""),
        G2(NoteName.G, 2, 98.0f, ""),
        C3(NoteName.C, 3, 130.81f, "");

        public final int octave;
        /**
         * Always empty; every symbol is empty too, so no string is marked sharp or flat.
         */
        public final String label = "";
        public final float frequency;
        public String symbol;
        public NoteName letter;

        BassNote(NoteName letter, int octave, float frequency, String symbol) {
            this.letter = letter;
            this.octave = octave;
            this.frequency = frequency;
            this.symbol = symbol;
        }

        @Override
        public NoteName getName() {
            return letter;
        }

        @Override
        public String getSymbol() {
            return symbol;
        }

        @Override
        public float getFrequency() {
            return frequency;
        }

        @Override
        public int getOctave() {
            return octave;
        }

        @Override
        public String getLabel() {
            return label;
        }
    }
}
