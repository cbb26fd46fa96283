package app.tuner.music.core.tuning;

/**
 * A set of strings, listed from low to high.
 */
public interface Tuning {
    Note[] getNotes();

    Note getNote(String str);
}
