/*
 * Feeds the recommendation pager from a fragment list shared with its caller, reporting zero pages
 * for a null or empty list. getItemPosition is not overridden, so existing pages are kept when the
 * data changes; setupTabs therefore builds a new adapter whenever the tabs change.
 */
package com.ellara.app.mainpage.fragment.recomment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ellara.app.base.BaseFragment;
import com.ellara.app.base.StepOnInvisibleFragment;

import java.util.LinkedList;
import java.util.List;

public class ShowFragmentStatePagerAdapter extends FragmentStatePagerAdapter {


    List<StepOnInvisibleFragment> fragments = new LinkedList<>();

    StepOnInvisibleFragment currentFragment;

    public ShowFragmentStatePagerAdapter(FragmentManager fm, List<StepOnInvisibleFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public BaseFragment getItem(int position) {

        // Returns null only for an empty list, a case in which getCount already reports zero
        // pages.
        return fragments==null||fragments.size()<=0?null:fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments==null||fragments.size()<=0?0:fragments.size();
    }

}
