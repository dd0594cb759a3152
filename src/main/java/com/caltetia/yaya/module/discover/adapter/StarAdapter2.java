package com.caltetia.yaya.module.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.base.BaseListAdapter;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.StarGame;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;
import com.caltetia.yaya.module.star.activity.StarActivity;
import com.cytabex.yaya.support.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import focus.FocusClickListener;

/**
 * Search results of one type: stars (TYPE_STAR 2) with a focus button, games (TYPE_GAME 3) or posts
 * (TYPE_POST 4, dynamic rows). A star row opens the star's page; its focus button reports to the
 * FocusClickListener, when given.
 */
public class StarAdapter2 extends BaseListAdapter<BaseBean> {

    public static final int TYPE_STAR = 2;
    public static final int TYPE_GAME = 3;
    public static final int TYPE_POST = 4;

    private final int type;
    private final FocusClickListener focusListener;

    public StarAdapter2(Context context, int type, FocusClickListener focusListener) {
        super(context);
        this.type = type;
        this.focusListener = focusListener;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseBean> List<T> getData() {
        return (List<T>) (List<?>) items;
    }

    public void setData(List<? extends BaseBean> list) {
        setItems(list == null ? null : new ArrayList<BaseBean>(list));
    }

    public void addData(List<? extends BaseBean> list) {
        if (list != null) {
            appendItems(new ArrayList<BaseBean>(list));
        }
    }

    /** Position of the star with the same id, -1 when it is not shown. */
    public int findPosition(Star star) {
        for (int i = 0; i < getItemCount(); i++) {
            BaseBean bean = getItem(i);
            if (bean instanceof Star && star != null && ((Star) bean).id == star.id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_POST) {
            return new CommonDynamicViewHolder(mContext, mInflater, parent);
        }
        return new RowHolder(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BaseBean bean = getItem(position);
        if (holder instanceof CommonDynamicViewHolder) {
            ((CommonDynamicViewHolder) holder).bindItem(bean, position);
            return;
        }
        RowHolder row = (RowHolder) holder;
        row.focusText.setVisibility(View.GONE);
        if (bean instanceof Star) {
            final Star star = (Star) bean;
            setImage(row.image, star.portrait);
            row.nameText.setText(star.starName);
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StarActivity.startWithStarId(mContext, star.id);
                }
            });
            if (focusListener != null) {
                row.focusText.setVisibility(View.VISIBLE);
                row.focusText.setText(star.isFocus == 1 ? "已关注" : "+关注");
                row.focusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        focusListener.onFocusClick(star, position);
                    }
                });
            }
        } else if (bean instanceof StarGame) {
            StarGame game = (StarGame) bean;
            setImage(row.image, game.coverImageUrl);
            row.nameText.setText(game.gameName);
        } else if (bean instanceof Dynamic) {
            row.nameText.setText(((Dynamic) bean).content);
        }
    }

    private static void setImage(SimpleDraweeView view, String url) {
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView nameText;
        final TextView focusText;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = (int) (44 * context.getResources().getDisplayMetrics().density);
            image = new SimpleDraweeView(context);
            layout.addView(image, new LinearLayout.LayoutParams(size, size));
            nameText = new TextView(context);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            nameParams.leftMargin = padding;
            layout.addView(nameText, nameParams);
            focusText = new TextView(context);
            focusText.setId(R.id.focus_btn);
            layout.addView(focusText);
        }
    }
}
