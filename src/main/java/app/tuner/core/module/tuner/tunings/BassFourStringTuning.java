/*
 * Supplies a four-string set as enum constants holding letter, octave and frequency. The strings
 * run E1 at 41.2 Hz, A1 and D2, up to G2 at 98 Hz. getNotes lists them low to high, and getNote
 * looks one up by its constant name.
 */
package app.tuner.core.module.tuner.tunings;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class BassFourStringTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        // values() builds a fresh array in declaration order on each call, so callers may change
        // it freely.
        return BassFourStringNote.values();
    }

    @Override
    public Note getNote(String str) {
        // Exact constant names only: "A1" matches, while "a1" or "B0" throws
        // IllegalArgumentException.
        return BassFourStringNote.valueOf(str);
    }

    public enum BassFourStringNote implements Note {
        E1(NoteName.E, 1, 41.2f, ""),
        A1(NoteName.A, 1, 55.0f, ""),
        D2(NoteName.D, 2, 73.42f, ""),
        G2(NoteName.G, 2, 98.0f, "");

        public final int octave;
        /**
         * Empty for every constant, as is each symbol, so none reads as sharp or flat.
         */
        public final String label = "";
        public final float frequency;
        public String symbol;
        public NoteName letter;

        BassFourStringNote(NoteName letter, int octave, float frequency, String symbol) {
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
