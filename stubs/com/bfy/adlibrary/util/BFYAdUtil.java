// Stand-in for the ad SDK com.bfy.adlibrary: BFYAdUtil, the ad SDK's own records.
// Values live in the SharedPreferences file "bfy_ad"; BFYAdMethod records "bfy_current_date" (the day a home
// pop ad was last shown, in getCurrentTime's format).
package com.bfy.adlibrary.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BFYAdUtil {
    public static final String STORE = "bfy_ad";

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
