/*
 * Base fragment that logs its lifecycle and hosts child fragments keyed by a long id. Subclasses
 * register children with addFragment and switch between them with showFragment. showFragment hides
 * every other visible child in one transaction, then adds or shows the chosen one in a second,
 * both in the child fragment manager and committed allowing state loss. Children go into the
 * container id that a subclass returns from getFragmentContainerId. When this fragment's view is
 * destroyed, every registered child is removed and the map is emptied, so children must be
 * registered again for a new view.
 */
package com.cytabex.yaya.support.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltato.log.AppLog;

import java.util.Map;

/**
 * Fragment基础类。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Only records the children; each joins the child fragment manager when it is first shown.
     */
    private Map<Long, BaseFragment> fragments = new ArrayMap<Long, BaseFragment>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(getClass().getSimpleName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.verbose(getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppLog.verbose("%s,hidden=%b", getClass().getSimpleName(), hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.verbose(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        // Children are removed and the registry emptied before super.onDestroyView runs.
        removeAllFragments();
        super.onDestroyView();
        AppLog.verbose(getClass().getSimpleName());
    }

    /**
     * 子Fragment容器的ID，子类重写此方法。
     */
    protected int getFragmentContainerId() {
        // Subclasses that call showFragment must override this with the id of the view the
        // children go into.
        return 0;
    }


    /**
     * 显示Fragment。
     *
     * @param id 页面ID。
     */
    public void showFragment(long id) {
        // An empty registry returns silently; an unregistered id is logged as an error and nothing
        // changes.
        if (!fragments.isEmpty()) {
            BaseFragment newFragment = fragments.get(id);
            if (newFragment != null) {
                // Hiding is committed as its own transaction before the add/show transaction below
                // begins.
                hideOtherFragments(id);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // A child is added only on its first showing; after that it is only shown.
                if (!newFragment.isAdded()) {
                    AppLog.debug("addCommonParams fragment %s", newFragment.getClass().getSimpleName());
                    transaction.add(getFragmentContainerId(), newFragment);
                }
                AppLog.debug("show fragment %s", newFragment.getClass().getSimpleName());
                transaction.show(newFragment);
                // commitAllowingStateLoss lets the switch commit even after the host's state was
                // saved, but such a change is not restored if the host is recreated.
                transaction.commitAllowingStateLoss();
            } else {
                AppLog.error("no fragment for id %d", id);
            }
        }
    }

    /**
     * 导航器例表中添加Fragment。
     *
     * @param id       页面ID。
     * @param fragment 对应Fragment。
     */
    public void addFragment(long id, BaseFragment fragment) {
        // A new id, or one mapped to null, takes the fragment; an id already holding one keeps it,
        // the new fragment is dropped, and a warning is logged only when logging is enabled.
        if (!this.fragments.containsKey(id) || this.fragments.get(id) == null) {
            this.fragments.put(id, fragment);
        } else if (AppLog.isEnabled()) {
            AppLog.warn("碎片%d已经存在", id);
        }
    }

    /**
     * 是不是有这个碎片。
     */
    public boolean hasFragment(long id) {
        // containsKey is true even for an id mapped to null.
        return !fragments.isEmpty() && this.fragments.containsKey(id);
    }

    /**
     * 隐藏其他所有碎片。
     *
     * @param id 页面ID。
     */
    private void hideOtherFragments(long id) {
        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Map.Entry<Long, BaseFragment> fragmentEntry : fragments.entrySet()) {
                // The Long key is unboxed for the comparison, so ids match by value; for example
                // key 3L and id 3 count as the same page.
                if (fragmentEntry.getKey() != id) {
                    BaseFragment fragment = fragmentEntry.getValue();
                    // Only visible children are hidden; ones never added or already hidden are
                    // skipped.
                    if (fragment.isVisible()) {
                        AppLog.debug("hide fragment %s", fragment.getClass().getSimpleName());
                        transaction.hide(fragment);
                    }
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 移除所有碎片。
     */
    private void removeAllFragments() {
        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments.values()) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            // With the registry emptied, hasFragment returns false for every id afterwards.
            fragments.clear();
            AppLog.debug("%s:remove all fragments finished.", getClass().getSimpleName());
        }
    }
}
