/*
 * Callback interface whose single method receives a BenefitsWebViewFragment.
 */
package com.bytedance.bdtracker;

import com.ellara.app.mainpage.fragment.benefits.BenefitsWebViewFragment;

public interface BenefitsFragmentSelectListener {
    public void onSelectedFragment(BenefitsWebViewFragment fragment);
}
