/*
 * A fragment showing an X5WebView that loads the URL from its arguments. It exposes itself to page
 * script as "android" so the page can call webshut. It routes the page's file-chooser requests to
 * a system image picker and hands the picked Uri back through the stored ValueCallback in
 * onActivityResult. Pause and resume are forwarded to the web view, which is destroyed in
 * onDestroy. getWebView returns null between onDestroyView and the next onCreateView.
 */
package com.brilezo.web_core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebViewFragment extends Fragment {


    private X5WebView mWebView;
    /**
     * True from the end of onCreateView until onDestroyView; it gates getWebView.
     */
    private boolean mIsWebViewAvailable;
    /**
     * At most one pending callback of each kind is kept; each is cleared once it has received a
     * value.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    private static String LOAD_URL = "extra_load_url";
    String mLoadUrl = "";

    /**
     * Copied into the web view in onCreateView, so it only takes effect if set before the view is
     * created.
     */
    boolean transNewWebView;

    public static WebViewFragment create(String loadUrl) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LOAD_URL, loadUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_web, null);
        X5WebCore.setEnvironment(getContext());
        // When the view is recreated, the previous web view is destroyed before the new layout's
        // one replaces it.
        if (mWebView != null) {
            mWebView.destroy();
        }

        initData();

        mWebView = fragmentView.findViewById(R.id.web_main);
        if (mLoadUrl != null) {
            mWebView.loadUrl(mLoadUrl);
            mWebView.transNewWebView = transNewWebView;
        } else {
            Toast.makeText(getActivity(), "无加载网址", Toast.LENGTH_SHORT).show();
        }

        // Only methods marked @JavascriptInterface, here webshut, can be called by page script as
        // android.webshut().
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Every chooser entry point stores its callback and then opens the same picker with
            // request code 0.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                // Returning true tells the web view that filePathCallback will be answered.
                return true;
            }
        });
        mIsWebViewAvailable = true;
        return fragmentView;
    }

    @JavascriptInterface
    public void webshut() {
        Log.d("pea-web", "closeWeb");
        // Finishes the hosting activity; it needs the fragment to be attached.
        getActivity().finish();
    }

    private void initData() {
        if (getArguments().getString(LOAD_URL) != null) {
            mLoadUrl = getArguments().getString(LOAD_URL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //文件选择结果回传给网页
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != uploadFile) {
                        // If no intent came back, the page receives a null Uri.
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (null != uploadFiles) {
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        // The multi-file callback always gets a one-element array, for example
                        // [null] when no data came back.
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    private void openFileChooseProcess() {
        // Asks for openable image content only, in a chooser titled with the app name.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.app_name)), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        mIsWebViewAvailable = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    public X5WebView getWebView() {
        // Callers in the activities call methods on this result directly, so they rely on the view
        // being alive.
        return mIsWebViewAvailable ? mWebView : null;
    }

    public void transNewWebView(boolean transNewWebView) {
        // It must be called before the fragment's view is created; MainActivity calls it right
        // after create.
        this.transNewWebView = transNewWebView;
    }
}
