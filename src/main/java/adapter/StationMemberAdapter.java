/*
 * Keeps the members in one list with an optional header bean in front, so every position is
 * shifted by one when a header is set; only getItem and getItemCount apply that shift. applyChange
 * fills two parallel lists, removedAt and removed, at the same index, so revertChange can pair a
 * member with the place it stood. The shared expanded flag rebinds every row whenever it changes,
 * and each bind reads it again to show or hide that row's remove button.
 */
package adapter;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.StationMember;

import app.AppManager;
import app.image.ImageLoader;

import callback.StationManageCallback;

import service.StationManageService;

import java.util.ArrayList;
import java.util.List;

/**
 * A station's members on the manager screen: the header member (the station's manager) first,
 * then the others. While the list is expanded every other member has a remove button; a removal
 * goes through StationManageService and reaches the screen's callback, which shows it at once
 * (applyChange) and puts the member back (revertChange) if the server refuses.
 */
public class StationMemberAdapter extends RecyclerView.Adapter<StationMemberAdapter.MemberHolder> {

    private final LayoutInflater inflater;
    /**
     * Shared with the screen; onBindViewHolder reads it on every bind to decide whether a remove
     * button shows.
     */
    private final ObservableBoolean expanded;
    private final StationManageCallback callback;
    /**
     * Each adapter makes its own service; the holders reach it through the outer class.
     */
    private final StationManageService service = new StationManageService();
    private BaseBean headerItem;
    private final List<BaseBean> items = new ArrayList<BaseBean>();
    /** Where each removed member stood, so a refused removal puts it back in place. */
    private final List<Integer> removedAt = new ArrayList<Integer>();
    /**
     * Kept in step with removedAt: entry k of both lists describes the same removal, so both must
     * always be added to and removed from together.
     */
    private final List<StationMember> removed = new ArrayList<StationMember>();

    public StationMemberAdapter(Context context, ObservableBoolean expanded, StationManageCallback callback) {
        this.inflater = LayoutInflater.from(context);
        this.expanded = expanded;
        this.callback = callback;
        // A change of the flag cannot say which rows differ, so the whole list is rebound.
        expanded.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyDataSetChanged();
            }
        });
    }

    public void setHeaderItem(BaseBean header) {
        this.headerItem = header;
        notifyDataSetChanged();
    }

    public void addItems(List<BaseBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** Takes the member out of the list. */
    public void applyChange(StationMember member) {
        // indexOf compares with equals, so the member passed in must equal the one in the list; a
        // member not found, such as one already removed, leaves everything unchanged.
        int index = items.indexOf(member);
        if (index != -1) {
            items.remove(index);
            // The index counts within items alone, without the header, which is also how
            // revertChange inserts it back.
            removedAt.add(index);
            removed.add(member);
            notifyDataSetChanged();
        }
    }

    /** Puts a member taken out by applyChange back where it was. */
    public void revertChange(StationMember member) {
        int k = removed.indexOf(member);
        if (k != -1) {
            // k is a primitive int, so this calls List.remove(int) and returns the stored index,
            // not remove(Object).
            int index = removedAt.remove(k);
            removed.remove(k);
            // Removals made since may have shortened the list, so the index is capped at its size:
            // with items [A, B, C] and B removed at 1 the list is [A, C], and reverting puts B
            // back at min(1, 2) = 1; if the list has emptied meanwhile, the member goes in at 0.
            items.add(Math.min(index, items.size()), member);
            notifyDataSetChanged();
        }
    }

    /**
     * With a header, position 0 is the header and position n is items.get(n - 1), so position 3
     * reads items.get(2); without one, positions map straight onto items.
     */
    private BaseBean getItem(int position) {
        if (headerItem != null) {
            return position == 0 ? headerItem : items.get(position - 1);
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size() + (headerItem != null ? 1 : 0);
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(inflater.inflate(R.layout.adapter_station_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        BaseBean item = getItem(position);
        // Only StationMember beans fill the avatar and name; for any other bean member is null, so
        // a click on that row sends nothing.
        holder.member = item instanceof StationMember ? (StationMember) item : null;
        if (holder.member != null) {
            ImageLoader.loadImage(holder.headImg, holder.member.getPortrait());
            holder.nameTxt.setText(StringUtils.toString(holder.member.getNickName()));
        }
        // The header is compared by identity, so its row never shows the button, even when it is a
        // member and the list is expanded.
        boolean removable = expanded.get() && item != headerItem && holder.member != null;
        holder.removeBtn.setVisibility(removable ? View.VISIBLE : View.GONE);
    }

    class MemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView headImg;
        final TextView nameTxt;
        final View removeBtn;
        StationMember member;

        MemberHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.icon_head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            removeBtn = itemView.findViewById(R.id.btn_delete);
            removeBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No request is sent without a logged-in user and a bound member; the outcome goes to
            // the callback given to the constructor.
            LoginUser user = AppManager.getInstance().getUserManager().getLoginUser();
            if (member != null && user != null) {
                service.removeMember(user.uid, member, callback);
            }
        }
    }
}
