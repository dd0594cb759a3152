/*
 * Adapter for a mixed list of beans such as comments, title bars, error tips and typed placeholder
 * beans. Binding delegates to BaseViewHolder2.bindItem. ViewTypeFactory maps a bean's class to a
 * view-type id and builds the matching holder.
 */
package app.weibo.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.TitleNavModle;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.AdapterHelper;
import com.caltetia.yaya.module.common.comment.CommentViewHolder;

import list.item.ErrorTipItem;
import list.item.SpacerItem;
import list.item.TitleNavItem;

public class DynamicListAdapter extends AdapterHelper<BaseBean> {

    protected LayoutInflater inflater;

    /**
     * Ids in one high block so they stay apart from small type values.
     */
    public interface ViewTypeIds {
        int TYPE_TITLE_NAV = 0x7F000001;
        int TYPE_COMMENT = 0x7F000002;
        int TYPE_RESERVED_35 = 0x7F000003;
        int TYPE_RESERVED_36 = 0x7F000004;
        int TYPE_RESERVED_37 = 0x7F000005;
        int TYPE_RESERVED_38 = 0x7F000006;
        int TYPE_ERROR_TIP = 0x7F000007;
        int TYPE_SIMPLE_HOLDER = 0x7F000008;
    }

    public DynamicListAdapter(Context context){
    	super(context);
    	 inflater=LayoutInflater.from(mContext);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof BaseViewHolder2){
            ((BaseViewHolder2) viewHolder).bindItem(getItem(i),i);
        }
    }
    
    public void removeErrorTip(){
        int index = findErrorTipIndex();
        // Only the last error tip found is removed; -1 means the list has none.
        if (-1 != index) {
            removeData(index);
        }
    }
    
    /**
     * Scans from the end and returns the last ErrorTipBean's index, or -1 for an empty list or no
     * match.
     */
    private int findErrorTipIndex() {
        int idx = -1;

        for (int i = getDataSize() - 1; i >= 0; i--) {
            Object obj = getData(i);
            if (obj instanceof ErrorTipBean) {
                idx = i;
                break;
            }
        }

        return idx;
    }
    
    /**
     * Acts only when the tip reports zero items. It then replaces an existing tip in place, e.g. a
     * tip at index 5 is overwritten, or appends one when none exists, so the list holds at most
     * one tip added this way.
     */
    public void addErrorTip(ErrorTipBean tipBean){
        if (tipBean.getItemCount()== 0) {
            int index = findErrorTipIndex();
            if (-1 != index) {
                setData(index, tipBean);
            } else {
                addData(tipBean);
            }
        }        
    }
    
    
    public static class ViewTypeFactory implements ViewTypeIds {

        /**
         * ViewTypeBean passes its own type through; any class not checked here gives -1.
         */
        public int getItemViewType(BaseBean data) {
            int viewType=-1;
            if (data instanceof Comment) {
                viewType = ViewTypeIds.TYPE_COMMENT;
            } else if (data instanceof ErrorTipBean) {
                viewType = ViewTypeIds.TYPE_ERROR_TIP;
            } else if (data instanceof ViewTypeBean) {
                viewType = ((ViewTypeBean) data).type;
            } else if (data instanceof TitleNavModle) {
                viewType = ViewTypeIds.TYPE_TITLE_NAV;
            }
            return viewType;
        }

        /**
         * Returns null for -1, the reserved ids and any other unlisted type.
         */
        public RecyclerView.ViewHolder createViewHolder(int viewType, Context context, LayoutInflater inflater, ViewGroup parent) {
            BaseViewHolder2 holder=null;
            switch (viewType) {
                case ViewTypeIds.TYPE_COMMENT:
                    holder = new CommentViewHolder(context, inflater, parent);
                    break;

                case ViewTypeIds.TYPE_TITLE_NAV:
                    holder=new TitleNavItem(context, inflater, parent);
                    break;

                case ViewTypeIds.TYPE_ERROR_TIP:
                    holder=new ErrorTipItem(context, inflater, parent);
                    break;

                case ViewTypeIds.TYPE_SIMPLE_HOLDER:
                    holder=new SpacerItem(context);
                    break;

                default:
                    break;
            }

            return holder;
        }

    }
    
    
}
