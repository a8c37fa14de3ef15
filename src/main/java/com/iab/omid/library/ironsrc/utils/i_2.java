/*
 * Passes a script to GameState for injection into a WebView, either on its own or together with a
 * set of regex strings and a callback.
 */
package com.iab.omid.library.ironsrc.utils;

import android.webkit.WebView;

import java.util.Set;

import webview.GameState;

public class i_2 {
    public void a(WebView webView, String script) {
        GameState.injectScript(webView, script);
    }

    public void a(WebView webView, String script, Set<String> whitelistRegexList, GameState.Card callback) {
        GameState.injectScriptWithCallback(webView, script, whitelistRegexList, callback);
    }
}
