package com.pellalor.h07y.hhiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.SPUtils;
import com.pellalor.h07y.hhiu.base.BaseActivity;
import com.pellalor.h07y.hhiu.service.ProfessionService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.tuner.core.module.base.BaseFragment;
import app.ui.dialogs.ProPurchaseManager;
import g.a.a.b.p0;

/**
 * Base of the screen tests: a clean store for each test (blankj's SPUtils keeps its stores in a static
 * cache across Robolectric's applications), fresh singletons, an unpaid pay stand-in, and the metronome service bound the
 * way Android binds it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected ProfessionService service;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Process-wide singletons outlive Robolectric's application: start each test without the
        // receivers and the open Pro sheet of the one before.
        Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
        ProPurchaseManager.instance = null;
        SPUtils.getInstance().clear(true);
        BFYConfig.store().clear(true);
        p0.setPaid(false);
        service = Robolectric.buildService(ProfessionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProfessionService.class), service.onBind(null));
    }

    /** What SplashActivity seeds on a first run, and the consent given. */
    protected void seedFirstRun() {
        SPUtils.getInstance().put("professionDegree", 60);
        SPUtils.getInstance().put("beatNum", 4);
        SPUtils.getInstance().put("notePosition", 0);
    }

    /** A person's tap: the click guards use the wall clock, so each tap is a fresh one. */
    protected static void tap(View view) {
        BaseActivity.lastClickTime = 0;
        BaseFragment.lastClickTime = 0;
        view.performClick();
        idle();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
