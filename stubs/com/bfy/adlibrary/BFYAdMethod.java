// Stand-in for the ad SDK com.bfy.adlibrary: BFYAdMethod. No ad network is reached: every ad is "shown"
// and ends at once, its callbacks posted on the main looper in the SDK's order (a reward video is shown and
// closed as watched, a splash ad ends in skipNextPager, a home pop ad completes).
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.bfy.adlibrary.util.BFYAdUtil;

public class BFYAdMethod {

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initAd(Context context, String appName, boolean isDebug, String adJson, boolean isPro) {
        Log.i("BFYAdMethod", "initAd " + appName + " " + adJson);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson,
                                    boolean isPro, String splashAd, SplashAdCallBack callBack) {
        post(() -> {
            if (!isPro) callBack.OnShow(true);
            callBack.skipNextPager();
        });
    }

    public static void showHomePopAd(Activity activity, String adServer, String adJson, boolean isAdHidden,
                                     String isShowAd, HomePopAdCallback callback) {
        post(() -> {
            callback.onRequestAd();
            callback.getPopAdSuccess(!isAdHidden);
            if (!isAdHidden) {
                BFYAdUtil.putValue(activity, "bfy_current_date", BFYAdUtil.getCurrentTime());
                callback.onShowHomePopAd();
            }
            callback.onCompleteHomePopAd();
        });
    }

    public static void showRewardVideoAd(Activity activity, boolean isShow, String adServer, String adJson,
                                         RewardVideoAdCallBack callBack) {
        post(() -> callBack.onShowRewardVideo(true));
        post(() -> callBack.onCloseRewardVideo(true));
    }

    public static void showTaskRewardVideoAd(Activity activity, boolean isShow, String adServer, String adJson,
                                             RewardVideoAdCallBack callBack) {
        showRewardVideoAd(activity, isShow, adServer, adJson, callBack);
    }
}
