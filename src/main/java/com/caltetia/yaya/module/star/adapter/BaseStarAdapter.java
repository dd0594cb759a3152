/*
 * Base RecyclerView adapter for star feed lists, built on PostListHelper over BaseBean items.
 * getItemViewType turns each bean into an integer view type, using its class and, for Dynamic
 * items, its dynamicTag and dynamicType. onCreateViewHolder turns each type back into a holder, so
 * the two switches must agree on every code. The adapter also acts as StrokeHolder's callback. Its
 * helpers locate the stroke screen's month groups, drop incoming multi-star items that are already
 * in the list, and patch praise and comment figures on loaded items in place.
 */
package com.caltetia.yaya.module.star.adapter;

import android.content.Context;
import android.databinding.Bindable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.Stroke;
import com.caltetia.yaya.common.bean.WeSupport;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.bean.parser.SolnoVanDynamicResponse;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.activity.StarStrokeActivity;
import com.caltetia.yaya.module.star.holder.StrokeHolder;
import com.caltetia.yaya.module.star.holder.StarV3WeiboHolder;
import com.caltetia.yaya.module.star.holder.StarV3DynamicHolder;

import java.util.Iterator;
import java.util.List;

/**
 * 基础明星动态列表adapter
 */
public abstract class BaseStarAdapter extends PostListHelper<BaseBean>
    implements StrokeHolder.Callback{

    /**
     * Star details for a list header: id, avatar URL, name and stroke total; the setters for these
     * return this, so they can be chained.
     */
    public static class Param extends BaseBean {
        private long mStarId;
        private String mStarHeaderUrl;
        private String mStarName;
        private int mStrokeTotalNum;
        private boolean mHasMoreStroke;// 足迹列表页是否有更多足迹点

        public Param() {}

        public Param(long starId, String starHeaderUrl, String starName, int strokeTotalNum) {
            mStarId = starId;
            mStarHeaderUrl = starHeaderUrl;
            mStarName = starName;
            mStrokeTotalNum = strokeTotalNum;
        }

        public long getStarId() {
            return mStarId;
        }

        public String getStarHeaderUrl() {
            return mStarHeaderUrl;
        }

        public String getStarName() {
            return mStarName;
        }

        public int getStrokeTotalNum() {
            return mStrokeTotalNum;
        }

        public Param setStarId(long starId) {
            mStarId = starId;
            return this;
        }

        public Param setStarHeaderUrl(String starHeaderUrl) {
            mStarHeaderUrl = starHeaderUrl;
            return this;
        }

        public Param setStarName(String starName) {
            mStarName = starName;
            return this;
        }

        public Param setStrokeTotalNum(int strokeTotalNum) {
            mStrokeTotalNum = strokeTotalNum;
            return this;
        }

        @Bindable
        public boolean isHasMoreStroke() {
            return mHasMoreStroke;
        }

        /**
         * Unlike the chained setters this returns nothing, and it fires a data-binding
         * property-change notification after storing the flag.
         */
        public void setHasMoreStroke(boolean hasMoreStroke) {
            mHasMoreStroke = hasMoreStroke;
            notifyPropertyChanged(52);
        }
    }


    /**
     * Delegates with a null holder listener.
     */
    public BaseStarAdapter(Context context) {
        this(context, null);
    }

    public BaseStarAdapter(Context context, HolderHelper.HolderListener holderListener) {
        super(context, holderListener);
    }

    /**
     * Each case must mirror a code produced by getItemViewType; codes not handled here fall
     * through to PostListHelper.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 4:
                holder = new com.caltetia.yaya.module.star.holder.StarTagDynamicHolder(mContext, mHolderListener, parent);
                break;

            case 5:
                holder = new feedholder.DynamicHolder(mContext, mHolderListener, parent);
                break;

            case 6:
                // Codes 6 and 19 both build a StrokeHolder with this adapter as its callback: 6
                // comes from a Dynamic with dynamicType 4, and 19 from a Stroke bean.
                holder = new StrokeHolder(mContext, parent, this);
                break;

            case 7:
                holder = createDefaultHolder(parent);
                break;

            case 8:
                holder = createErrorTipHolder(parent);
                break;

            case 9:
                holder = new com.caltetia.yaya.module.star.holder.MobileGameHolder(mContext, mHolderListener, parent);
                break;

            // Codes 12 and 13 share one holder class.
            case 12:
            case 13:
                holder = new com.caltetia.yaya.module.star.holder.StarCardHolder(mContext, mHolderListener, parent);
               break;

            case 14:
                feedholder.TagDynamicHolder fv = new feedholder.TagDynamicHolder(mContext, mHolderListener, parent);
                holder = fv;
                // prepare() runs right after construction, before the holder is returned for
                // binding.
                fv.prepare();
                break;

            case 15:
                holder = new feedholder.WeSupportHolder(mContext, LayoutInflater.from(mContext), parent, true);
                break;

            case 17:
                holder = new com.caltetia.yaya.module.common.holder.SimpleHolder(mContext);
                break;

            case 19:
                holder = new StrokeHolder(mContext, parent, this);
                break;

            case 22:
                holder = new StarV3DynamicHolder(mContext, parent);
                break;

            case 23:
                holder = new interactholder.InteractHolder(mContext, parent);
                break;
            case 24:
                holder = new StarV3WeiboHolder(mContext, mHolderListener, parent, true, false);
                break;

            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 7, the default holder, which any unmatched case keeps.
        int viewType = 7;
        BaseBean item = getItem(position);

        if (item instanceof ViewTypeBean) {
            // A ViewTypeBean names its own type, bypassing every mapping below.
            viewType = ((ViewTypeBean) item).type;
            
        } else if (item instanceof Dynamic.StarV3) {
            Dynamic.StarV3 starV3 = (Dynamic.StarV3) item;
            switch (starV3.dynamicType) {
                case 2:
                    viewType = 22;
                    break;
            }

        } else if (item instanceof Dynamic) {
            Dynamic dynamic = (Dynamic) item;
            // dynamicTag decides first, and dynamicType only when the tag is not 1 to 4 or 6. Tag
            // 2 gives 4 and tag 4 gives 14. Tag 5 with type 3 gives 5, and with type 4 gives 6.
            switch (dynamic.dynamicTag) {
                case 1:
                case 2:
                case 3:
                    viewType = 4;
                    break;

                case 4:
                    viewType = 14;
                    break;

                case 6:
                    viewType = 7;
                    break;

                default:
                    switch (dynamic.dynamicType) {
                        case 3:
                            viewType = 5;
                            break;
                        case 4:
                            viewType = 6;
                            break;

                        default:
                            viewType = 7;
                            break;
                    }
                    break;
            }

        } else if (item instanceof ErrorTipBean) {
            viewType = 8;

        } else if (item instanceof SolnoVanDynamicResponse.MobileGame) {
            viewType = 9;

        } else if (item instanceof Stroke) {
            viewType = 19;

        } else if (item instanceof WeSupport) {
            viewType = 15;

        } else if (item instanceof Interact) {
            viewType = 23;

        } else if (item instanceof WeiboDynamic.StarV3WeiboDynamic) {
            viewType = 24;

        } else {
            // Beans of other classes are left to PostListHelper's own mapping.
            viewType = super.getItemViewType(position);
        }

        // A zero type is logged with its position and still returned.
        if (viewType == 0) {
            Logger.warn("position %d viewtype = 0", position);
        }
        return viewType;
    }

    /**
     * Load-more is reported enabled for every subclass that does not override this.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }


    /**
     * @return <0表示没找到
     */
    public int findGroupIndex(int year, int month) {
        // A linear scan over the children returns the first Group whose year and month both match,
        // else -1. The stroke screen repeats this scan for every stroke it files, so a page costs
        // page size times child count comparisons.
        final int count = getChildCount();
        BaseBean item;
        StarStrokeActivity.Group group;
        for (int i=0; i<count; ++i) {
            item = getChild(i);
            if (item instanceof StarStrokeActivity.Group) {
                group = (StarStrokeActivity.Group) item;
                if (year == group.year && month == group.month) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 去掉重复的明星动态
     */
    public void removeDuplicateStars(List<BaseBean> list) {
        // Edits the caller's list in place through its iterator, so the list must support removal;
        // a null or empty list is a no-op.
        if (list == null || list.isEmpty()) return;

        long dynamicId = 0;
        int dynamicType = 0;
        BaseBean item;
        for (Iterator<BaseBean> iterator = list.iterator(); iterator.hasNext();) {
            item = iterator.next();

            if (item instanceof Dynamic.StarV3) {
                Dynamic.StarV3 starV3 = (Dynamic.StarV3) item;
                // Only multi-star items are candidates; single-star items and beans of other
                // classes are always kept.
                if (!starV3.isMultistar) continue;
                dynamicId = starV3.dynamicId;
                dynamicType = starV3.dynamicType;

            } else if (item instanceof WeiboDynamic.StarV3WeiboDynamic) {
                WeiboDynamic.StarV3WeiboDynamic starV3 = (WeiboDynamic.StarV3WeiboDynamic) item;
                if (!starV3.isMultistar) continue;
                dynamicId = starV3.dynamicId;
                dynamicType = starV3.dynamicType;
            } else {
                continue;
            }

            // Each candidate is compared with every current child, but only children that are
            // Dynamic.StarV3 count. A match needs equal dynamicId and dynamicType, so id 7 of type
            // 1 and id 7 of type 2 are distinct.
            int count = getChildCount();
            for (int i=0; i<count; ++i) {
                item = getChild(i);
                if (item instanceof Dynamic.StarV3) {
                    Dynamic.StarV3 starV3 = (Dynamic.StarV3) item;
                    if (dynamicId == starV3.dynamicId && dynamicType == starV3.dynamicType) {
                        if (Logger.DEBUG) {
                            Logger.e("去掉重复的StarV3动态,dynamicId,dynamicType", dynamicId, dynamicType);
                        }
                        // Removing the incoming copy keeps the one already shown; break moves
                        // straight on to the next incoming item.
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds to the praise and comment counts of the dynamic with this id and redraws its row.
     */
    public void updateDynamicCount(RecyclerView recyclerView, int moudleId, long dynamicId, int praiseDelta, int commentDelta) {
        // Scans all items instead of stopping at the first hit, so every row carrying this id is
        // updated.
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            BaseBean item = getItem(i);
            if (item instanceof Dynamic) {
                Dynamic dynamic = (Dynamic) item;
                // StarV3 rows are matched by dynamicId, other Dynamic rows by id.
                long id = item instanceof Dynamic.StarV3 ? ((Dynamic.StarV3) item).dynamicId : dynamic.id;
                if (id == dynamicId) {
                    // Deltas are added, not assigned: praiseNum 10 with delta -1 becomes 9.
                    dynamic.praiseNum += praiseDelta;
                    dynamic.commentNum += commentDelta;
                    // Rebinds just this position so the new counts show without redrawing the
                    // whole list.
                    notifyItemChanged(i);
                }
            } else if (item instanceof WeiboDynamic) {
                WeiboDynamic weibo = (WeiboDynamic) item;
                // The same id rule applies to Weibo items: StarV3WeiboDynamic is matched by
                // dynamicId, others by id.
                long id = item instanceof WeiboDynamic.StarV3WeiboDynamic ? ((WeiboDynamic.StarV3WeiboDynamic) item).dynamicId : weibo.id;
                if (id == dynamicId) {
                    weibo.praiseNum += praiseDelta;
                    weibo.commentNum += commentDelta;
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * An information item left after praising or commenting: its praise state and comment count
     * are set and its row redrawn.
     */
    public void updateInfoState(RecyclerView recyclerView, int moudleId, long infoId, int praised, int collected, int commentCount) {
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            BaseBean item = getItem(i);
            // Only StarV3 items are examined here, matched by dynamicId.
            if (item instanceof Dynamic.StarV3 && ((Dynamic.StarV3) item).dynamicId == infoId) {
                Dynamic.StarV3 info = (Dynamic.StarV3) item;
                // Unlike updateDynamicCount these values are assigned outright, so the caller
                // passes final figures: praised becomes praiseStatus and commentCount replaces
                // commentNum.
                info.praiseStatus = praised;
                info.commentNum = commentCount;
                notifyItemChanged(i);
            }
        }
    }
}
