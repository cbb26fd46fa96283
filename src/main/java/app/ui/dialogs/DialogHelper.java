/*
 * Builds the share and update dialogs with one builder sequence: choose a layout and flags, attach
 * a press effect inside a callback that receives the dialog, bind click handlers by view id, then
 * show it. Also offers a network check that caches its ConnectivityManager in a static field, and
 * a touch listener that shrinks a view while it is pressed.
 */
package app.ui.dialogs;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.pellalor.h07y.hhiu.R;

import o.a.a.g_2;
import o.a.a.i_2;

public class DialogHelper {
    public static String getPopAdConfig() {
        return BFYConfig.getOtherParamsForKey("PopAd", "on");
    }

    public static void showShareDialog(Context context) {
        g_2 builder = g_2.a(context);
        builder.b(R.layout.dialog_share);
        builder.b(false);
        builder.a(ContextCompat.getColor(context, R.color.color_4d000000));
        // The press effect needs the view from the dialog itself, so it is attached in this
        // callback, which receives the dialog, using dialog.c.
        builder.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                addPressScaleEffect(dialog.c(R.id.tvShare));
            }
        });

        builder.a((g_2 dialog, View view) -> {
            BFYMethod.share(context);
            dialog.a();
        }, R.id.tvShare);

        // 点击关闭按钮或分享区域关闭当前Dialog
        builder.a(R.id.ivDismiss, new int[0]);
        builder.a(R.id.view_share, new int[0]);
        // 正式把Dialog显示出来
        builder.c();
    }


    /**
     * Filled by the first call that passes a non-null context, then reused whatever context later
     * calls pass.
     */
    public static ConnectivityManager connectivityManager;

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // The platform returns null when there is no default network, which is reported here as
        // not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    public static void showUpdateDialog(Context context, boolean forceUpdate) {
        if (forceUpdate) {
            //强制更新时清除所有通知
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService may return null, so cancelAll runs only when a manager came back.
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        }

       g_2  builder = g_2.a(context);
        builder.b(R.layout.dialog_update);
        // Both flags take !forceUpdate, so a forced update passes false to each where an optional
        // one passes true.
        builder.b(!forceUpdate);
        builder.a(!forceUpdate);
        builder.a(context.getResources().getColor(R.color.color_4d000000));
        builder.a(dialog -> {
            ImageView ivDismiss = dialog.c(R.id.ivDismiss);
            // INVISIBLE, unlike GONE, keeps the button's space, so the layout looks the same
            // either way.
            ivDismiss.setVisibility(forceUpdate ? View.INVISIBLE : View.VISIBLE);
            addPressScaleEffect(dialog.c(R.id.tvUpdate));

        });
        // 点击关闭按钮关闭当前Dialog
        builder.a(R.id.ivDismiss, new int[0]);

        builder.a((dialog, view) -> {
            BFYMethod.updateApk(context);
            // A forced update never reaches dialog.a(), so the dialog stays up after the update
            // starts.
            if (!forceUpdate) {
                dialog.a();
            }
        }, R.id.tvUpdate);
        // 正式把Dialog显示出来
        builder.c();
    }

    /**
     * 给View添加按下效果
     */
    public static void addPressScaleEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 手指按下
                    case MotionEvent.ACTION_DOWN:
                        // 设置按下的缩放比例
                        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                        break;
                    //离开
                    case MotionEvent.ACTION_CANCEL:
                    // CANCEL shares the restore path, so a gesture taken over by a parent still
                    // scales the view back to 1.
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();

                        break;
                }
                // Returning false leaves the event unconsumed, so the view's click listener still
                // fires.
                return false;
            }
        });
    }
}
