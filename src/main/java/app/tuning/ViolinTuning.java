/*
 * Defines four notes a fifth apart, G3 to E5, each paired with its own violin sound file, and
 * exposes them through the Tuning interface in that ascending order. getNote needs the exact
 * constant name; any other string makes valueOf throw.
 */
package app.tuning;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class ViolinTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        return ViolinNote.values();
    }

    @Override
    public Note getNote(String str) {
        return ViolinNote.valueOf(str);
    }

    public enum ViolinNote implements Note {
        G3(NoteName.G, 3, 196.0f, "violin/violin_g.ogg"),
        D4(NoteName.D, 4, 293.66f, "violin/violin_d.ogg"),
        A4(NoteName.A, 4, 440.0f, "violin/violin_a.ogg"),
        /**
         * Each string is a perfect fifth, a ratio of about 1.5, above the last: 293.66 × 1.5 ≈
         * 440.5, and equal temperament gives 440 × 2^(7/12) ≈ 659.26 for E5.
         */
        E5(NoteName.E, 5, 659.26f, "violin/violin_e.ogg");

        public final int octave;
        public final String label = "";
        public final float frequency;
        public String symbol;
        public NoteName letter;

        ViolinNote(NoteName letter, int octave, float frequency, String symbol) {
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
