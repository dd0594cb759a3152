/*
 * Adapter for a mixed feed list that can hold WeiboDynamic, Message, FanGroup and Ad items, on top
 * of the load-more and empty-view adapter. Most helpers walk the items by position with
 * getItemCount and getItem, act on the first match and stop, so a duplicate id past the first is
 * never touched. Ads get their view type through getAdItemType, which subclasses override.
 * getLastStartIndex reads a paging value from the last dynamic or message. addAd instead rebuilds
 * the child list to insert an ad.
 */
package com.cytabex.yaya.support.app.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.core.base.LoadMoreEmptyExpandableAdapter;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.WeiboDynamic;

import app.ui.empty.EmptyViewHolder;
import app.weibo.holder.WeiboDynamicHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表适配器。
 */
public class DynamicListAdapter extends LoadMoreEmptyExpandableAdapter {

	public DynamicListAdapter(Context context) {
		super(context);
	}

	public DynamicListAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener) {
		super(context, loadMoreListener);
	}

	public DynamicListAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener,
			EmptyViewHolder.EmptyClickListener emptyClickListener) {
		super(context, loadMoreListener, emptyClickListener);
	}

	@Override
	public int resolveViewType(Object item) {
		// Ads take the getAdItemType hook; every other item keeps the base adapter's view type.
		return item instanceof Ad ? getAdItemType((Ad) item) : super.resolveViewType(item);
	}

	/**
	 * Subclasses that show ads override this; the base returns -1.
	 */
	protected int getAdItemType(Ad item) {
		return -1;
	}

    /**
     * Returns the position of the first Ad in the list, or -1 when the list holds none, including
     * when it is empty.
     */
    public int findFirstAdPosition() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            Object item = getItem(i);
            if (item instanceof Ad) {
                return i;
            }
        }
        return -1;
    }

	@Deprecated
	public void updateDynamicCounts(RecyclerView recyclerView, long dynamicId, int praiseCount, int comments) {
		int count = getItemCount();
		for (int i = 0; i < count; i++) {
			Object item = getItem(i);
			if (item instanceof WeiboDynamic) {
				WeiboDynamic dynamic = (WeiboDynamic) item;
				if (dynamicId == dynamic.id) {
					dynamic.praiseNum += praiseCount;
					dynamic.commentNum += comments;

					// Returns null for a row that is not laid out, so only an on-screen row is
					// redrawn here; the model is changed either way.
					RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
					if (null != holder && holder instanceof WeiboDynamicHolder) {
						WeiboDynamicHolder dynamicHolder = (WeiboDynamicHolder) holder;
						dynamicHolder.setPraiseNum(dynamic.praiseNum, true);
						dynamicHolder.setCommentNum(dynamic.commentNum);
					}
					break;
				}
			}
		}
	}

	/**
	 * 更新关注状态
	 * @param isFocus 是否关注
	 * @param fanGroupId 粉丝团id
	 */
	public void updateFocusState(boolean isFocus, long fanGroupId) {
		int count = getItemCount();
		for (int i = 0; i < count; i++) {
			Object item = getItem(i);
			if (item instanceof FanGroup) {
				FanGroup group = (FanGroup) item;
				if (fanGroupId == group.getId()) {
					// 两个地方关注状态不一致，则更新一下关注状态
					if (group.isFocus() != isFocus) {
						group.setFocus(isFocus);
						// The count moves only along with a real state change: 20 followers, going
						// from unfollowed to followed, gives 21.
						group.setFocusViewCount(group.getFocusViewCount() + (isFocus ? 1 : -1));
					} else {
						com.jaltato.log.AppLog.warn("粉丝团%s关注状态已经更新了，不再重复更新", group.getFansClubName());
					}
					break;
				}
			}
		}
	}
    
    public long getLastStartIndex() {
        long lastIndex = 0;
        int count = getItemCount();
        // Scans from the end so trailing ads or fan groups are skipped; an empty list or one with
        // no dynamic or message returns 0.
        for (int i = count - 1; i >= 0; i--) {
			Object item = getItem(i);
            if (item instanceof WeiboDynamic) {
                lastIndex = ((WeiboDynamic) item).getStartIndex();
                break;
            } else if (item instanceof Message) {
				lastIndex = ((Message) item).getStartIndex();
                break;
			}
        }

        return lastIndex;
    }

	/**
	 * 移除指定粉丝团
	 * @param groupId 粉丝团id
	 */
	public void removeFanGroup(long groupId) {
		int count = getItemCount();
		int i = 0;
		for (; i < count; i++) {
			Object item = getItem(i);
			if (item instanceof FanGroup) {
				FanGroup group = (FanGroup) item;
				if (groupId == group.getId()) {
					// Breaking right after the removal matters because the positions after i shift
					// down by one.
					removeItem(i);
					break;
				}
			}
		}
	}

	/**
	 * Inserts an ad among the plain children at the given child index; an index past the end
	 * appends it.
	 */
	public void addAd(int index, Ad ad) {
		// The children are copied, the ad is inserted, and the whole list is put back through
		// removeAllChildren and appendChildren.
		List<Object> items = new ArrayList<>();
		for (int i = 0, count = getChildCount(); i < count; i++) {
			items.add(getChildAt(i));
		}
		items.add(Math.min(index, items.size()), ad);
		removeAllChildren();
		appendChildren(items);
	}
}
