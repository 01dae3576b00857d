/*
 * Pages over a fragment list supplied by the caller, or over an empty list. getItemPosition always
 * returns POSITION_NONE, so notifyDataSetChanged makes the pager drop and re-create every page
 * instead of keeping the existing ones.
 */
package com.ellara.app.mainpage.fragment.recomment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainRecommentViewpageAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    private Context context;


    public MainRecommentViewpageAdapter(Context context,FragmentManager fm) {
        super(fm);
        this.context =context;
        notifyDataSetChanged();
    }

    public MainRecommentViewpageAdapter(Context context,FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.context =context;
        // The caller's list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
