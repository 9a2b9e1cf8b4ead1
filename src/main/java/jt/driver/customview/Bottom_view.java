/*
 * Builds a horizontal tab bar in two steps: addItem collects labels, then initialise inflates one
 * bottom_tab_item per label and adds it with equal weight. Clicking a tab calls setCurrentTab,
 * which marks that tab's icon as selected, colours its text black and the rest grey, stores the
 * index and notifies the listener.
 */
package jt.driver.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jt.driver.R;

/**
 * The main screen's bottom tab bar: one tab per added item, equal widths; the selected tab's
 * icon is selected and its text dark.
 */
public class Bottom_view extends LinearLayout {
    private final List<String> items = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    /**
     * -1 means no tab is selected; initialise does not select one, so the caller has to call
     * setCurrentTab.
     */
    private int currentTab = -1;

    public Bottom_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Bottom_view addItem(String item) {
        items.add(item);
        return this;
    }

    public Bottom_view setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Call once, after every addItem; labels added later get no tab, and each call adds a fresh
     * set of views.
     */
    public void initialise() {
        for (int i = 0; i < items.size(); i++) {
            View tab = inflate(getContext(), R.layout.bottom_tab_item, null);
            ((TextView) tab.findViewById(R.id.icon_text)).setText(items.get(i));
            final int position = i;
            tab.setOnClickListener(v -> setCurrentTab(position));
            // A width of 0 with weight 1 splits the bar equally, for example four tabs get a
            // quarter each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * An index outside the tabs leaves every tab unselected but is still stored and reported. The
     * listener also fires when the same tab is chosen again.
     */
    public void setCurrentTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).findViewById(R.id.icon_img).setSelected(i == position);
            ((TextView) tabs.get(i).findViewById(R.id.icon_text))
                    .setTextColor(getResources().getColor(i == position ? R.color.black : R.color.gray));
        }
        currentTab = position;
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
