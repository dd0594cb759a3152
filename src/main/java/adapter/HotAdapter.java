/*
 * Shows the community hot list in a RecyclerView by keeping two backing lists, the hot discussions
 * and dataList, and rebuilding the shown items from them as hot discussions first, then dataList.
 * setHotDiscuss and setDataList rebuild the whole list, while addDynamics appends one page to both
 * dataList and the shown items. getItemViewType picks a row kind from each item's class, and ads
 * supply their own view type. onCreateViewHolder and onBindViewHolder send each kind to its
 * holder. updateDynamicCount and removeDynamic change the inherited items list in place, and
 * removeDynamic also drops the bean from dataList so a later rebuild does not bring it back.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.caltetia.yaya.common.base.AdBaseHolder;
import com.caltetia.yaya.common.base.HeaderFooterListAdapter;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.HotDiscuss;
import com.caltetia.yaya.common.bean.User;
import com.caltetia.yaya.common.bean.parser.TalentResponse;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;
import com.caltetia.yaya.module.community.activity.HotDiscussDetailActivity;
import com.caltetia.yaya.module.community.holder.HotDiscussHeaderHolder;

import ad.AdImageHolder;
import adview.AdViewFactory;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The community hot list: the hot discussions first, then the dynamics with the talent entry and
 * the ads the page merges into them. The RecyclerView is given getRecyclerAdapter().
 */
public class HotAdapter extends HeaderFooterListAdapter<BaseBean> {

    /**
     * Ad view types come from Ad.getAdViewType and must differ from 0, 1 and 2, because
     * onCreateViewHolder sends every type other than these three to AdViewFactory.
     */
    private static final int TYPE_DYNAMIC = 0;
    private static final int TYPE_HOT_DISCUSS = 1;
    private static final int TYPE_TALENT = 2;

    /**
     * Kept apart from dataList so rebuildItems can put the hot discussions in front of whatever
     * dynamics are set.
     */
    private final List<HotDiscuss.HotDiscussInfo> hotDiscussList = new ArrayList<>();
    /** The dynamics (and the talent entry) as last set or appended, after the hot discussions. */
    private final List<BaseBean> dataList = new ArrayList<>();

    public HotAdapter(Context context) {
        super(context);
    }

    public RecyclerView.Adapter getRecyclerAdapter() {
        return getWrappedAdapter();
    }

    /** Replaces the dynamics; null empties them. The hot discussions stay. */
    public void setDataList(List<BaseBean> list) {
        // dataList is cleared before copying, so the new list replaces the old dynamics instead of
        // adding to them.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        // The full list is rebuilt rather than appended to, so the hot discussions stay in front
        // of the new dynamics.
        rebuildItems();
    }

    /** Appends the dynamics of a further page. */
    public void addDynamics(List<BaseBean> list) {
        // An empty or null page changes nothing, and no append reaches the shown items.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The page also goes into dataList, so a later setHotDiscuss, which rebuilds from
        // dataList, keeps the appended dynamics.
        dataList.addAll(list);
        appendItems(list);
    }

    /** Replaces the hot discussions shown above the dynamics; null removes them. */
    public void setHotDiscuss(HotDiscuss hotDiscuss) {
        // The old discussions are cleared first; a response with a null discussInfoList leaves
        // none.
        hotDiscussList.clear();
        if (hotDiscuss != null && hotDiscuss.discussInfoList != null) {
            hotDiscussList.addAll(hotDiscuss.discussInfoList);
        }
        rebuildItems();
    }

    /** Id of the last dynamic in the list, 0 when there is none. */
    public long getLastDynamicId() {
        // Walks from the end because the talent entry or another bean may follow the last dynamic;
        // for example [dynamic id 5, talent] gives 5.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (dataList.get(i) instanceof Dynamic) {
                return ((Dynamic) dataList.get(i)).id;
            }
        }
        return 0;
    }

    /** Number of dynamics, not counting the hot discussions and the talent entry. */
    public int getDynamicCount() {
        // Only Dynamic instances in dataList are counted, so [dynamic, talent, dynamic] gives 2.
        int count = 0;
        for (BaseBean bean : dataList) {
            if (bean instanceof Dynamic) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds the deltas to the praise and comment counts of the matching dynamic and redraws its row.
     */
    public void updateDynamicCount(int moduleId, long dynamicId, int praiseDelta, int commentDelta) {
        // Works on the shown items, so i is the row position passed to notifyItemChanged. The loop
        // does not stop at the first match, so every row holding that dynamic is updated.
        for (int i = 0; i < items.size(); i++) {
            BaseBean bean = items.get(i);
            if (bean instanceof Dynamic) {
                Dynamic dynamic = (Dynamic) bean;
                // Both the module id and the id must match. A negative delta lowers the count:
                // praiseDelta -1 turns 11 praises into 10.
                if (dynamic.moudleId == moduleId && dynamic.id == dynamicId) {
                    dynamic.praiseNum += praiseDelta;
                    dynamic.commentNum += commentDelta;
                    notifyItemChanged(i);
                }
            }
        }
    }

    /** Removes the dynamic with the same id. */
    public void removeDynamic(Dynamic dynamic) {
        // Walks backwards so removing row i does not shift the rows still to be checked; with
        // matches at 2 and 5, row 5 goes first and row 2 stays at index 2.
        for (int i = items.size() - 1; i >= 0; i--) {
            BaseBean bean = items.get(i);
            if (bean instanceof Dynamic && ((Dynamic) bean).id == dynamic.id) {
                items.remove(i);
                // The bean is also dropped from dataList, or the next rebuildItems would show it
                // again.
                dataList.remove(bean);
                notifyItemRemoved(i);
            }
        }
    }

    private void rebuildItems() {
        // Builds a new list each time, with hot discussions first, then dataList in its stored
        // order.
        List<BaseBean> list = new ArrayList<BaseBean>(hotDiscussList);
        list.addAll(dataList);
        setItems(list);
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof checks choose the row kind; any bean that is not a hot discussion, talent
        // entry or ad is shown as a dynamic.
        BaseBean bean = getItem(position);
        if (bean instanceof HotDiscuss.HotDiscussInfo) {
            return TYPE_HOT_DISCUSS;
        } else if (bean instanceof TalentResponse) {
            return TYPE_TALENT;
        } else if (bean instanceof Ad) {
            return ((Ad) bean).getAdViewType();
        }
        return TYPE_DYNAMIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HOT_DISCUSS) {
            return new HotDiscussHolder(new HotDiscussHeaderHolder(mContext, mInflater, parent));
        } else if (viewType == TYPE_TALENT) {
            return new TalentHolder();
        } else if (viewType != TYPE_DYNAMIC) {
            return AdViewFactory.createViewHolder(viewType, mContext, mInflater, parent, null);
        }
        // The dynamics keep the module id they were parsed with.
        return new CommonDynamicViewHolder(mContext, mInflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Hot discussion and talent rows are chosen by holder class, and ads by bean class,
        // because ad holders come in several classes that all extend AdBaseHolder.
        BaseBean bean = getItem(position);
        if (holder instanceof HotDiscussHolder) {
            ((HotDiscussHolder) holder).bind((HotDiscuss.HotDiscussInfo) bean);
        } else if (holder instanceof TalentHolder) {
            ((TalentHolder) holder).bind((TalentResponse) bean);
        } else if (bean instanceof Ad) {
            ((AdBaseHolder) holder).bindAd((Ad) bean);
            // Only AdImageHolder and its subclasses load their picture here. display also counts
            // an exposure, so each bind of such an ad counts one.
            if (holder instanceof AdImageHolder) {
                ((AdImageHolder) holder).display();
            }
        } else if (holder instanceof CommonDynamicViewHolder) {
            ((CommonDynamicViewHolder) holder).bindItem(bean, position);
        }
    }

    /** A hot discussion row; a tap opens the discussion. */
    private class HotDiscussHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final HotDiscussHeaderHolder headerHolder;
        private HotDiscuss.HotDiscussInfo info;

        /**
         * Wraps the row view of HotDiscussHeaderHolder. The click listener is set once, and
         * onClick reads info, which the latest bind sets, so a recycled row opens what it shows
         * now.
         */
        HotDiscussHolder(HotDiscussHeaderHolder headerHolder) {
            super(headerHolder.rootView);
            this.headerHolder = headerHolder;
            itemView.setOnClickListener(this);
        }

        void bind(HotDiscuss.HotDiscussInfo info) {
            this.info = info;
            headerHolder.bindData(info);
        }

        @Override
        public void onClick(View v) {
            // info is null until the first bind, and then a tap does nothing.
            if (info != null) {
                HotDiscussDetailActivity.start(mContext, info);
            }
        }
    }

    /** The talent entry: its prompt over the members' heads. */
    private class TalentHolder extends RecyclerView.ViewHolder {
        private final TextView promptText;
        private final LinearLayout membersLayout;

        /**
         * The talent row is built in code: a vertical layout with 12dp padding holds the prompt
         * above a horizontal row of heads.
         */
        TalentHolder() {
            super(new LinearLayout(mContext));
            int padding = dp(12);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            // RecyclerView.LayoutParams with MATCH_PARENT makes the row span the list's width.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            promptText = new TextView(mContext);
            promptText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            promptText.setTextColor(Color.DKGRAY);
            root.addView(promptText);

            membersLayout = new LinearLayout(mContext);
            membersLayout.setOrientation(LinearLayout.HORIZONTAL);
            membersLayout.setPadding(0, dp(8), 0, 0);
            root.addView(membersLayout);
        }

        void bind(TalentResponse response) {
            promptText.setText(response.prompt);
            // An empty or null prompt hides the text view instead of leaving a blank line.
            promptText.setVisibility(TextUtils.isEmpty(response.prompt) ? View.GONE : View.VISIBLE);
            // Holders are reused, so the heads from an earlier bind are removed first; without
            // this they would pile up.
            membersLayout.removeAllViews();
            // With no members, only the prompt is shown.
            if (response.membersList == null) {
                return;
            }
            for (User user : response.membersList) {
                SimpleDraweeView headImage = new SimpleDraweeView(mContext);
                // Each member gets a 40x40dp head with an 8dp gap on its right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(40), dp(40));
                params.rightMargin = dp(8);
                membersLayout.addView(headImage, params);
                ImageLoader.loadImage(headImage, user.headUrl);
            }
        }
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result. At density 3.0,
     * dp(12) is 36px; at 1.5, dp(5) is 7.5, which truncates to 7.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
