/*
 * Application class that publishes itself through a static instance and, in onCreate, starts the
 * SDKs the rest of the app relies on. onCreate runs in a fixed order: LitePal setup through super,
 * publishing the instance, stopping the finalizer watchdog, then Utils, BFYConfig, crash
 * reporting, ads and the analytics pre-init. isProVersion combines the ad configuration with a
 * stored preference flag.
 */
package com.pellalor.h07y.hhiu.app;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import app.ui.dialogs.AdConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.litepal.LitePalApplication;

public class App extends LitePalApplication {
    /**
     * Set in onCreate, so it is null until then and getInstance returns null before that point.
     */
    public static App instance;
    public static boolean started = false;

    public static synchronized App getInstance() {
        return instance;
    }

    // 通过反射停止 FinalizerWatchdogDaemon
    public void stopFinalizerWatchdog() {
        try {
            // Loads the watchdog class, finds stop() declared on its superclass, reads the static
            // INSTANCE and invokes stop on it; any failure along the way, such as a missing class
            // or member, is only printed.
            Class aClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method declaredMethod = aClass.getSuperclass().getDeclaredMethod("stop");
            declaredMethod.setAccessible(true);
            Field declaredField = aClass.getDeclaredField("INSTANCE");
            declaredField.setAccessible(true);
            Object obj = declaredField.get(null);
            declaredMethod.invoke(obj);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isProVersion() {
        // When AdConfig.shouldShowAd() is false this always reports pro. Otherwise the stored
        // "isPro" flag decides, defaulting to false.
        if (!AdConfig.shouldShowAd()) {
            return true;
        } else {
            return PreferenceUtil.getBoolean("isPro", false);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls below because BFYConfig.init is passed App.instance.
        instance = this;
        stopFinalizerWatchdog();
        // Runs before BFYConfig.init because the AppUtils getters used there depend on Utils being
        // initialised.
        Utils.init(this);
        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "yingyongbao", App.instance);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The ad id is the app name with "_android" appended.
        BFYAdMethod.initAd(this, AppUtils.getAppName() + "_android", true, AdConfig.getAdIds(), false);

        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "yingyongbao");
    }
}
