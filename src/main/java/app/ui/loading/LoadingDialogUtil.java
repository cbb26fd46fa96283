/*
 * Creates a LoadingDialog with the given message but does not show it.
 */
package app.ui.loading;

import android.content.Context;

public class LoadingDialogUtil {

    public static LoadingDialog create(Context context, String message) {
        return new LoadingDialog(context, message);
    }
}
