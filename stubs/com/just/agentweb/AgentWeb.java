// Stand-in for AgentWeb (com.just.agentweb.AgentWeb): the builder chain NetWebActivity uses hands on to a
// plain android.webkit.WebView added inside the given parent; go(url) loads the url.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    private final WebView webView;

    public enum SecurityType {
        STRICT_CHECK
    }

    public static class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private IAgentWebSettings settings;
        private android.webkit.WebChromeClient chromeClient;
        private android.webkit.WebViewClient viewClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * closeIndicator does nothing in this stub, which never adds the progress bar that
         * AgentWeb shows over the page and that this call turns off.
         */
        public Builder closeIndicator() {
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            viewClient = client;
            return this;
        }

        /**
         * setSecurityType, setOpenOtherPageWays and interceptUnkownUrl ignore their arguments in
         * this stub, while AgentWeb applies them to checking the page's JavaScript bridge and to
         * links that would open other apps.
         */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder interceptUnkownUrl() {
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(activity);
            AgentWeb agentWeb = new AgentWeb(webView);
            if (settings != null) {
                settings.toSetting(webView);
                if (settings instanceof AbsAgentWebSettings) ((AbsAgentWebSettings) settings).bindAgentWebSupport(agentWeb);
            }
            if (chromeClient != null) webView.setWebChromeClient(chromeClient);
            if (viewClient != null) webView.setWebViewClient(viewClient);
            parent.addView(webView, layoutParams);
            return agentWeb;
        }
    }

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(webView);
    }
}
