// Stand-in for the ad SDK com.bfy.adlibrary: the splash ad callback.
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnShow(boolean isShow);

    void OnClick();

    void OnError(boolean isLoadFail, String msg, int code);

    void skipNextPager();
}
