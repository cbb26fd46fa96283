/*
 * Shows the precautions screen with light status-bar text and closes when the back icon is tapped.
 */
package com.pellalor.h07y.hhiu;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellalor.h07y.hhiu.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

public class PrecautionsActivity extends BaseActivity {

    @BindView(R.id.tvCopyright)
    TextView tvCopyright;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Obtained for this activity; statusBarDarkFont(false) is applied before init() is called.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(false);
        bar.init();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_precaution;
    }

    /**
     * Finishing sets no result for the caller.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
