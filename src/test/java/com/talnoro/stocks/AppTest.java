/*
 * Robolectric tests that drive the app as a user would, through tab clicks, the add dialog, back
 * key presses and calls on the web clients. The launcher activity is built fresh before each test.
 * Helpers find a tab view and its page fragment by the same tag, and build a WebViewActivity from
 * the intent that the launcher activity started. Checks read the shadows for loaded URLs, started
 * intents and dialogs. Started intents are consumed in the order they were queued.
 */
package com.talnoro.stocks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilezo.view.tab.TabItemView;
import com.brilezo.view.tab.TabView;
import com.brilezo.web_core.WebViewActivity;
import com.brilezo.web_core.WebViewFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each job of the app, driven from the launcher activity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Every expected address is this base plus a path, e.g. HOST + "gphone/kvlist.html?app=1" for
     * the main tab.
     */
    static final String HOST = "http://m.webapp.example/";
    MainActivity main;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the tab bar and first
        // page exist before each test.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    View tab(String tag) {
        return main.findViewById(R.id.tabMain).findViewWithTag(tag);
    }

    WebViewFragment tabPage(String tag) {
        return (WebViewFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static WebViewFragment screenPage(WebViewActivity screen) {
        // A web screen is expected to hold its page as the first fragment, and the cast fails if
        // another kind comes first.
        return (WebViewFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    static WebView web(WebViewFragment page) {
        // The page's view is cast to the platform WebView so its Robolectric shadow can report
        // loaded URLs, history and clients.
        return (WebView) page.getWebView().getView();
    }

    static void back(Activity activity) {
        // A full press is a down event followed by an up event, sent in that order.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    AddDialog openAdd() {
        tab("tab_add").performClick();
        // The add tab opens a dialog instead of switching pages, so the most recently shown dialog
        // is taken as the add menu.
        return (AddDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps an entry of the add menu and starts the web screen it asks for. */
    WebViewActivity openWebScreen(String entry) {
        openAdd().findViewById(R.id.tabAdd).findViewWithTag(entry).performClick();
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // queued one, or null once none are left.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric does not launch the started activity, so it is built here from the captured
        // intent to receive the same extras.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsTabBarAndMainPage() {
        TabView bar = main.findViewById(R.id.tabMain);
        // Four page tabs plus the add tab, which sits at index 2 and has no label.
        assertEquals(5, bar.getChildCount());
        assertEquals("Quotation", ((TextView) tab("tab_actual_quotation").findViewById(R.id.tabStr)).getText().toString());
        assertSame(tab("tab_add"), bar.getChildAt(2));
        assertNull(tab("tab_add").findViewById(R.id.tabStr));
        assertTrue(tab("tab_main").findViewById(R.id.drawTop).isSelected());
        assertTrue(tab("tab_main").findViewById(R.id.tabStr).isSelected());
        assertFalse(tab("tab_me").findViewById(R.id.tabStr).isSelected());
        // Only the main tab is selected at start, and its page has already loaded its address.
        assertEquals(HOST + "gphone/kvlist.html?app=1", shadowOf(web(tabPage("tab_main"))).getLastLoadedUrl());

        TabView coded = new TabView(main);
        // A bar built in code gets exactly one child per item passed to addItems.
        coded.addItems(new ArrayList<>(Arrays.asList(new TabItemView(R.drawable.tab_me, R.string.tab_me, "tab_me"))));
        assertEquals(1, coded.getChildCount());
    }

    @Test
    public void tabsShowTheirPagesAndKeepThem() {
        // Pairs of tag and expected path; each click must show that tab's page and leave the main
        // page hidden.
        String[][] tabs = {{"tab_actual_quotation", "gphone/ranking.html?app=1"},
                {"tab_funds", "tender/stockfunds.html?app=1"}, {"tab_me", "gpmember/index.html?app=1"}};
        for (String[] t : tabs) {
            tab(t[0]).performClick();
            assertEquals(HOST + t[1], shadowOf(web(tabPage(t[0]))).getLastLoadedUrl());
            assertFalse(tabPage(t[0]).isHidden());
            assertTrue(tabPage("tab_main").isHidden());
        }
        WebViewFragment funds = tabPage("tab_funds");
        tab("tab_funds").performClick();
        assertSame(funds, tabPage("tab_funds"));
        assertFalse(funds.isHidden());
        assertTrue(tabPage("tab_me").isHidden());
        // After visiting all four page tabs, clicking one again reuses its fragment, so the
        // manager still holds 4 and not 5.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void addOpensBottomMenuAndKeepsSelectedTab() {
        // Funds is selected first to show that the add dialog leaves the selected tab and its
        // visible page unchanged.
        tab("tab_funds").performClick();
        AddDialog dialog = openAdd();
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        TabView entries = dialog.findViewById(R.id.tabAdd);
        // 8 entries in 4 columns lay out as two rows.
        assertEquals(8, entries.getChildCount());
        assertEquals(4, entries.getColumnCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgCancel).getVisibility());
        assertTrue(tab("tab_funds").findViewById(R.id.drawTop).isSelected());
        assertFalse(tab("tab_add").findViewById(R.id.drawTop).isSelected());
        assertFalse(tabPage("tab_funds").isHidden());
    }

    @Test
    public void addEntriesOpenTheirPagesAndCancelCloses() {
        Dialog dialog = openAdd();
        View entries = dialog.findViewById(R.id.tabAdd);
        entries.findViewWithTag("add_topic").performClick();
        // Each tap starts its own activity, so two intents with the same address are queued and
        // read back in the loop.
        entries.findViewWithTag("add_topic").performClick();
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // The address travels in the "extra_load_url" extra, here without the "?app=1" suffix
            // the tab pages use.
            assertEquals(HOST + "gphone/huatlist.html", intent.getStringExtra("extra_load_url"));
        }
        dialog.findViewById(R.id.imgCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void webScreenLoadsItsAddressAndBackGoesBackThenCloses() {
        WebViewActivity screen = openWebScreen("add_question");
        WebView web = web(screenPage(screen));
        assertEquals(HOST + "gphone/pertw.html", shadowOf(web).getLastLoadedUrl());
        // Two history entries let the view go back once. With one entry left, the next back press
        // finishes the screen instead.
        shadowOf(web).pushEntryToHistory(HOST + "gphone/pertw.html");
        shadowOf(web).pushEntryToHistory(HOST + "gphone/next.html");
        back(screen);
        assertEquals(HOST + "gphone/pertw.html", web.getUrl());
        assertFalse(screen.isFinishing());
        back(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backInTabScreenGoesBackInShownPage() {
        tab("tab_me").performClick();
        WebView me = web(tabPage("tab_me"));
        shadowOf(me).pushEntryToHistory(HOST + "gpmember/index.html?app=1");
        shadowOf(me).pushEntryToHistory(HOST + "gpmember/next.html");
        back(main);
        assertEquals(HOST + "gpmember/index.html?app=1", me.getUrl());
        assertFalse(main.isFinishing());
        // The main page has no pushed history, so the back press after switching to it finishes
        // the activity.
        tab("tab_main").performClick();
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void linksOpenNewScreenFromTabPageAndLoadInPlaceInWebScreen() {
        WebView mainPage = web(tabPage("tab_main"));
        // The client is called directly as if the page followed a link. On a tab page this starts
        // a new web screen and leaves the tab's loaded address unchanged.
        shadowOf(mainPage).getWebViewClient().shouldOverrideUrlLoading(mainPage, HOST + "gphone/a.html");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(HOST + "gphone/a.html", intent.getStringExtra("extra_load_url"));
        assertEquals(HOST + "gphone/kvlist.html?app=1", shadowOf(mainPage).getLastLoadedUrl());

        WebView web = web(screenPage(openWebScreen("add_superior")));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HOST + "gphone/b.html");
        // The earlier web screen's intent was already consumed, so null shows that this link
        // started nothing further on the launcher activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(HOST + "gphone/b.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageJavascriptCloses() {
        WebViewActivity screen = openWebScreen("add_text");
        // The object registered under the name "android" is the page fragment itself, and its
        // webshut call finishes the screen.
        Object android = shadowOf(web(screenPage(screen))).getJavascriptInterface("android");
        ((WebViewFragment) android).webshut();
        assertTrue(screen.isFinishing());
        assertTrue(screenPage(screen).getWebView().getSettings().getJavaScriptEnabled());
    }

    @Test
    public void fileInputPicksAnImageOrNull() {
        WebViewActivity screen = openWebScreen("add_img");
        WebView web = web(screenPage(screen));
        // One result slot per round: round 0 answers RESULT_OK and round 1 answers
        // RESULT_CANCELED.
        final Uri[][] got = new Uri[2][];
        Uri image = Uri.parse("content://media/external/images/media/7");
        for (int i = 0; i < 2; i++) {
            final int n = i;
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    got[n] = value;
                }
            }, null);
            // The file input opens a chooser for images through startActivityForResult, and
            // receiveResult feeds back the answer.
            Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            shadowOf(screen).receiveResult(chooser, n == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    new Intent().setData(image));
        }
        assertArrayEquals(new Uri[]{image}, got[0]);
        // A cancelled pick yields null even though the result intent still carries the image.
        assertNull(got[1]);
    }
}
