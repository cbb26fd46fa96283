/*
 * Shows a web page inside the activity and takes the address and title from the pageValue intent
 * extra. Values 1 and 2 load fixed terms-of-use and privacy pages, and 3 loads the web_url extra
 * under the web_title extra. initViews builds the AgentWeb instance into lnWeb, and the activity's
 * pause, resume and destroy callbacks forward to its web lifecycle. The view client shows the
 * progress bar while a page loads and hides it when loading ends. The chrome client feeds the
 * bar's progress, and SSL errors cancel the load.
 */
package com.pellalor.h07y.hhiu;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.pellalor.h07y.hhiu.base.BaseActivity;

public class NetWebActivity extends BaseActivity {

    @BindView(R.id.lnWeb)
    LinearLayout lnWeb;
    @BindView(R.id.tv_title)
    TextView tvPageTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Created in initViews. The lifecycle overrides dereference it, so they rely on initViews
     * having run first.
     */
    private AgentWeb agentWeb;
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs on every page start, including pages reached by navigation inside the view, so
            // the bar reappears for each load.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            if (handler != null) {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is copied straight into the bar.
            if (progressBar != null) progressBar.setProgress(newProgress);
        }
    };

    /**
     * Only an empty bindAgentWebSupport hook is supplied, so the library's own default web
     * settings apply.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super runs before the web view is torn down here, whereas onPause and onResume forward
        // to the web view before calling super.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Stays empty when pageValue is missing (default -1) or outside 1 to 3, and the title then
        // keeps whatever the layout sets.
        String url = "";
        int pageValue = getIntent().getIntExtra("pageValue", -1);
        String webUrl = getIntent().getStringExtra("web_url");
        String webTitle = getIntent().getStringExtra("web_title");
        switch (pageValue) {
            case 1:
                url = "https://h5.company.example/privacy/service-protocol.html";
                tvPageTitle.setText(R.string.terms_of_use);
                break;
            case 2:
                url = "https://h5.company.example/privacy/index-cn.html";
                tvPageTitle.setText(R.string.privacy_policy);
                break;
            case 3:
                // Only this case reads web_url and web_title. Both come straight from the caller's
                // intent and are null if those extras were not put.
                url = webUrl;
                Log.i("web_url", "initView: " + url);
                tvPageTitle.setText(webTitle);
                break;
        }

        // The web view fills lnWeb. Navigation that would open another page or app asks the user
        // first (ASK), and unknown URLs are intercepted.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(lnWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setAgentWebWebSettings(getSettings())
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_net_web;
    }

    /**
     * The back icon closes the page without setting a result.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
