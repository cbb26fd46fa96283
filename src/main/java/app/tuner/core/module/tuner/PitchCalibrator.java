package app.tuner.core.module.tuner;

/**
 * Maps a pitch played against the reference A (in Hz) onto the A4 = 440 Hz grid of the tunings.
 */
public class PitchCalibrator {
    public int referencePitch;

    public PitchCalibrator(int referencePitch) {
        this.referencePitch = referencePitch;
    }

    public float calibrate(float pitch) {
        return pitch * 440f / referencePitch;
    }
}
