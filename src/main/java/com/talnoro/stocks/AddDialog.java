/*
 * A full-width dialog anchored to the bottom of the screen, holding a four-column TabView of eight
 * posting options. Each tap maps the item's tag to a page URL and opens it in WebViewActivity.
 * Repeat clicks are enabled so the same option can be picked again, and the dialog stays open
 * after it launches a page.
 */
package com.talnoro.stocks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brilezo.view.tab.TabItemView;
import com.brilezo.view.tab.TabView;
import com.brilezo.web_core.WebViewActivity;

import java.util.ArrayList;

public class AddDialog extends Dialog implements TabView.OnTabChangeListener {
    TabView mTab;

    /**
     * These strings serve as view tags; onTabChange compares against them to choose the URL.
     */
    String ADD_TEXT = "add_text";
    String ADD_IMG = "add_img";
    String ADD_FREE_ESSAY = "add_free_essay";
    String ADD_PAY_ESSAY = "add_pay_essay";
    String ADD_STOCKS_COMMENT = "add_stocks_comment";
    String ADD_TOPIC = "add_topic";
    String ADD_QUESTION = "add_question";
    String ADD_SUPERIOR = "add_superior";

    public AddDialog(@NonNull Context context) {
        super(context);
    }

    public AddDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AddDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add);

        Window window = getWindow();
        // This must happen after setContentView; together with MATCH_PARENT width, it makes the
        // dialog a full-width sheet at the bottom.
        window.setGravity(Gravity.BOTTOM);  //dialog显示在底部
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        findViewById(R.id.imgCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //添加
        mTab = findViewById(R.id.tabAdd);
        // The tabs act as buttons here; without repeat clicks, a second tap on the same option
        // would be ignored.
        mTab.setCanRepeatClick(true);
        mTab.setTabChangeListener(this);
        // It must come before addItems, which reads the count: eight items form two rows, each a
        // quarter of the screen wide.
        mTab.setColumnCount(4);
        ArrayList<TabItemView> itemList = new ArrayList<>();
        // All items use the dialog's own layout instead of TabView's default view_tab.
        int itemLayout = R.layout.dialog_item_add;
        itemList.add(new TabItemView(itemLayout, R.drawable.dialog_add_text, R.string.add_text, ADD_TEXT));
        itemList.add(new TabItemView(itemLayout, R.drawable.dialog_add_img, R.string.add_img, ADD_IMG));
        itemList.add(new TabItemView(itemLayout, R.drawable.dialog_add_free_essay, R.string.add_free_essay, ADD_FREE_ESSAY));
        itemList.add(new TabItemView(itemLayout, R.drawable.dialog_add_pay_essay, R.string.add_pay_essay, ADD_PAY_ESSAY));
        itemList.add(new TabItemView(itemLayout, R.drawable.dialog_add_stocks_comment, R.string.add_stocks_comment, ADD_STOCKS_COMMENT));
        itemList.add(new TabItemView(itemLayout, R.drawable.dialog_add_topic, R.string.add_topic, ADD_TOPIC));
        itemList.add(new TabItemView(itemLayout, R.drawable.dialog_add_question, R.string.add_question, ADD_QUESTION));
        itemList.add(new TabItemView(itemLayout, R.drawable.dialog_add_superior, R.string.add_superior, ADD_SUPERIOR));

        mTab.addItems(itemList);
    }

    @Override
    public void onTabChange(String tag) {
        // An unknown tag leaves an empty URL, which is still passed on.
        String loadUrl = "";
        if (ADD_TEXT.equals(tag)) {
            loadUrl = "http://m.webapp.example/gphone/release.html";
        } else if (ADD_IMG.equals(tag)) {
            loadUrl = "http://m.webapp.example/gphone/release.html";
        } else if (ADD_FREE_ESSAY.equals(tag)) {
            loadUrl = "http://m.webapp.example//gphone/particle.html?wz_type=2";
        } else if (ADD_PAY_ESSAY.equals(tag)) {
            loadUrl = "http://m.webapp.example//gphone/particle.html?wz_type=3";
        } else if (ADD_STOCKS_COMMENT.equals(tag)) {
            loadUrl = "http://m.webapp.example/gphone/hotstock.html";
        } else if (ADD_TOPIC.equals(tag)) {
            loadUrl = "http://m.webapp.example/gphone/huatlist.html";
        } else if (ADD_QUESTION.equals(tag)) {
            loadUrl = "http://m.webapp.example/gphone/pertw.html";
        } else if (ADD_SUPERIOR.equals(tag)) {
            loadUrl = "http://m.webapp.example/gphone/sindex.html";
        }
        // The dialog is not dismissed, so it stays open under the new activity.
        WebViewActivity.startActivity(getContext(), loadUrl);
    }
}
