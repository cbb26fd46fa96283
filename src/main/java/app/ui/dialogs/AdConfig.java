/*
 * Gates advertising on two library flags and a locally stored purchase flag, and hands out ad slot
 * ids as one JSON string.
 */
package app.ui.dialogs;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

public class AdConfig {

    /**
     * 广告展示开关，true为开启，false为关闭
     */
    public static boolean shouldShowAd() {
        return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
    }

    /**
     * 是否隐藏广告：已购买 isPro 或广告开关关闭时为 true
     */
    public static boolean isAdHidden() {
        // Short-circuits: once isPro is stored as true, the library flags are not read at all.
        return PreferenceUtil.getBoolean("isPro", false) || !shouldShowAd();
    }

    //广告id
    public static String getAdIds() {
        // An escaped JSON object literal; callers must parse it.
        return "{\"gdt_id\":\"YOUR_GDT_APP_ID\",\"gdt_splash_id\":\"YOUR_GDT_SPLASH_ID\",\"gdt_video_id\":\"YOUR_GDT_VIDEO_ID\",\"gdt_banner_id\":\"\",\"gdt_insert_id\":\"\",\"gdt_native_id\":\"\",\"tt_id\":\"YOUR_TT_APP_ID\",\"tt_splash_id\":\"YOUR_TT_SPLASH_ID\",\"tt_video_id\":\"YOUR_TT_VIDEO_ID\",\"tt_banner_id\":\"\",\"tt_insert_id\":\"\",\"tt_native_id\":\"\"}";
    }
}
