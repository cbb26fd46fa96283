/*
 * Supplies a four-note tuning, D3 up to E4, to code that works through the Tuning and Note
 * interfaces. The enum constants hold all the data, and the outer class only forwards to values()
 * and valueOf(). getNotes lists them low to high, 146.8 Hz to 329.6 Hz, because that is their
 * declaration order.
 */
package app.tuning;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class LowGuitarTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        return LowGuitarNote.values();
    }

    @Override
    public Note getNote(String str) {
        return LowGuitarNote.valueOf(str);
    }

    public enum LowGuitarNote implements Note {
        D3(NoteName.D, 3, 146.8f, "guitar/guitar_a2.ogg"),
        G3(NoteName.G, 3, 196.0f, "ukulele/uke_g.ogg"),
        B3(NoteName.B, 3, 246.9f, "ukulele/uke_c.ogg"),
        E4(NoteName.E, 4, 329.6f, "ukulele/uke_e.ogg");

        public final float frequency;
        public final int octave;
        public String symbol;
        /**
         * Initialised at its declaration and final, so the constructor cannot set it and getLabel
         * returns this one literal for every constant.
         */
        public final String label = "";
        public NoteName letter;

        LowGuitarNote(NoteName letter, int octave, float frequency, String symbol) {
            this.letter = letter;
            this.octave = octave;
            this.frequency = frequency;
            this.symbol = symbol;
        }

        @Override
        public NoteName getName() {
            return this.letter;
        }

        @Override
        public String getSymbol() {
            return this.symbol;
        }

        @Override
        public float getFrequency() {
            return this.frequency;
        }

        @Override
        public int getOctave() {
            return this.octave;
        }

        @Override
        public String getLabel() {
            return this.label;
        }
    }
}
