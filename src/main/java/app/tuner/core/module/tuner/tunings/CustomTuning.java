/*
 * Wraps a single Note that can be replaced. getNotes returns a one-element array holding it, and
 * getNote ignores its argument and returns that same note.
 */
package app.tuner.core.module.tuner.tunings;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.Tuning;

/**
 * The one string picked by hand in manual mode.
 */
public class CustomTuning implements Tuning {
    public Note note;

    public CustomTuning(Note note) {
        this.note = note;
    }

    public void update(Note note) {
        this.note = note;
    }

    @Override
    public Note[] getNotes() {
        return new Note[]{note};
    }

    @Override
    public Note getNote(String str) {
        return note;
    }
}
