/*
 * Shows the about screen: app name, version text, rows that open the terms, privacy, precautions
 * and contact screens, and an update check. initViews fills the labels and runs a silent check,
 * while a tap on the update row runs the same check and reports when nothing is new. Both checks
 * lead into showUpdateDialog, whose dialogShowing flag stops a second dialog from stacking. The
 * privacy row and onResume share the "PrivacyPolicy" preference, which decides whether red_point
 * stays visible.
 */
package com.pellalor.h07y.hhiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.base.BaseActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import o.a.a.g_2;
import o.a.a.i_2;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.ivLogo)
    public ImageView ivLogo;
    @BindView(R.id.tvAppName)
    public TextView tvAppName;
    @BindView(R.id.tvVersion)
    public TextView tvVersion;
    @BindView(R.id.red_point)
    public TextView red_point;
    /**
     * Set true when an update dialog is built and reset only from the listener's b callback, so
     * the automatic and the manual check cannot open two dialogs at once.
     */
    public boolean dialogShowing;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @OnClick({R.id.flTermsOfUse, R.id.flPrivacyPolicy, R.id.flUpdate, R.id.ivPageBack, R.id.flPrecautions, R.id.flCallUs})
    public void onClick(View view) {
        //防连点
        if (BaseActivity.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.flUpdate:
                // The result arrives in a callback: a forced update opens a dialog without a close
                // icon, any other non-None type opens a closable one, and None only shows the
                // latest-version toast.
                BFYMethod.getUpdateType(false, true, updateType -> {
                    if (updateType != ShowUpdateType.ShowUpdateTypeNone) {
                        showUpdateDialog(updateType == ShowUpdateType.ShowUpdateTypeForceUpdate, true);
                    } else {
                        ToastUtils.showShort(R.string.toast_latest_version);
                    }
                });
                break;
            case R.id.flPrivacyPolicy:
                // Saves the current remote privacy value locally so that onResume's comparison
                // matches and the red point stays hidden on later visits.
                PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")));
                red_point.setVisibility(View.GONE);
                BFYMethod.openUrl(this, UrlType.UrlTypePrivacy);
                break;
            case R.id.flTermsOfUse:
                BFYMethod.openUrl(this, UrlType.UrlTypeUserAgreement);
                break;
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.flPrecautions:
                startActivity(new Intent(this, PrecautionsActivity.class));
                break;
            case R.id.flCallUs:
                startActivity(new Intent(this, CallUsActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the red point only when the saved value equals the current remote one; on a
        // mismatch its visibility is left untouched.
        if (PreferenceUtil.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            red_point.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvAppName.setText(AppUtils.getAppName());
        // With a version name of "1.2.0" this reads "Version 1.2.0 / " followed by what
        // getRelyVersion returns for "1.2.0".
        tvVersion.setText("Version " + AppUtils.getAppVersionName() + " / " + BFYMethod.getRelyVersion(AppUtils.getAppVersionName()));
        //自动获取更新
        BFYMethod.getUpdateType(false, false, updateType -> {
            if (updateType != ShowUpdateType.ShowUpdateTypeNone) {
                showUpdateDialog(updateType == ShowUpdateType.ShowUpdateTypeForceUpdate, false);
            }
        });
    }

    public final void showUpdateDialog(boolean isForce, boolean isShowToast) {
        // Returns at once while a dialog is up, so a later check result is dropped, not queued.
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        g_2.a(this)
                .b(R.layout.dialog_update)
                .b(false)
                .a(!isForce)
                .a(getResources().getColor(R.color.bg_30000))
                .a(new i_2.p() {
                    @Override
                    public void a(g_2 dialog) {
                    }

                    @Override
                    public void b(g_2 dialog) {
                        dialogShowing = false;
                    }
                })
                .a(dialog -> {
                    // INVISIBLE hides the dismiss icon on a forced update but keeps its layout
                    // space.
                    dialog.c(R.id.ivDismiss).setVisibility(isForce ? View.INVISIBLE : View.VISIBLE);
                })
                .a(R.id.ivDismiss, new int[0])
                .a((g_2 dialog, View v) -> {
                    BFYMethod.updateApk(this);
                    // For a forced update the dialog.a() call is skipped after updateApk, so the
                    // dialog stays on screen.
                    if (!isForce) {
                        dialog.a();
                    }
                }, R.id.tvUpdate)
                .c();
    }
}
