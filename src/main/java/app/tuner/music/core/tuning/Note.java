package app.tuner.music.core.tuning;

/**
 * One string of a tuning. getSymbol is "#" or "b" for a sharp or flat note; any other length
 * means none.
 */
public interface Note {
    NoteName getName();

    String getSymbol();

    float getFrequency();

    int getOctave();

    String getLabel();
}
