/*
 * Models a four-string tuning whose notes sit in octave 4, returned through the Tuning interface
 * in the order G4, C4, E4, A4. Callers that need ascending pitch must therefore sort by
 * getFrequency. Each constant stores its pitch to three decimals, plus a sound file path that
 * getSymbol returns.
 */
package app.tuning;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.NoteName;
import app.tuner.music.core.tuning.Tuning;

public class PitchTuning implements Tuning {
    @Override
    public Note[] getNotes() {
        return PitchNote.values();
    }

    @Override
    public Note getNote(String str) {
        return PitchNote.valueOf(str);
    }

    public enum PitchNote implements Note {
        G4(NoteName.G, 4, 391.995f, "ukulele/uke_g.ogg"),
        C4(NoteName.C, 4, 261.626f, "ukulele/uke_c.ogg"),
        /**
         * Pitches follow equal temperament from A4 = 440 Hz: E4 is five semitones lower, and 440 /
         * 2^(5/12) ≈ 329.628 Hz.
         */
        E4(NoteName.E, 4, 329.628f, "ukulele/uke_e.ogg"),
        A4(NoteName.A, 4, 440.0f, "ukulele/uke_a.ogg");

        public final int octave;
        public final String label = "";
        public final float frequency;
        public String symbol;
        public NoteName letter;

        PitchNote(NoteName letter, int octave, float frequency, String symbol) {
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
