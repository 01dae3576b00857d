// Stand-in for the pager-bottom-tab-strip library, which no registry serves; written from the app's calls.
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/** Tracks the selected tab, handles taps, and keeps a ViewPager in step. */
public class NavigationController {
    private final List<BaseTabItem> items;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageListener;

    NavigationController(List<BaseTabItem> items) {
        this.items = new ArrayList<>(items);
        for (int i = 0; i < this.items.size(); i++) {
            final int index = i;
            this.items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTap(index);
                }
            });
        }
        // First item starts selected, no callbacks.
        if (!this.items.isEmpty()) {
            check(0);
        }
    }

    /** Follow the pager's page changes and move it when a tab is tapped. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null && pageListener != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        if (pager == null) {
            return;
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selected) {
                    select(position);
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        // Match the pager's current page quietly.
        int current = pager.getCurrentItem();
        if (current >= 0 && current < items.size()) {
            check(current);
        }
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Show or hide the red dot on one item. */
    public void setHasMessage(int index, boolean hasMessage) {
        if (index >= 0 && index < items.size()) {
            items.get(index).setHasMessage(hasMessage);
        }
    }

    private void onTap(int index) {
        if (index == selected) {
            for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) {
                l.onRepeat(index);
            }
        } else {
            select(index);
        }
    }

    // Change the selection, move the pager, then tell listeners.
    private void select(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        int old = selected;
        check(index);
        if (pager != null && pager.getCurrentItem() != index) {
            pager.setCurrentItem(index);
        }
        for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) {
            l.onSelected(index, old);
        }
    }

    // Mark one item checked and the rest unchecked.
    private void check(int index) {
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
    }
}
