/*
 * Pager adapter over a replaceable list of BaseSortFragment pages. setFragments first removes the
 * current pages from the FragmentManager in one transaction and then copies the new list in. The
 * page count and getItem read straight from that list, and neither setter notifies the pager of
 * the change.
 */
package com.caltetia.yaya.module.recreation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.caltetia.yaya.module.recreation.fragment.BaseSortFragment;

import java.util.ArrayList;
import java.util.List;

public class IFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	private final List<BaseSortFragment> fragments = new ArrayList<BaseSortFragment>();
	private FragmentManager fragmentManager;

	public IFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
	}

	public void setFragments(List<BaseSortFragment> fragments) {
		clearFragments();
		if (fragments != null) {
			this.fragments.addAll(fragments);
		}
	}

	/**
	 * commitAllowingStateLoss lets this run after the host has saved its state. The removal is
	 * scheduled, not executed immediately.
	 */
	public void clearFragments() {
		FragmentTransaction ft = fragmentManager.beginTransaction();

		if(fragments != null && fragments.size() > 0) {
			for (BaseSortFragment f : fragments) {
				ft.remove(f);
			}
			ft.commitAllowingStateLoss();

			this.fragments.clear();
		}
	}

	/**
	 * Returns the live list rather than a copy, so edits to it change the page count directly.
	 */
	public List<BaseSortFragment> getFragments() {
		return fragments;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	/**
	 * Positions past the end yield null instead of throwing.
	 */
	public BaseSortFragment getFragment(int position) {
		return position >= getCount() ? null : fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
