/*
 * Builds the dialog's layout in code rather than from a resource file. It is a vertical, centered
 * column with padding on all sides, holding a spinner above the message text.
 */
package app.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中弹窗：转圈和一行提示文字
 */
public class LoadingDialog extends Dialog {
    public TextView tvMessage;

    public LoadingDialog(Context context, String message) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels: density 2.0 gives 32 px, and the cast truncates, so 1.33 gives
        // 21 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setText(message);
        layout.addView(tvMessage);
        setContentView(layout);
        // Back presses and taps outside do not close it, so the caller must call dismiss.
        setCancelable(false);
    }
}
