/*
 * The main screen, with a five-tab bar. Each content tab shows a WebViewFragment that is created
 * once, registered under its tag, and afterwards only hidden or shown, so its page keeps its
 * state. The add tab instead opens AddDialog and restores the previous selection. The Back key
 * steps back in the current fragment's page history.
 */
package com.talnoro.stocks;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.brilezo.utils.fragment.FragmentUtils;
import com.brilezo.view.tab.TabItemView;
import com.brilezo.view.tab.TabView;
import com.brilezo.web_core.WebViewFragment;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements TabView.OnTabChangeListener {

    TabView mTab;
    WebViewFragment webFragment;

    String TAB_MAIN = "tab_main";
    String TAB_ACTUAL_QUOTATION = "tab_actual_quotation";
    String TAB_ADD = "tab_add";
    String TAB_FUNDS = "tab_funds";
    String TAB_ME = "tab_me";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTab();
        // initTab has already set the listener, so this click selects the main tab and creates its
        // fragment.
        mTab.performClick(TAB_MAIN);
    }

    private void initTab() {
        mTab = findViewById(R.id.tabMain);
        mTab.setTabChangeListener(this);
        ArrayList<TabItemView> itemList = new ArrayList<>();
        itemList.add(new TabItemView(R.drawable.tab_main, R.string.tab_main, TAB_MAIN));
        itemList.add(new TabItemView(R.drawable.tab_actual_quotation, R.string.tab_actual_quotation, TAB_ACTUAL_QUOTATION));
        // Uses a custom layout with string id 0, so the add tab shows only its image.
        itemList.add(new TabItemView(R.layout.item_add, R.drawable.tab_add, 0, TAB_ADD));
        itemList.add(new TabItemView(R.drawable.tab_funds, R.string.tab_funds, TAB_FUNDS));
        itemList.add(new TabItemView(R.drawable.tab_me, R.string.tab_me, TAB_ME));
        mTab.addItems(itemList);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webFragment is null until the first tab change; the null check covers that.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment != null && webFragment.getWebView().canGoBack()) {
            webFragment.getWebView().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabChange(String tag) {
        if (TAB_ADD.equals(tag)) {
            Dialog dialog = new AddDialog(this, R.style.BottomDialog);
            dialog.show();
            // Example: with main current, tapping add sets lastTab to main and curTab to add; undo
            // re-clicks main, which passes the different-tab check and calls this method again
            // with main.
            mTab.undoTabSelect();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Hiding everything first ensures that only the fragment added or shown below is
            // visible.
            FragmentUtils.hideAllFragment(this, transaction);

            // A lookup by tag reuses the fragment created on an earlier visit.
            WebViewFragment fragment = (WebViewFragment) FragmentUtils.getFragmentByTag(this, tag);

            if (fragment == null) {
                String loadUrl = "";
                if (TAB_MAIN.equals(tag)) {
                    loadUrl = "http://m.webapp.example/gphone/kvlist.html?app=1";
                } else if (TAB_ACTUAL_QUOTATION.equals(tag)) {
                    loadUrl = "http://m.webapp.example/gphone/ranking.html?app=1";
                } else if (TAB_FUNDS.equals(tag)) {
                    loadUrl = "http://m.webapp.example/tender/stockfunds.html?app=1";
                } else if (TAB_ME.equals(tag)) {
                    loadUrl = "http://m.webapp.example/gpmember/index.html?app=1";
                }
                fragment = WebViewFragment.create(loadUrl);
                // This is set before the transaction adds the fragment, so onCreateView sees it.
                fragment.transNewWebView(true);

                // The tag used here is what getFragmentByTag finds on later visits.
                transaction.add(R.id.container, fragment, tag);
            } else {
                transaction.show(fragment);
            }
            webFragment = fragment;

            transaction.commitAllowingStateLoss();
            // Running the transaction now attaches the fragment before the next tab change looks
            // it up by tag.
            getSupportFragmentManager().executePendingTransactions();
        }
    }
}
