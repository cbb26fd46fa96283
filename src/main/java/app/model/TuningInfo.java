/*
 * Plain holder tying a list index and name to icons and a Tuning.
 */
package app.model;

import app.tuner.music.core.tuning.Tuning;

public class TuningInfo {
    public int index;
    public String name;
    public int iconRes;
    public int bigIconRes;
    public Tuning tuning;
}
