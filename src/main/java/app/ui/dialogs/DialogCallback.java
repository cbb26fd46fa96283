/*
 * Two callbacks a dialog reports to: one on confirm, one on cancel.
 */
package app.ui.dialogs;

public interface DialogCallback {
    void onConfirm();
    void onCancel();
}
