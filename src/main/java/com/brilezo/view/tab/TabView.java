/*
 * A GridLayout bar of equal-width tabs: addItems inflates one view per TabItemView and sizes it
 * from the screen width, and each view's click handler updates curTab and lastTab, marks the
 * matching tag as selected and notifies the listener. Tags are compared with equals, so they must
 * be non-null and distinct. Clicks do nothing until setTabChangeListener has been called.
 * undoTabSelect depends on lastTab to return to the tab selected before the current one.
 */
package com.brilezo.view.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilezo.view.R;

import java.util.ArrayList;

/**
 * 底部菜单栏 适用于等宽
 */

public class TabView extends GridLayout {

    ArrayList<View> items = new ArrayList<>();

    String curTab;
    String lastTab;
    /**
     * When false, a click on the tab that is already current is ignored.
     */
    boolean canRepeatClick = false;
    int textColorsResId;
    /**
     * Mirrors setColumnCount; it stays 0 until that is called, and addItems then divides the width
     * by the item count instead.
     */
    int columnCount;

    private OnTabChangeListener listener;

    public TabView(Context context) {
        super(context);
        initView(null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @Override
    public void setColumnCount(int columnCount) {
        super.setColumnCount(columnCount);
        this.columnCount = columnCount;
    }

    private void initView(AttributeSet attrs) {
        //自定义资源获取
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.tabView);
        // With no attribute set, including the one-argument constructor's null attrs, the colors
        // fall back to R.color.defaultcolor.
        textColorsResId = typedArray.getResourceId(R.styleable.tabView_textColors, R.color.defaultcolor);
        typedArray.recycle();
    }

    /**
     * 设置Tab切换回调
     *
     * @param listener tabChange
     */
    public void setTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 添加Tab
     *
     * @param items tabItem
     */
    public void addItems(ArrayList<TabItemView> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Clearing first makes a second addItems call replace the tabs instead of appending to
        // them; curTab and lastTab are not reset.
        removeAllViews();
        this.items.clear();
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width;
        // On a 1080 px wide screen, a column count of 4 gives 270 px per item; with no count and 5
        // items, each gets 216 px.
        if (columnCount > 0) {
            width = manager.getDefaultDisplay().getWidth() / columnCount;
        } else {
            width = manager.getDefaultDisplay().getWidth() / items.size();
        }
        for (TabItemView item : items) {
            addItem(item, width);
        }
    }

    private void switchTab(String tag) {
        /* Tab切换 */
        for (View viewItem : items) {
            // Every item layout must contain drawTop, because its result is used without a null
            // check; tabStr is optional.
            viewItem.findViewById(R.id.drawTop).setSelected(viewItem.getTag().equals(tag));
            TextView tabText = viewItem.findViewById(R.id.tabStr);
            if (tabText != null) {
                tabText.setSelected(viewItem.getTag().equals(tag));
            }
        }
    }

    public void setCanRepeatClick(boolean canRepeatClick) {
        this.canRepeatClick = canRepeatClick;
    }

    private void addItem(TabItemView item, int itemWidth) {
        if (item == null) {
            return;
        }
        //获取布局
        final View itemView = LayoutInflater.from(getContext()).inflate(item.layoutResId, null);
        itemView.setTag(item.tag);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //允许重复点击或不是同一个 && 已设置回调
                if ((canRepeatClick || curTab == null || !curTab.equals(v.getTag())) && listener != null) {
                    // Saving the previous tab is what lets undoTabSelect return to it.
                    lastTab = curTab;
                    curTab = (String) v.getTag();
                    switchTab(curTab);
                    listener.onTabChange(curTab);
                }
            }
        });
        //图片
        ImageView drawTop = itemView.findViewById(R.id.drawTop);
        drawTop.setImageResource(item.drawTopResId);
        //文字
        TextView tabText = itemView.findViewById(R.id.tabStr);
        // A string resource of 0 means image only: the text view is hidden.
        if (tabText != null && item.strResId == 0) {
            tabText.setVisibility(GONE);
        } else if (tabText != null) {
            tabText.setText(item.strResId);
            // A state list lets the setSelected calls in switchTab change the text color.
            ColorStateList colorStateList = getResources().getColorStateList(textColorsResId);
            tabText.setTextColor(colorStateList);
        }

        items.add(itemView);
        addView(itemView, itemWidth, LayoutParams.WRAP_CONTENT);
    }

    public void performClick(String tag) {
        for (View viewItem : items) {
            // Only the first view with a matching tag is clicked; a null tag matches nothing, so
            // nothing happens.
            if (viewItem.getTag().equals(tag)) {
                viewItem.performClick();
                break;
            }
        }
    }

    public void undoTabSelect() {
        // The re-click goes through the normal click path, so the listener fires again for lastTab
        // and lastTab becomes the tab being left.
        performClick(lastTab);
    }

    public interface OnTabChangeListener {
        void onTabChange(String tag);
    }
}
