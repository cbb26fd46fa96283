/*
 * Shows a contact screen whose only action is closing it through the back icon; initViews just
 * sets the status bar style.
 */
package com.pellalor.h07y.hhiu;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellalor.h07y.hhiu.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

public class CallUsActivity extends BaseActivity {
    @BindView(R.id.tvCopyright)
    public TextView tvCopyright;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_call_us;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ImmersionBar bar = ImmersionBar.with(this);
        // false asks for light status bar icons; the setting takes effect only when init() runs on
        // the next line.
        bar.statusBarDarkFont(false);
        bar.init();
    }

    /**
     * A tap on the back icon closes this screen.
     */
    @OnClick(R.id.back_icon)
    public void onClick() {
        finish();
    }
}
