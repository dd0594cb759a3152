/*
 * Pager adapter that builds a PictureDetailFragment for each position from the base class's list
 * mTs, and remembers the fragment the pager last made primary so callers can reach the page on
 * screen.
 */
package com.cytabex.yaya.support.app.module.picture.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.module.picture.fragment.PictureDetailFragment;
import com.cytabex.yaya.support.core.base.BaseFragmentStatePagerAdapter;

import java.util.List;

public class PictureDetailPagerAdapter extends BaseFragmentStatePagerAdapter<Picture> {
    private PictureDetailFragment currentFragment;

    public PictureDetailPagerAdapter(FragmentManager fm,List list) {
        super(fm, list);
    }

    @Override
    public Fragment getItem(int position) {
        return PictureDetailFragment.newInstance(position,mTs.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Called by the pager as the current page changes; the cast holds because getItem only
        // creates PictureDetailFragment pages.
        currentFragment = (PictureDetailFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public PictureDetailFragment getCurrentFragment() {
        return currentFragment;
    }
}
