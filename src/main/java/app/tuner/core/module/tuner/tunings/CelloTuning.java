/*
 * Supplies a four-string set as enum constants holding letter, octave and frequency. The strings
 * run C2 at 65.41 Hz, G2 and D3, up to A3 at 220 Hz. getNotes lists them low to high, and getNote
 * looks one up by its constant name.
 */
package app.tuner.core.module.tuner.tunings;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class CelloTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        // A fresh array in declaration order on each call, so callers cannot reorder the enum
        // through it.
        return CelloNote.values();
    }

    @Override
    public Note getNote(String str) {
        // Only exact names match: "G2" works, while "g2" throws IllegalArgumentException.
        return CelloNote.valueOf(str);
    }

    public enum CelloNote implements Note {
        C2(NoteName.C, 2, 65.41f, ""),
        G2(NoteName.G, 2, 98.0f, ""),
        D3(NoteName.D, 3, 146.83f, ""),
        A3(NoteName.A, 3, 220.0f, "");

        public final int octave;
        /**
         * The label and every symbol are empty, so none of these strings shows as sharp or flat.
         */
        public final String label = "";
        public final float frequency;
        public String symbol;
        public NoteName letter;

        CelloNote(NoteName letter, int octave, float frequency, String symbol) {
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
