/*
 * Supplies the intro pager with three fixed pages: two IntroPageFragment pages built from a
 * tutorial image and a text, then an IntroStartFragment. The fragments are created once in the
 * constructor and kept in a list, so getItem returns the same instances and getCount is the list
 * size. getIconResId gives the page indicator one icon for the last page and another for the rest.
 */
package com.dalratro.app.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalratro.app.R;
import com.dalratro.app.ui.fragment.IntroPageFragment;
import com.dalratro.app.ui.fragment.IntroStartFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IntroPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private int[] tutorialDrawables;
    private final List<Fragment> fragments = new ArrayList<>();

    public IntroPagerAdapter(final Context context, final FragmentManager fragmentManager) {
        super(fragmentManager);

        // Must run before the fragments are built, since they read tutorialDrawables.
        this.initTutorialDrawables(context);

        // Both image pages use the same false flag; only indexes 0 and 1 of tutorialDrawables are
        // read here.
        this.fragments.add(IntroPageFragment.newInstance(this.tutorialDrawables[0], R.string.fragment_intro_2_text, false));
        this.fragments.add(IntroPageFragment.newInstance(this.tutorialDrawables[1], R.string.fragment_intro_3_text, false));
        this.fragments.add(IntroStartFragment.newInstance());
    }

    private void initTutorialDrawables(final Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        final Locale locale = configuration.locale;

        // Drawable resource ids, in the order the tutorial images are meant to appear.
        this.tutorialDrawables = new int[]{
                R.drawable.img_tut_1,
                R.drawable.img_tut_2,
                R.drawable.img_tut_3};
    }

    @Override
    public Fragment getItem(final int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getIconResId(final int index) {
        // With three pages, index 2 gets the lock icon and indexes 0 and 1 get the circle icon.
        return index == getCount() - 1 ? R.drawable.icn_ipi_lock_anim : R.drawable.icn_ipi_circle_anim;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
