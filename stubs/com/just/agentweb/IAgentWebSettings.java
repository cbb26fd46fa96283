// Stand-in for AgentWeb's com.just.agentweb.IAgentWebSettings: settings applied to the WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    void toSetting(WebView webView);
}
