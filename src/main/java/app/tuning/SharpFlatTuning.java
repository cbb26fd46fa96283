/*
 * Lists six notes, E2 to E4, whose symbol field holds an accidental sign rather than a file path,
 * so getName plus getSymbol give names such as E with "b". getNotes returns them in ascending
 * declaration order, and getNote resolves a constant name.
 */
package app.tuning;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class SharpFlatTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        return SharpFlatNote.values();
    }

    @Override
    public Note getNote(String str) {
        return SharpFlatNote.valueOf(str);
    }

    public enum SharpFlatNote implements Note {
        E2(NoteName.E, 2, 77.8f, "b"),
        /**
         * Frequencies are those of the altered note, not the plain letter: A2 with "b" is 103.8
         * Hz, one semitone under A2's 110 Hz (110 / 2^(1/12) ≈ 103.8).
         */
        A2(NoteName.A, 2, 103.8f, "b"),
        C3(NoteName.C, 3, 138.6f, "#"),
        F3(NoteName.F, 3, 185.0f, "#"),
        B3(NoteName.B, 3, 233.1f, "b"),
        E4(NoteName.E, 4, 311.1f, "b");

        public final int octave;
        public final String label = "";
        public final float frequency;
        public String symbol;
        public NoteName letter;

        SharpFlatNote(NoteName letter, int octave, float frequency, String symbol) {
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
