/*
 * Reports a dial's angle on each change and once more when the rotation ends.
 */
package lib.dial.app.view.widget;

public interface OnRotationListener {
    void onRotationChange(float angle);

    void onRotationEnd(float angle);
}
