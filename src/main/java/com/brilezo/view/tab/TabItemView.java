/*
 * Holds what one tab needs (layout, top image, text resource and tag); the three-argument
 * constructor keeps the default view_tab layout, while the four-argument one overrides it.
 */
package com.brilezo.view.tab;

import com.brilezo.view.R;

public class TabItemView {
    int layoutResId = R.layout.view_tab;
    int drawTopResId;
    int strResId;
    String tag;

    public TabItemView(int layoutResId, int drawTopResId, int strResId, String tag) {
        this.layoutResId = layoutResId;
        this.drawTopResId = drawTopResId;
        this.strResId = strResId;
        this.tag = tag;
    }

    public TabItemView(int drawTopResId, int strResId, String tag) {
        this.drawTopResId = drawTopResId;
        this.strResId = strResId;
        this.tag = tag;
    }
}
