package com.caltetia.yaya.module.star.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.Public;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.StarImage;
import com.caltetia.yaya.common.bean.Stroke;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.binding.BindingViewHolder;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.common.webview.WebViewActivity;
import com.caltetia.yaya.module.star.fragment.StarPageFragment;
import com.caltetia.yaya.module.star.holder.StarSupportAndActivityHolder;
import com.caltetia.yaya.module.star.view.StarTitleBar;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The list of one star's page. Header rows: the star (type 1), then the sections in their number
 * order (1: activities, type 21; 2: notices, type 3, and the latest stroke; 4: supports). Data
 * rows: the pinned dynamics (the star's own dynamic and the hot one, type 6) followed by the feed
 * (dynamics, weibo or pictures, type 26, three to a row). Positions taken and given are adapter
 * positions.
 */
public class StarPageAdapter extends BaseStarAdapter {

    public static final int TYPE_STAR = 1;
    public static final int TYPE_NOTICE = 3;
    public static final int TYPE_ACTIVITY = 21;
    public static final int TYPE_IMAGE = 26;

    private final StarPageFragment.Model mModel;
    private final StarTitleBar.Model mTitleBarModel;
    private final Param mHeaderModel;
    /** handed to the activity holder */
    private final Object mListener;

    private Star mStar;
    private final Map<Integer, List<BaseBean>> sections = new TreeMap<Integer, List<BaseBean>>();
    /** pinned dynamics at the top of the data rows, kept when the feed is replaced */
    private int headerOffset;

    public StarPageAdapter(Context context, StarPageFragment.Model model, StarTitleBar.Model titleBarModel,
                           Param param, HolderHelper.HolderListener holderListener, Object listener) {
        super(context, holderListener);
        mModel = model;
        mTitleBarModel = titleBarModel;
        mHeaderModel = param;
        mListener = listener;
    }

    public void setStar(Star star) {
        mStar = star;
        resetHeaders();
    }

    @Override
    public Param getHeaderModel() {
        return mHeaderModel;
    }

    /**
     * Drops the data rows and the error tip; the header rows stay.
     */
    public void clear() {
        PostListHelper.clear(this);
    }

    /**
     * Puts the header rows back: the star, then each section in order.
     */
    public void resetHeaders() {
        while (getHeaderCount() > 0) {
            removeHeader(0);
        }
        if (mStar != null) {
            addHeader(mStar);
        }
        for (List<BaseBean> section : sections.values()) {
            for (BaseBean bean : section) {
                addHeader(bean);
            }
        }
    }

    /**
     * Adds a bean, or each bean of a list, to the end of a section.
     */
    @SuppressWarnings("unchecked")
    public void addSection(int section, Object data) {
        List<BaseBean> list = sections.get(section);
        if (list == null) {
            list = new ArrayList<BaseBean>();
            sections.put(section, list);
        }
        if (data instanceof List) {
            list.addAll((List<BaseBean>) data);
        } else if (data instanceof BaseBean) {
            list.add((BaseBean) data);
        }
        resetHeaders();
    }

    /**
     * Removes the section row at this position; -1 does nothing.
     */
    public void removeSection(int position) {
        BaseBean item = position >= 0 && position < getHeaderCount() ? getItem(position) : null;
        if (item == null) return;
        for (List<BaseBean> section : sections.values()) {
            if (section.remove(item)) {
                break;
            }
        }
        resetHeaders();
    }

    /**
     * Removes the whole section holding the row at this position; -1 does nothing.
     */
    public void removeSectionAt(int position) {
        BaseBean item = position >= 0 && position < getHeaderCount() ? getItem(position) : null;
        if (item == null) return;
        for (List<BaseBean> section : sections.values()) {
            if (section.contains(item)) {
                section.clear();
                break;
            }
        }
        resetHeaders();
    }

    /**
     * Puts the bean in place of the row at this position: the star header, a section row or a
     * data row.
     */
    public void replaceItemAt(int position, BaseBean bean) {
        if (position < 0 || position >= getItemCount()) return;
        final int headers = getHeaderCount();
        if (position < headers) {
            BaseBean old = getItem(position);
            if (old == mStar && bean instanceof Star) {
                mStar = (Star) bean;
            } else {
                for (List<BaseBean> section : sections.values()) {
                    int index = section.indexOf(old);
                    if (index >= 0) {
                        section.set(index, bean);
                        break;
                    }
                }
            }
            resetHeaders();
        } else if (position - headers < getChildCount()) {
            int index = position - headers;
            removeItem(index);
            insertItem(index, bean);
        }
    }

    public void replaceDynamic(int position, Dynamic dynamic) {
        replaceItemAt(position, dynamic);
    }

    /**
     * @return position of the first row of this view type, -1 when there is none
     */
    public int findIndexByType(int type) {
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItemViewType(i) == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return position of the star's own pinned dynamic (the first data row when it is a plain
     * dynamic other than the hot one), -1 when there is none
     */
    public int findDynamicIndex() {
        final int position = getHeaderCount();
        BaseBean item = getChildCount() > 0 ? getChild(0) : null;
        if (item instanceof Dynamic && !(item instanceof Dynamic.StarV3) && getItemViewType(position) != 6) {
            return position;
        }
        return -1;
    }

    public int findStrokeIndex() {
        final int headers = getHeaderCount();
        for (int i = 0; i < headers; i++) {
            if (getItem(i) instanceof Stroke) {
                return i;
            }
        }
        return -1;
    }

    public int findActivityIndex() {
        return findIndexByType(TYPE_ACTIVITY);
    }

    /**
     * Keeps the first count data rows (the pinned dynamics) and drops the feed under them.
     */
    public void setHeaderOffset(int count) {
        headerOffset = count;
        while (getChildCount() > count) {
            removeItem(getChildCount() - 1);
        }
    }

    public void appendData(List<? extends BaseBean> list) {
        addAll(list);
    }

    public void appendImages(List<StarImage> images) {
        addAll(images);
    }

    /**
     * @return for a picture row, the position of the first picture of its run and its index in
     * that run; {-1, -1} for other rows
     */
    public int[] getSpanInfo(int position) {
        if (!(getItem(position) instanceof StarImage)) {
            return new int[] {-1, -1};
        }
        int start = position;
        while (start > 0 && getItem(start - 1) instanceof StarImage) {
            start--;
        }
        return new int[] {start, position - start};
    }

    @Override
    public int getItemViewType(int position) {
        BaseBean item = getItem(position);
        if (item instanceof Star) return TYPE_STAR;
        if (item instanceof StarImage) return TYPE_IMAGE;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_STAR:
                return new StarHolder(mContext, parent);
            case TYPE_NOTICE:
                return new NoticeHolder(mContext, parent);
            case TYPE_ACTIVITY:
                return new StarSupportAndActivityHolder(mContext, parent, mListener);
            case TYPE_IMAGE:
                return new ImageHolder(mContext, parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BindingViewHolder) {
            ((BindingViewHolder) holder).bindItem(position, getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /** The star: portrait, name and signature. */
    static class StarHolder extends BaseViewHolder2<Star> {
        private ImageView icon;
        private TextView title;
        private TextView content;

        StarHolder(Context context, ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_simple_item, parent, false));
        }

        @Override
        public void initViews() {
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
        }

        @Override
        public void bindItem(Star star, int pos) {
            ImageLoader.loadImage(icon, star.portrait);
            title.setText(TextUtils.isEmpty(star.realName) ? star.starName : star.realName);
            content.setText(star.signature);
        }
    }

    /** Notices (a list of Public): the first title; a tap opens its page. */
    static class NoticeHolder extends BaseViewHolder2<ViewTypeBean> implements View.OnClickListener {
        private TextView title;
        private Public notice;

        NoticeHolder(Context context, ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_simple_item, parent, false));
        }

        @Override
        public void initViews() {
            itemView.findViewById(R.id.icon).setVisibility(View.GONE);
            title = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindItem(ViewTypeBean bean, int pos) {
            List<?> list = bean.data instanceof List ? (List<?>) bean.data : null;
            notice = list != null && !list.isEmpty() && list.get(0) instanceof Public ? (Public) list.get(0) : null;
            title.setText(notice == null ? null : notice.getTitle());
        }

        @Override
        public void onClick(View v) {
            if (notice != null && !TextUtils.isEmpty(notice.getStaticUrl())) {
                WebViewActivity.start(mContext, notice.getTitle(), notice.getStaticUrl());
            }
        }
    }

    /** One picture of the star, a third of the row wide. */
    static class ImageHolder extends BaseViewHolder2<StarImage> {

        ImageHolder(Context context, ViewGroup parent) {
            super(context, new ImageView(context));
        }

        @Override
        public void initViews() {
            ImageView image = (ImageView) itemView;
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = mContext.getResources().getDisplayMetrics().widthPixels / 3;
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }

        @Override
        public void bindItem(StarImage image, int pos) {
            ImageLoader.loadImage((ImageView) itemView, image.imageUrl);
        }
    }
}
