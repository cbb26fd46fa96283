/*
 * Seven natural letters; both getters return the constant's own name, such as "C".
 */
package app.tuner.music.core.tuning;

public enum NoteName {
    C, D, E, F, G, A, B;

    public String getSymbol() {
        return name();
    }

    public String getLabel() {
        return name();
    }
}
