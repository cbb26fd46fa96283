// Stand-in for the maker's SDK com.bafenyi.zh.bafenyilib: PreferenceUtil, the app's key-value store.
// Backed by blankj SPUtils' default store, so values written through SPUtils.getInstance() are read here.
package com.bafenyi.zh.bafenyilib.util;

import com.blankj.utilcode.util.SPUtils;

public class PreferenceUtil {

    public static int getInt(String key, int def) {
        return SPUtils.getInstance().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return SPUtils.getInstance().getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SPUtils.getInstance().getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return SPUtils.getInstance().getString(key, def);
    }

    public static void put(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void putLong(String key, long value) {
        SPUtils.getInstance().put(key, value);
    }
}
