// Stand-in for the maker's SDK com.bafenyi.zh.bafenyilib: BFYMethod, the SDK's entry points.
// Every answer the maker's server would give comes from the local store of BFYConfig (SPUtils "bfy_config")
// or from what this stand-in recorded there before; pages open in the app's NetWebActivity, and share,
// score and update hand on to Android intents.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.blankj.utilcode.util.AppUtils;

public class BFYMethod {
    public static final String VERSION = "bfy-standin-1.0";

    private static boolean phoneState;

    public interface UpdateCallback {
        void a(Enum.ShowUpdateType type);
    }

    public interface ScoreOrShareCallback {
        void a(Enum.ShowActiveWindowType type);
    }

    public interface AdConfigCallback {
        void a(String adConfig);
    }

    public interface ReportCallback {
        void a(boolean newUser, String adKey, boolean adOldState);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String param(String key, String def) {
        return BFYConfig.getOtherParamsForKey(key, def);
    }

    public static boolean isReviewState() {
        return false;
    }

    public static boolean isShowAdState() {
        return true;
    }

    public static void setPhoneState(boolean state) {
        phoneState = state;
    }

    // "isShowNotification": "true" asks the app to offer the notification prompt.
    public static boolean isShowNotification(Activity activity) {
        return Boolean.parseBoolean(param("isShowNotification", "false"));
    }

    // "scoreOrShare": "score" or "share" asks for that prompt; anything else asks for none.
    // A score prompt is the SDK's own: it opens the store page, then calls back.
    public static void showScoreOrShare(Activity activity, Fragment fragment, ScoreOrShareCallback callback) {
        String type = param("scoreOrShare", "");
        if (type.equals("score")) {
            post(() -> {
                score(activity);
                callback.a(Enum.ShowActiveWindowType.ShowActiveWindowTypeScore);
            });
        } else if (type.equals("share")) {
            post(() -> callback.a(Enum.ShowActiveWindowType.ShowActiveWindowTypeShare));
        }
    }

    // "latestVersionCode" above the app's version code means an update; "forceUpdate" "true" makes it forced.
    public static void getUpdateType(boolean auto, boolean manual, UpdateCallback callback) {
        int latest = Integer.parseInt(param("latestVersionCode", "0"));
        Enum.ShowUpdateType type = Enum.ShowUpdateType.ShowUpdateTypeNone;
        if (latest > AppUtils.getAppVersionCode()) {
            type = Boolean.parseBoolean(param("forceUpdate", "false"))
                    ? Enum.ShowUpdateType.ShowUpdateTypeForceUpdate : Enum.ShowUpdateType.ShowUpdateTypeNormal;
        }
        Enum.ShowUpdateType answer = type;
        post(() -> callback.a(answer));
    }

    // A user is new until this report has run once; the run is recorded in the store ("reported").
    public static void splashReportStatistical(Activity activity, AdConfigCallback adConfigCallback, ReportCallback callback) {
        boolean newUser = !BFYConfig.store().getBoolean("reported", false);
        BFYConfig.store().put("reported", true);
        Log.i("BFYMethod", "report " + AppUtils.getAppPackageName() + " phoneState=" + phoneState + " newUser=" + newUser);
        post(() -> {
            adConfigCallback.a(param("adJson", ""));
            callback.a(newUser, param("adKey", ""), isShowAdState());
        });
    }

    // The more-app row is shown when a more-app page is configured ("moreAppUrl").
    public static void setShowMoreApp(View view) {
        view.setVisibility(param("moreAppUrl", "").isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static void openUrl(Activity activity, Enum.UrlType type) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.pellalor.h07y.hhiu.NetWebActivity");
        switch (type) {
            case UrlTypeUserAgreement:
                intent.putExtra("pageValue", 1);
                break;
            case UrlTypePrivacy:
                intent.putExtra("pageValue", 2);
                break;
            case UrlTypeFeedBack:
                intent.putExtra("pageValue", 3);
                intent.putExtra("web_url", param("feedbackUrl", ""));
                intent.putExtra("web_title", param("feedbackTitle", ""));
                break;
            case UrlTypeMoreApp:
                intent.putExtra("pageValue", 3);
                intent.putExtra("web_url", param("moreAppUrl", ""));
                intent.putExtra("web_title", param("moreAppTitle", ""));
                break;
        }
        activity.startActivity(intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("BFYMethod", "no activity for " + intent);
        }
    }

    private static String marketUrl() {
        return "market://details?id=" + AppUtils.getAppPackageName();
    }

    // "shareText": the text shared; by default the app's name and its store page.
    public static void share(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, param("shareText", AppUtils.getAppName() + " " + marketUrl()));
        start(context, Intent.createChooser(send, AppUtils.getAppName()));
    }

    public static void score(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl())));
    }

    // "updateUrl": where the new version is fetched; by default the app's store page.
    public static void updateApk(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(param("updateUrl", marketUrl()))));
    }

    public static String getRelyVersion(String name) {
        return VERSION;
    }
}
