/*
 * Builds the rows of the support screens on top of DynamicListAdapter. resolveViewType and
 * getAdItemType turn each item into an id from SupportViewTypes, and onCreateViewHolder creates
 * the matching holder. Anything not handled here falls back to the base adapter.
 * markSupportParticipated updates a Support that is already in the list. The small subclasses in
 * this package differ only in their constructors or in how they adjust the SupportHolder instances
 * they create.
 */
package app.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ad.view.AdCloseItem;

import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.SupportResult;
import com.cytabex.yaya.support.app.model.SupportUser;
import com.cytabex.yaya.support.app.model.SupportUserRank;
import com.cytabex.yaya.support.app.module.common.adapter.DynamicListAdapter;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.support.holder.BannerHolder;
import com.cytabex.yaya.support.app.module.support.holder.CrowdfundingPayResultHolder;
import com.cytabex.yaya.support.app.module.support.holder.CrowdfundingProgressHolder;
import com.cytabex.yaya.support.app.module.support.holder.CrowdfundingResultHolder;
import com.cytabex.yaya.support.app.module.support.holder.MyRankHolder;
import com.cytabex.yaya.support.app.module.support.holder.ReadmeHolder;
import com.cytabex.yaya.support.app.module.support.holder.SupportHolder;
import com.cytabex.yaya.support.app.module.support.holder.SupportInfoHolder;
import com.cytabex.yaya.support.app.module.support.holder.TopHolder;
import com.cytabex.yaya.support.app.module.support.holder.UserRankHolder;
import com.cytabex.yaya.support.app.module.support.holder.UserSupportHolder;
import com.cytabex.yaya.support.app.module.support.holder.UsersGroupHolder;
import com.caltetia.yaya.common.bean.Ad;

public class SupportAdapter extends DynamicListAdapter {

    /**
     * No load-more listener is passed to the base adapter with this constructor.
     */
    public SupportAdapter(Context context) {
        super(context);
    }

    /**
     * The listener goes to the base adapter, which drives the load-more row reported by
     * getLoadMoreViewType.
     */
    public SupportAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener) {
        super(context, loadMoreListener);
    }

    /**
     * Ids without a case here, such as load-more 3 and empty 5, are built by the base adapter's
     * default branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case SupportViewTypes.BANNER_VIEW_TYPE:
                holder = new BannerHolder(mContext, parent);
                break;
            case SupportViewTypes.SUPPORT_VIEW_TYPE:
                holder = new SupportHolder(mContext, parent);
                break;
            case SupportViewTypes.AD_VIEW_TYPE:
                // AdCloseItem is the only holder here that takes a LayoutInflater; it is created
                // from the same context.
                holder = new AdCloseItem(mContext, LayoutInflater.from(mContext), parent);
                break;
            case SupportViewTypes.SUPPORT_INFO_VIEW_TYPE:
                holder = new SupportInfoHolder(mContext, parent);
                break;
            case SupportViewTypes.CROWDFUNDING_PROGRESS_VIEW_TYPE:
                holder = new CrowdfundingProgressHolder(mContext, parent);
                break;
            case SupportViewTypes.README_VIEW_TYPE:
                holder = new ReadmeHolder(mContext, parent);
                break;
            case SupportViewTypes.CROWDFUNDING_RESULT_VIEW_TYPE:
                holder = new CrowdfundingResultHolder(mContext, parent);
                break;
            case SupportViewTypes.TOP_VIEW_TYPE:
                holder = new TopHolder(mContext, parent);
                break;

            case SupportViewTypes.MY_RANK_VIEW_TYPE:
                holder = new MyRankHolder(mContext, parent);
                break;
            case SupportViewTypes.USERS_GROUP_VIEW_TYPE:
                holder = new UsersGroupHolder(mContext, parent);
                break;
            case SupportViewTypes.USER_SUPPORT_VIEW_TYPE:
                holder = new UserSupportHolder(mContext, parent);
                break;
            case SupportViewTypes.USER_RANK_VIEW_TYPE:
                holder = new UserRankHolder(mContext, parent);
                break;
            case SupportViewTypes.PAY_RESULT_VIEW_TYPE:
                holder = new CrowdfundingPayResultHolder(mContext, parent);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public int resolveViewType(Object t) {
        // The tests run in this order, so an object that passes more than one instanceof check
        // gets the first matching type. For example, SupportUserRank is tested before SupportUser.
        // Null and all other classes go to the base adapter.
        return t instanceof Support ? SupportViewTypes.SUPPORT_VIEW_TYPE :
                t instanceof SupportUserRank ? SupportViewTypes.USER_RANK_VIEW_TYPE :
                        t instanceof SupportUser ? SupportViewTypes.USER_SUPPORT_VIEW_TYPE :
                                t instanceof SupportResult ? SupportViewTypes.PAY_RESULT_VIEW_TYPE
                                        : super.resolveViewType(t);
    }

    @Override
    protected int getLoadMoreViewType() {
        return SupportViewTypes.LOAD_MORE_VIEW_TYPE;
    }

    /**
     * Only ads with position 7 use AdCloseItem here. Every other position is resolved by the base
     * adapter.
     */
    @Override
    protected int getAdItemType(Ad ad) {
        int itemType;
        switch (ad.position) {
            case 7:
                itemType = SupportViewTypes.AD_VIEW_TYPE;
                break;
            default:
                itemType = super.getAdItemType(ad);
                break;
        }
        return itemType;
    }

    @Override
    protected int getEmptyViewType() {
        return SupportViewTypes.EMPTY_VIEW_TYPE;
    }

    /**
     * 标记单个应援参与过
     *
     * @param supportId 应援ID
     */
    public void markSupportParticipated(long supportId) {
        // Scans the rows in order and marks only the first Support whose id matches. The loop ends
        // there, so a duplicate further down keeps its old state. Rows that are not a Support,
        // such as ads or banners, are skipped.
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            Object obj = getItem(i);
            if (obj instanceof Support) {
                Support support = (Support) obj;
                if (supportId == support.getId()) {
                    Support.setIsParticipantAlready(support);
                    break;
                }
            }
        }
    }

    /**
     * Ids must stay unique because onCreateViewHolder switches on them. Ids 3 and 5 are also
     * reported to the base adapter as the load-more and empty types, so no content type may reuse
     * them.
     */
    public static class SupportViewTypes {
        public static final int BANNER_VIEW_TYPE = 1;
        public static final int SUPPORT_VIEW_TYPE = 2;
        public static final int LOAD_MORE_VIEW_TYPE = 3;
        public static final int AD_VIEW_TYPE = 4;
        public static final int EMPTY_VIEW_TYPE = 5;
        public static final int SUPPORT_INFO_VIEW_TYPE = 6;
        public static final int CROWDFUNDING_PROGRESS_VIEW_TYPE = 7;
        public static final int README_VIEW_TYPE = 8;
        public static final int CROWDFUNDING_RESULT_VIEW_TYPE = 9;
        public static final int TOP_VIEW_TYPE = 10;

        public static final int MY_RANK_VIEW_TYPE = 11;
        public static final int USERS_GROUP_VIEW_TYPE = 12;
        public static final int USER_SUPPORT_VIEW_TYPE = 13;
        public static final int USER_RANK_VIEW_TYPE = 14;
        //众筹支付结果页
        public static final int PAY_RESULT_VIEW_TYPE = 15;
    }

}
