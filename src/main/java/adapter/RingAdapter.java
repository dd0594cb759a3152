/*
 * Lays out three lists in one position space: first the followed rings, then a single tab row only
 * when plates exist, then ringList. getItemCount, getItemViewType and getRing use the same offsets
 * and must change together. currentTab is shared by the tab row and onTabClick. A new tab redraws
 * all rows and calls onTabSelect, while a repeated tab only calls onTabReselect. The adapter loads
 * nothing itself; the rings change only through setRingList or addRingList.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common.view.tablayout.TabSelectListener;
import com.caltetia.yaya.common.bean.BBSPlate;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.PlateIndex;
import com.caltetia.yaya.module.community.activity.RingDetailActivity;
import com.caltetia.yaya.module.community.holder.RingHeaderHolder;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The community ring page: the rings the user follows (view type 2, five to a grid row), the
 * plate tabs, then the rings of the plate. A tab click is passed to the listener.
 */
public class RingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PLATE_TABS = 1;
    /** One grid column; the page lays out five per row. */
    private static final int TYPE_FOCUS_RING = 2;
    private static final int TYPE_RING = 3;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * May be null; onTabClick checks it before each call.
     */
    private final TabSelectListener listener;

    private final List<HotRing.HotRingInfo> focusRings = new ArrayList<>();
    private final List<BBSPlate> plates = new ArrayList<>();
    private final List<HotRing.HotRingInfo> ringList = new ArrayList<>();
    /**
     * Index into plates of the selected tab; it starts at 0.
     */
    private int currentTab;

    public RingAdapter(Context context, TabSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /** Replaces the followed rings; null empties them. */
    public void setFocusRings(List<HotRing.HotRingInfo> list) {
        // Clears the old rings so the new list replaces them; the positions of the tab row and the
        // plate rings shift by the new size.
        focusRings.clear();
        if (list != null) {
            focusRings.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Replaces the plate tabs; the ring list is set separately. */
    public void setPlateIndex(PlateIndex plateIndex) {
        plates.clear();
        if (plateIndex != null && plateIndex.bbsPlateList != null) {
            plates.addAll(plateIndex.bbsPlateList);
        }
        // If the new plates are fewer, the selection goes back to the first tab. With tab 4
        // selected and 3 new plates, currentTab becomes 0; otherwise no tab would show as
        // selected.
        if (currentTab >= plates.size()) {
            currentTab = 0;
        }
        notifyDataSetChanged();
    }

    /** Sets the rings of the plate; with append they go after the current ones. */
    public void setRingList(boolean append, List<HotRing.HotRingInfo> list) {
        // Without append the list is replaced. Either way every row is redrawn, because the whole
        // list can change.
        if (!append) {
            ringList.clear();
        }
        if (list != null) {
            ringList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Appends the rings of a further page. */
    public void addRingList(List<HotRing.HotRingInfo> list) {
        setRingList(true, list);
    }

    /** Ring id of the first ring in the list, 0 when it is empty. */
    public long getFirstRingId() {
        // Reads ringList only, not the followed rings, and uses the first entry.
        return ringList.isEmpty() ? 0 : ringList.get(0).ringId;
    }

    public boolean isRingListEmpty() {
        return ringList.isEmpty();
    }

    /**
     * The tab row exists only when there are plates, so every plate ring's position moves by one
     * with it.
     */
    private boolean hasTabs() {
        return !plates.isEmpty();
    }

    @Override
    public int getItemCount() {
        // With 3 followed rings, 2 plates and 10 rings, there are 3 + 1 + 10 = 14 rows.
        return focusRings.size() + (hasTabs() ? 1 : 0) + ringList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < focusRings.size()) {
            return TYPE_FOCUS_RING;
        }
        // With 3 followed rings, position 3 becomes 0 and is the tab row, while position 4 becomes
        // 1 and is a plate ring.
        position -= focusRings.size();
        if (hasTabs() && position == 0) {
            return TYPE_PLATE_TABS;
        }
        return TYPE_RING;
    }

    private HotRing.HotRingInfo getRing(int position) {
        if (position < focusRings.size()) {
            return focusRings.get(position);
        }
        // Skips the followed rings and the tab row. With 3 followed rings and tabs, position 5
        // maps to ringList index 1. The tab row and any position past the end give null.
        position -= focusRings.size() + (hasTabs() ? 1 : 0);
        return (position >= 0 && position < ringList.size()) ? ringList.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOCUS_RING) {
            return new FocusRingHolder();
        } else if (viewType == TYPE_PLATE_TABS) {
            return new TabsHolder();
        }
        return new RingHolder(new RingHeaderHolder(context, inflater, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tab row needs no item, since it reads plates and currentTab directly.
        if (holder instanceof TabsHolder) {
            ((TabsHolder) holder).bind();
        } else if (holder instanceof FocusRingHolder) {
            ((FocusRingHolder) holder).bind(getRing(position));
        } else if (holder instanceof RingHolder) {
            ((RingHolder) holder).bind(getRing(position));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private void openRing(HotRing.HotRingInfo ringInfo) {
        // getRing can return null and a holder's ring is null before its first bind, so a tap on
        // such a row opens nothing.
        if (ringInfo != null) {
            RingDetailActivity.launch(context, ringInfo);
        }
    }

    /** A ring of the plate, shown with the ring header view; a tap opens the ring. */
    private class RingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RingHeaderHolder headerHolder;
        private HotRing.HotRingInfo ringInfo;

        RingHolder(RingHeaderHolder headerHolder) {
            super(headerHolder.headerView);
            this.headerHolder = headerHolder;
            itemView.setOnClickListener(this);
        }

        void bind(HotRing.HotRingInfo ringInfo) {
            this.ringInfo = ringInfo;
            headerHolder.bindRingInfo(ringInfo);
        }

        @Override
        public void onClick(View v) {
            openRing(ringInfo);
        }
    }

    /** A followed ring: its logo over its name; a tap opens the ring. */
    private class FocusRingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SimpleDraweeView logoImage;
        private final TextView nameText;
        private HotRing.HotRingInfo ringInfo;

        FocusRingHolder() {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(0, dp(8), 0, dp(8));
            // MATCH_PARENT fills the grid cell, and the content is centred in it: a 48dp logo
            // above a single-line name.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            logoImage = new SimpleDraweeView(context);
            root.addView(logoImage, new LinearLayout.LayoutParams(dp(48), dp(48)));

            nameText = new TextView(context);
            nameText.setSingleLine(true);
            nameText.setGravity(Gravity.CENTER);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nameText.setTextColor(Color.DKGRAY);
            nameText.setPadding(dp(2), dp(4), dp(2), 0);
            root.addView(nameText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            root.setOnClickListener(this);
        }

        void bind(HotRing.HotRingInfo ringInfo) {
            this.ringInfo = ringInfo;
            // With a null ring, the logo and name are not loaded, and a tap opens nothing.
            if (ringInfo == null) {
                return;
            }
            ImageLoader.loadImage(logoImage, ringInfo.logo);
            nameText.setText(ringInfo.ringName);
        }

        @Override
        public void onClick(View v) {
            openRing(ringInfo);
        }
    }

    /** The plate names in a scrolling row; the current one is shown selected. */
    private class TabsHolder extends RecyclerView.ViewHolder {
        private final LinearLayout tabLayout;

        TabsHolder() {
            // A HorizontalScrollView takes one direct child, so the tabs go into a single
            // horizontal LinearLayout.
            super(new HorizontalScrollView(context));
            HorizontalScrollView scrollView = (HorizontalScrollView) itemView;
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tabLayout = new LinearLayout(context);
            tabLayout.setOrientation(LinearLayout.HORIZONTAL);
            scrollView.addView(tabLayout);
        }

        void bind() {
            // The tabs are rebuilt on each bind, so this row follows changes to plates and
            // currentTab; clearing first keeps them from being added twice.
            tabLayout.removeAllViews();
            for (int i = 0; i < plates.size(); i++) {
                // A final copy of i so each tab's listener passes its own index.
                final int index = i;
                TextView tab = new TextView(context);
                tab.setText(plates.get(i).plateName);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tab.setPadding(dp(12), dp(10), dp(12), dp(10));
                // The selected state and the text colour both mark the current tab: black when
                // selected, grey otherwise.
                tab.setSelected(i == currentTab);
                tab.setTextColor(i == currentTab ? Color.BLACK : Color.GRAY);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTabClick(index);
                    }
                });
                tabLayout.addView(tab);
            }
        }
    }

    private void onTabClick(int index) {
        // Tapping the selected tab redraws nothing and only calls onTabReselect.
        if (index == currentTab) {
            if (listener != null) {
                listener.onTabReselect(index);
            }
            return;
        }
        // currentTab is set before the redraw so the rebind highlights the new tab. The listener
        // is called afterwards; ringList is left as it is until the rings are set again.
        currentTab = index;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }
}
