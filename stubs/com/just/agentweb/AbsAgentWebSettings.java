// Stand-in for AgentWeb's com.just.agentweb.AbsAgentWebSettings: enables JavaScript and DOM storage on the
// WebView, then hands the AgentWeb to the subclass's bindAgentWebSupport.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {

    @Override
    public void toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
