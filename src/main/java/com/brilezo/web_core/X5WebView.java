package com.brilezo.web_core;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {
    boolean transNewWebVew;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //网页通过 android.webshut() 等调用
        getSettings().setJavaScriptEnabled(true);
    }
}
