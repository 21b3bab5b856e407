/*
 * Hosts a single WebViewFragment that loads the URL passed through startActivity; the Back key
 * steps back through the page history before it closes the activity.
 */
package com.brilezo.web_core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

public class WebViewActivity extends AppCompatActivity {
    WebViewFragment webFragment;
    private static String LOAD_URL = "extra_load_url";
    String mLoadUrl = "";

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle extra = new Bundle();
        extra.putString(LOAD_URL, url);
        intent.putExtras(extra);
        // The same bundle is attached as the intent extras, which initData reads, and is also
        // passed as the start options.
        context.startActivity(intent, extra);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        initData();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        webFragment = WebViewFragment.create(mLoadUrl);
        transaction.add(R.id.container, webFragment);
        transaction.commit();

    }

    private void initData() {
        // Extras must be present; when the URL extra is missing, mLoadUrl stays "".
        if (getIntent().getExtras().getString(LOAD_URL) != null) {
            mLoadUrl = getIntent().getExtras().getString(LOAD_URL);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getWebView returns null while the fragment has no view, so this relies on the fragment's
        // view being alive.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment.getWebView().canGoBack()) {
            webFragment.getWebView().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
