// Stand-in for the maker's SDK com.bafenyi.zh.bafenyilib: BFYConfig, the app's ids and the remote parameters.
// The maker's server is replaced by a local store (SPUtils "bfy_config") that a run or a test sets;
// an unset key gives the caller's default.
package com.bafenyi.zh.bafenyilib.config;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class BFYConfig {
    public static final String STORE = "bfy_config";

    private static String appId = "";
    private static String appSecret = "";

    public static void init(String appName, String packageName, String id, String secret, String versionName,
                            String versionCode, String channelName, Application application) {
        appId = id;
        appSecret = secret;
    }

    public static SPUtils store() {
        return SPUtils.getInstance(STORE);
    }

    public static String getOtherParamsForKey(String key, String def) {
        return store().getString(key, def);
    }

    public static String getAdServer() {
        return store().getString("adServer", "");
    }

    public static String getStaticticalAppid() {
        return appId;
    }

    public static String getStatisticalAppSecret() {
        return appSecret;
    }

    // "moreAppPics": picture urls separated by commas.
    public static List<String> getMoreAppPics() {
        List<String> pics = new ArrayList<>();
        for (String pic : store().getString("moreAppPics", "").split(",")) {
            if (!pic.trim().isEmpty()) pics.add(pic.trim());
        }
        return pics;
    }
}
