/*
 * Supplies a six-string set as enum constants holding letter, octave and frequency. The strings
 * run D2 at 73.42 Hz, A2, D3, G3 and B3, up to E4 at 329.63 Hz. getNotes lists them low to high,
 * and getNote looks one up by its constant name.
 */
package app.tuner.core.module.tuner.tunings;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class OpenGuitarTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        // values() returns a fresh array in declaration order on each call, so changes a caller
        // makes stay out of the enum.
        return OpenGuitarNote.values();
    }

    @Override
    public Note getNote(String str) {
        // Only exact constant names match: "D2" works, while "d2" throws IllegalArgumentException
        // and null throws NullPointerException.
        return OpenGuitarNote.valueOf(str);
    }

    public enum OpenGuitarNote implements Note {
        D2(NoteName.D, 2, 73.42f, ""),
        A2(NoteName.A, 2, 110.0f, ""),
        D3(NoteName.D, 3, 146.83f, ""),
        G3(NoteName.G, 3, 196.0f, ""),
        B3(NoteName.B, 3, 246.94f, ""),
        E4(NoteName.E, 4, 329.63f, "");

        public final int octave;
        /**
         * Always empty, and every symbol is empty too, so no string is shown as sharp or flat.
         */
        public final String label = "";
        public final float frequency;
        public String symbol;
        public NoteName letter;

        OpenGuitarNote(NoteName letter, int octave, float frequency, String symbol) {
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
