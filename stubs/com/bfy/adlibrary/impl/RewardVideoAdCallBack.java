// Stand-in for the ad SDK com.bfy.adlibrary: the reward video callback.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo(boolean isSuccess);

    void onGetReward(boolean isSuccess, int amount, String rewardName, int code, String info);

    void onCloseRewardVideo(boolean isSuccess);

    void onErrorRewardVideo(boolean isError, String type, int code, boolean isFail);
}
