/*
 * Base for screens that inflate the layout from getLayoutResId, bind its views and then run
 * initViews; the bindings are released in onDestroyView. Subclasses may register broadcast
 * actions. Each matching intent that has an action reaches onReceiveIntent, and the receiver is
 * unregistered in onDestroy. isFastClick throttles taps with one time stamp shared by every
 * fragment of this type.
 */
package app.tuner.core.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.dialogs.DialogHelper;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    public Unbinder unbinder;
    public ActionReceiver receiver;
    /**
     * Static, so a single tap window covers all fragments, and a tap on one screen can block a tap
     * on another.
     */
    public static long lastClickTime;

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void initViews(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Views are bound before initViews, which already touches them.
        unbinder = ButterKnife.bind(this, view);
        initViews(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Returns true when fewer than ms milliseconds have passed since the last accepted tap. A
     * rejected tap does not move the stamp: with ms 500, taps at 0, 300 and 600 give false, true,
     * false.
     */
    public synchronized boolean isFastClick(int ms) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < ms) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * A null array registers nothing. The receiver object is made once and reused by later calls.
     * requireContext throws if the fragment is not attached.
     */
    public void registerActionReceiver(String[] actions) {
        if (actions == null) return;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }

        if (receiver == null) {
            receiver = new ActionReceiver();
        }

        requireContext().registerReceiver(receiver, filter);
    }

    public void addClickEffect(View view) {
        DialogHelper.addPressScaleEffect(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is only non-null after registerActionReceiver has run. Any exception, for
        // example from a detached fragment or a receiver that was never registered, is swallowed.
        if (receiver != null) {
            try {
                requireContext().unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Default hook that ignores the intent. Subclasses override it to react to their registered
     * actions.
     */
    public void onReceiveIntent(Context context, Intent intent) { }

    public void onAction(String action) { }

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent it) {
            // Intents without an action are dropped before the hook is called.
            if (it == null || it.getAction() == null) return;
            onReceiveIntent(context, it);
        }
    }
}
