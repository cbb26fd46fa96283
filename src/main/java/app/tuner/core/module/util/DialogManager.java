package app.tuner.core.module.util;

/**
 * dismissAll is called when the tuner screen is destroyed. No dialog is handed to this class
 * anywhere in the app, so it has none to dismiss.
 */
public class DialogManager {
    public static final DialogManager instance = new DialogManager();

    public static DialogManager getInstance() {
        return instance;
    }

    public void dismissAll() {
    }
}
