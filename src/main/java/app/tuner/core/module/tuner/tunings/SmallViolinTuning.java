/*
 * Supplies a four-string set as enum constants holding letter, octave and frequency. The strings
 * run D3 at 146.83 Hz, A3 and D4, up to A4 at 440 Hz. getNotes lists them low to high, and getNote
 * looks one up by its constant name.
 */
package app.tuner.core.module.tuner.tunings;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class SmallViolinTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        // values() returns a fresh array in declaration order, so callers may change it freely.
        return SmallViolinNote.values();
    }

    @Override
    public Note getNote(String str) {
        // Exact constant names only: "A3" matches, while "a3" or "E5" throws
        // IllegalArgumentException.
        return SmallViolinNote.valueOf(str);
    }

    public enum SmallViolinNote implements Note {
        D3(NoteName.D, 3, 146.83f, ""),
        A3(NoteName.A, 3, 220.0f, ""),
        D4(NoteName.D, 4, 293.66f, ""),
        A4(NoteName.A, 4, 440.0f, "");

        public final int octave;
        /**
         * Empty for every constant, as is each symbol, so no string is marked sharp or flat.
         */
        public final String label = "";
        public final float frequency;
        public String symbol;
        public NoteName letter;

        SmallViolinNote(NoteName letter, int octave, float frequency, String symbol) {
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
