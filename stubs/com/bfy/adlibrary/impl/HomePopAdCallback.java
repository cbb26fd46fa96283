// Stand-in for the ad SDK com.bfy.adlibrary: the home pop ad callback.
package com.bfy.adlibrary.impl;

public interface HomePopAdCallback {
    void onRequestAd();

    void getPopAdSuccess(boolean isSuccess);

    void onShowHomePopAd();

    void onClickClose();

    void onCompleteHomePopAd();
}
