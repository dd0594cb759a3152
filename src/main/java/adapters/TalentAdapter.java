package adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.User;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.community.holder.TalentGroupHolder;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The talent lists in sections: each section is a header row (a ViewTypeBean whose type is the row
 * type: 2 fan leader, 3 month rank, 7 talents, 8 active users, drawn by TalentGroupHolder; other
 * types an empty row) followed by its rows (users, or an error tip). A section is replaced by
 * removing it by its header type and putting it again.
 */
public class TalentAdapter extends PostListHelper<BaseBean> {

    /** Row type of a user. */
    private static final int TYPE_USER = 1;
    /** Row type of an error tip inside a section. */
    private static final int TYPE_TIP = 5;

    /** The page the list is on, as its caller names it ("1" the talent page, "2" the ranking). */
    protected final String from;

    private final List<Section> sections = new ArrayList<Section>();

    private static class Section {
        final ViewTypeBean header;
        final List<BaseBean> items = new ArrayList<BaseBean>();

        Section(ViewTypeBean header) {
            this.header = header;
        }
    }

    public TalentAdapter(Context context, String from) {
        super(context);
        this.from = from;
    }

    public int getSectionCount() {
        return sections.size();
    }

    /**
     * Removes every section whose header has this type.
     */
    public void removeSection(int type) {
        for (int i = sections.size() - 1; i >= 0; i--) {
            if (sections.get(i).header.type == type) {
                sections.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts a section with this header at index, or last when fewer sections exist, and returns the
     * index it got: the one its rows are added under.
     */
    public int putSection(int index, ViewTypeBean header) {
        index = Math.max(0, Math.min(index, sections.size()));
        sections.add(index, new Section(header));
        notifyDataSetChanged();
        return index;
    }

    public void insertSection(int index, ViewTypeBean header) {
        putSection(index, header);
    }

    public void appendSection(ViewTypeBean header) {
        putSection(sections.size(), header);
    }

    /**
     * Adds rows at the end of a section; an unknown section takes none.
     */
    public void addItems(int section, List<BaseBean> items) {
        if (section < 0 || section >= sections.size() || items == null) {
            return;
        }
        sections.get(section).items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds one row at the end of a section.
     */
    @Override
    public void addItem(int section, BaseBean item) {
        List<BaseBean> items = new ArrayList<BaseBean>();
        items.add(item);
        addItems(section, items);
    }

    /**
     * Gives every row of this user the new focus state (1 focused, 2 mutual, 0 none).
     */
    public void updateFocusState(long userId, int focusState) {
        int position = 0;
        for (Section section : sections) {
            position++;
            for (BaseBean item : section.items) {
                if (item instanceof User && ((User) item).uid == userId) {
                    ((User) item).setFocusStatus(focusState);
                    notifyItemChanged(position);
                }
                position++;
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += 1 + section.items.size();
        }
        return count;
    }

    @Override
    public BaseBean getItem(int position) {
        int[] point = getSectionPoint(position);
        if (point[0] == -1) {
            return null;
        }
        Section section = sections.get(point[0]);
        return point[1] == -1 ? section.header : section.items.get(point[1]);
    }

    /**
     * [section, index of the row in the section]; a header gives index -1, a position outside the
     * list [-1, -1].
     */
    @Override
    public int[] getSectionPoint(int position) {
        if (position >= 0) {
            for (int i = 0; i < sections.size(); i++) {
                int size = 1 + sections.get(i).items.size();
                if (position < size) {
                    return new int[]{i, position - 1};
                }
                position -= size;
            }
        }
        return new int[]{-1, -1};
    }

    /** Rows of a section, its header not counted. */
    @Override
    public int getSectionItemCount(int section) {
        return (section >= 0 && section < sections.size()) ? sections.get(section).items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        BaseBean bean = getItem(position);
        if (bean instanceof ViewTypeBean) {
            return ((ViewTypeBean) bean).type;
        }
        return bean instanceof ErrorTipBean ? TYPE_TIP : TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
            case 3:
            case 7:
            case 8:
                return new TalentGroupHolder(mContext, parent);
            case TYPE_TIP:
                return createErrorTipHolder(parent);
            case TYPE_USER:
                return new UserHolder();
            default:
                return createDefaultHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseBean bean = getItem(position);
        if (holder instanceof TalentGroupHolder) {
            ((TalentGroupHolder) holder).bindData(position, bean);
        } else if (holder instanceof UserHolder) {
            ((UserHolder) holder).bind((User) bean);
        } else if (holder instanceof BaseViewHolder2) {
            ((BaseViewHolder2) holder).bindItem(bean, position);
        }
    }

    /** A user: head, nickname, recommendation (or signature) and whether the user is followed. */
    private class UserHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView headImage;
        private final TextView nameText;
        private final TextView descText;
        private final TextView focusText;

        UserHolder() {
            super(new LinearLayout(mContext));
            int padding = dp(12);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            headImage = new SimpleDraweeView(mContext);
            root.addView(headImage, new LinearLayout.LayoutParams(dp(40), dp(40)));

            LinearLayout textLayout = new LinearLayout(mContext);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setPadding(padding, 0, padding, 0);
            root.addView(textLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            nameText = new TextView(mContext);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            nameText.setTextColor(Color.DKGRAY);
            textLayout.addView(nameText);

            descText = new TextView(mContext);
            descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            descText.setTextColor(Color.GRAY);
            textLayout.addView(descText);

            focusText = new TextView(mContext);
            focusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            focusText.setText(R.string.star_focused);
            root.addView(focusText);
        }

        void bind(User user) {
            ImageLoader.loadImage(headImage, user.headUrl);
            nameText.setText(user.nickName);
            String desc = !TextUtils.isEmpty(user.recommend) ? user.recommend : user.signature;
            descText.setText(desc);
            descText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            boolean focused = User.isFocused(user.focusStatus) || User.isFocusedFocused(user.focusStatus);
            focusText.setVisibility(focused ? View.VISIBLE : View.GONE);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
