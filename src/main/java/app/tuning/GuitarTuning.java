/*
 * Defines a four-note tuning as an enum and exposes it through the Tuning interface. getNotes
 * returns every constant in declaration order (G3, C4, E4, A4), and getNote looks one up by its
 * exact constant name. Each constant carries its letter, octave, pitch in hertz and a sound path,
 * all fixed when the class loads.
 */
package app.tuning;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class GuitarTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        return GuitarNote.values();
    }

    @Override
    public Note getNote(String str) {
        // valueOf matches case-sensitively, so "A4" works but "a4" throws
        // IllegalArgumentException, and a null argument throws NullPointerException.
        return GuitarNote.valueOf(str);
    }

    public enum GuitarNote implements Note {
        G3(NoteName.G, 3, 196.0f, "guitar/guitar_a2.ogg"),
        C4(NoteName.C, 4, 261.6f, "ukulele/uke_g.ogg"),
        E4(NoteName.E, 4, 329.6f, "ukulele/uke_c.ogg"),
        A4(NoteName.A, 4, 440.0f, "ukulele/uke_a.ogg");

        public final int octave;
        public final String label = "";
        public final float frequency;
        public String symbol;
        public NoteName letter;

        GuitarNote(NoteName letter, int octave, float frequency, String symbol) {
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
