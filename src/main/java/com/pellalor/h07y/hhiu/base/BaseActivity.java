/*
 * Abstract activity base that feeds a subclass's layout id and view setup into the BFYBaseActivity
 * hooks, and adds shared helpers: a global click debounce, a press-scale touch effect, event
 * logging and broadcast receiving. getBaseLayout and initBaseView route to getLayoutResId and
 * initViews, and the white bar style is applied before the subclass builds its views. Subclasses
 * call registerActionReceiver with action strings. Matching broadcasts reach onReceiveIntent
 * through the single inner ActionReceiver, which onDestroy unregisters.
 */
package com.pellalor.h07y.hhiu.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends BFYBaseActivity {
    public ActionReceiver receiver;
    /**
     * Static, so the debounce window below is shared by every activity.
     */
    public static long lastClickTime;

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * A rejected click does not move the window. For example, with clicks at 1000, 1300 and 1600
     * ms, the 1300 click is rejected (300 < 500) and the 1600 click passes (600 since 1000).
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public final void registerActionReceiver(String[] actions) {
        // A null array registers nothing and leaves receiver untouched.
        if (actions == null) return;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }

        // The receiver is created once and reused, so later calls register the same object with
        // the new filter.
        if (receiver == null) {
            receiver = new ActionReceiver();
        }

        registerReceiver(receiver, filter);
    }

    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs after the 90% press scale.
                return false;
            }
        });
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public int getBaseLayout() {
        return getLayoutResId();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForWhite();
        initViews(savedInstanceState);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception from unregistering is ignored so destruction continues.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }

    public void onReceiveIntent(Context context, Intent intent) { }

    public void onAction(String action) { }

    // 事件统计
    public void logEvent(String eventID) {
        // Sends the id to Umeng analytics and also writes it to the error log under the tag adfwz.
        MobclickAgent.onEvent(this, eventID);
        Log.e("adfwz", eventID);
    }

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent it) {
            // Broadcasts with no action are dropped before reaching onReceiveIntent.
            if (it == null || it.getAction() == null) return;
            onReceiveIntent(context, it);
        }
    }
}
