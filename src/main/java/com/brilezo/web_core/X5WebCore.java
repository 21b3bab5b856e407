package com.brilezo.web_core;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

public class X5WebCore {

    /**
     * 初始化X5内核环境
     */
    public static void setEnvironment(Context context) {
        // The application context is passed, so the engine holds no activity, and no callback is
        // given.
        QbSdk.initX5Environment(context.getApplicationContext(), null);
    }
}
