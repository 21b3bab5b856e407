/*
 * A web view for the Tencent X5 engine that turns on JavaScript and handles every followed link
 * itself. Its flag chooses whether a link starts a new WebViewActivity with that address or is
 * loaded in this same view.
 */
package com.brilezo.web_core;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {
    /**
     * Defaults to false, so links load in place unless something sets this flag to true.
     */
    boolean transNewWebView;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //网页通过 android.webshut() 等调用
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //标签页中点击的链接在新的WebViewActivity中打开，否则在本页加载
                if (transNewWebView) {
                    WebViewActivity.startActivity(getContext(), url);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the engine the link was handled here, so it does not also
                // load the address itself.
                return true;
            }
        });
    }
}
