// Stand-in for the maker's SDK com.bafenyi.zh.bafenyilib: BFYRequest, requests to the maker's server.
// The answer comes from the local store of BFYConfig ("moreAppPics") and is delivered on the main looper.
package com.bafenyi.zh.bafenyilib.request;

import android.os.Handler;
import android.os.Looper;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

import java.util.List;

public class BFYRequest {

    public interface MoreAppPicCallback {
        void a(boolean success, List<String> pics);
    }

    public static void getMoreAppPic(MoreAppPicCallback callback) {
        List<String> pics = BFYConfig.getMoreAppPics();
        new Handler(Looper.getMainLooper()).post(() -> callback.a(!pics.isEmpty(), pics));
    }
}
