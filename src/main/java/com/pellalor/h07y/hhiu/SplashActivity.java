/*
 * Launch screen that, when no version name is stored or the stored one differs from the current
 * one, leads the user through a chain of dialogs before starting the ad and statistics flow;
 * otherwise it starts that flow at once. initSplashAd passes on whether phone state may be read,
 * reports startup statistics, initialises ads from the returned config, and then either shows a
 * splash ad or opens MainActivity. The skip button, the ad's skipNextPager callback and the no-ad
 * branch all move on through openMainActivity. Back key presses are consumed while the screen is
 * shown.
 */
package com.pellalor.h07y.hhiu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.pellalor.h07y.hhiu.base.BaseActivity;

import app.ui.dialogs.DialogCallback;
import app.ui.dialogs.PrivacyDialogs;

public class SplashActivity extends BaseActivity {


    @BindView(R.id.splash_container)
    public FrameLayout splashContainer;
    @BindView(R.id.skipView)
    public TextView skipView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);//禁用左滑关闭页面
        // A stored professionDegree of 0 is taken as unset, so the three defaults are seeded once.
        // Any later nonzero value is left alone.
        if (PreferenceUtil.getInt("professionDegree", 0) == 0) {
            PreferenceUtil.put("professionDegree", 60);
            PreferenceUtil.put("beatNum", 4);
            PreferenceUtil.put("notePosition", 0);
        }
        ImmersionBar.showStatusBar(getWindow());
        // Tapping skip goes straight to MainActivity, even if the ad flow has not finished.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipToMain(SplashActivity.this);
            }
        });

        // app_version holds the version name saved when the first dialog was last confirmed. An
        // empty value, or any mismatch after an upgrade changes the version name, runs the dialog
        // chain again.
        String storedVersion = SPUtils.getInstance().getString("app_version", "");
        Log.e("log11",storedVersion);
        if (TextUtils.isEmpty(storedVersion) || !storedVersion.equals(AppUtils.getAppVersionName())) {
            // Confirming the first dialog saves the current version name, so the chain is not
            // shown again until that name changes.
            PrivacyDialogs.showPermissionTips(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    SPUtils.getInstance().put("app_version", AppUtils.getAppVersionName());
                    PrivacyDialogs.dismissPermissionDialog();
                    PrivacyDialogs.showSplashPermission(SplashActivity.this, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            PrivacyDialogs.dismissPermissionDialog();
                            // PhoneState is set and the ad flow started here only when all three
                            // permissions are already granted. Otherwise the system request is
                            // made, and onRequestPermissionsResult continues the flow under
                            // request code 1315.
                            if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                PreferenceUtil.put("PhoneState", true);
                                initSplashAd();
                            } else {
                                ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1315);
                            }

                        }

                        @Override
                        public void onCancel() {
                            PrivacyDialogs.dismissPermissionDialog();
                            // Declining the permission dialog still starts the ad flow, only with
                            // PhoneState false.
                            PreferenceUtil.put("PhoneState", false);
                            startSplashFlow(SplashActivity.this);

                        }
                    });
                }

                @Override
                public void onCancel() {
                    // Declining the first dialog shows another one. Confirming it only dismisses
                    // it, and cancelling finishes this activity.
                    PrivacyDialogs.showPrivacyPolicy(SplashActivity.this, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            PrivacyDialogs.dismissPrivacyDialog();
                        }

                        @Override
                        public void onCancel() {
                            SplashActivity.this.finish();
                        }
                    });
                }
            });
        } else {
            // The stored version name matches the current one, so no dialogs are shown.
            Log.e("log11", AppUtils.getAppVersionName());
            initSplashAd();
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    /**
     * Reads PhoneState, which the dialogs and the permission result write, so it runs after those
     * choices. The first lambda gets the ad config and initialises the ad library with the app
     * name plus "_android"; the second lambda picks the next screen.
     */
    public final void initSplashAd() {
        if (PreferenceUtil.getBoolean("PhoneState", false)) {
            BFYMethod.setPhoneState(true);
        } else {
            BFYMethod.setPhoneState(false);
        }
        BFYMethod.splashReportStatistical(SplashActivity.this,
                adConfig -> BFYAdMethod.initAd(SplashActivity.this, getResources().getString(R.string.app_name) + "_android", false, adConfig, false),
                (newUser, adKey, adOldState) -> {
                    // Seeds PrivacyPolicy with "0" only when the stored value is empty or absent,
                    // so an existing value is kept.
                    if (PreferenceUtil.getString("PrivacyPolicy", "").equals(""))
                        PreferenceUtil.put("PrivacyPolicy", "0");
                    // The splash ad is shown only to a user who is not new while the ad state
                    // allows it; every other case opens MainActivity directly.
                    if (!newUser && BFYMethod.isShowAdState()) {
                        showSplashAd();
                    } else {
                        openMainActivity();
                    }
                });
    }


    /**
     * Static wrapper that passes the activity in explicitly; it has the same effect as calling
     * initSplashAd on it.
     */
    public static void startSplashFlow(SplashActivity splashActivity) {
        splashActivity.initSplashAd();
    }


    /**
     * Returns early when MainActivity is already on top, so the skip button and the ad callback
     * cannot open it twice. finish() takes the splash off the back stack.
     */
    public final void openMainActivity() {
        if (ActivityUtils.getTopActivity() instanceof MainActivity)
            return;

        SPUtils.getInstance().put("IS_VIDEO", 0);
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    public static void skipToMain(SplashActivity splashActivity) {
        splashActivity.openMainActivity();
    }

    /**
     * Returning true consumes the key, so Back cannot close the splash screen; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //申请权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("afasf", "33");
        // A null skipView means the view fields are not set, so the result is ignored.
        if (skipView == null) return;
        // An empty permissions array is ignored. Only READ_PHONE_STATE decides PhoneState, and the
        // ad flow starts whether or not any permission was granted.
        if (permissions.length != 0 && requestCode == 1315) {
            if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.put("PhoneState", true);
            }
            initSplashAd();
        }
    }


    /**
     * 展示开屏广告
     */
    public final void showSplashAd() {

        // Does nothing unless this activity is on top; in that case MainActivity is not opened
        // from here either.
        if (!(ActivityUtils.getTopActivity() instanceof SplashActivity))
            return;

        // isPro goes to the ad library together with the ad server and the values stored under
        // adJson and splashAd, with an empty string as each fallback.
        boolean isPro = PreferenceUtil.getBoolean("isPro", false);

        BFYAdMethod.showSplashAd(SplashActivity.this, splashContainer, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), isPro, BFYConfig.getOtherParamsForKey("splashAd", ""), new SplashAdCallBack() {
            @Override
            public void OnShow(boolean isShow) {

            }

            @Override
            public void OnClick() {

            }

           @Override
            public void OnError(boolean isLoadFail, String msg, int code) {

            }

            // Only this callback moves on; the show, click and error callbacks do nothing here.
            @Override
            public void skipNextPager() {
                skipToMain(SplashActivity.this);
            }
        });


    }
}
