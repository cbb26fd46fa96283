/*
 * Provides a six-note set, D2 through D4, behind the Tuning interface. getNotes hands back the
 * enum constants in ascending declaration order, and getNote maps a constant name to one of them.
 * Each constant fixes its letter, octave, frequency and a sound path that getSymbol returns.
 */
package app.tuning;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class UkuleleTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        return UkuleleNote.values();
    }

    @Override
    public Note getNote(String str) {
        return UkuleleNote.valueOf(str);
    }

    public enum UkuleleNote implements Note {
        D2(NoteName.D, 2, 73.4f, "guitar/guitar_a2.ogg"),
        G2(NoteName.G, 2, 98.0f, "ukulele/uke_g.ogg"),
        D3(NoteName.D, 3, 146.8f, "ukulele/uke_c.ogg"),
        G3(NoteName.G, 3, 196.0f, "ukulele/uke_e.ogg"),
        B3(NoteName.B, 3, 246.9f, "ukulele/uke_e.ogg"),
        /**
         * D4 at 293.7 Hz is two octaves above D2: 73.4 × 4 = 293.6, and the small gap comes from
         * rounding to one decimal.
         */
        D4(NoteName.D, 4, 293.7f, "ukulele/uke_a.ogg");

        public final int octave;
        public final String label = "";
        public final float frequency;
        /**
         * Not final, so assigning it anywhere changes what getSymbol returns for every user of
         * that constant.
         */
        public String symbol;
        public NoteName letter;

        UkuleleNote(NoteName letter, int octave, float frequency, String symbol) {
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
