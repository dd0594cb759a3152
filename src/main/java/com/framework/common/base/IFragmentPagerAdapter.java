/*
 * ViewPager adapter over a replaceable list of fragments. setFragments removes the fragments it
 * held through the fragment manager before adopting the new list. getItemPosition reports every
 * page as gone, so a notifyDataSetChanged after setFragments makes the pager rebuild all pages
 * from the new list.
 */
package com.framework.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.caltetia.yaya.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment分页适配器，重新设置数据时移除旧的Fragment
 */
public class IFragmentPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager mFragmentManager;

    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();

    public IFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    public void setFragments(List<BaseFragment> fragments) {
        try {
            if (null != mFragmentManager) {
                // 先全部移除
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                for (BaseFragment baseFragment : mFragments) {
                    fragmentTransaction.remove(baseFragment);
                }
                // Allowing state loss lets the removal commit even after the host has saved its
                // state; the commit is asynchronous, so the old fragments are removed on a later
                // pass.
                fragmentTransaction.commitAllowingStateLoss();
            }
            mFragments.clear();
            // A null argument just empties the adapter.
            if (null != fragments) {
                mFragments.addAll(fragments);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取指定位置的Fragment
     *
     * @param position
     * @return
     */
    public BaseFragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are matched by the fragment's root view, which is the view the pager holds for
        // each page.
        return arg0 == ((Fragment) arg1).getView();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
