/*
 * A vertical pull-to-refresh base for a refreshable view that holds a RecyclerView somewhere
 * inside it and hands it out through the nested RecyclerViewProvider interface. The base class
 * calls isReadyForPullStart and isReadyForPullEnd to learn whether the list sits at its top or
 * bottom. Both methods look up the RecyclerView through the provider and decide from its layout
 * manager, treating an empty list as ready. If the refreshable view does not implement the
 * provider, both log an error and return false, so neither pull can start.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.caltetia.yaya.library.recyclerexpand.FooterAdapter;

/**
 * 可以兼容 RecyclerView、 ScrollView、嵌套在列表里面的 RecyclerView 显示位置不同的场景
 */
public abstract class PullToRefreshLayoutContainRecyclerView<T extends View> extends PullToRefreshBase<T> {
    // ===========================================================
    // Constructors
    // ===========================================================

    public PullToRefreshLayoutContainRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshLayoutContainRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshLayoutContainRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void enableScrollWhileRefreshing() {
        this.setScrollingWhileRefreshingEnabled(true);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Declared final, so subclasses cannot switch this widget to horizontal pulling.
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Stays false for a missing layout manager and for layout managers other than the three
        // checked below.
        boolean result = false;

        //友好提示，当前的 View 必须实现 PullToRefreshLayoutContainRecyclerView.RecyclerViewProvider
        if (!(this.refreshableView instanceof PullToRefreshLayoutContainRecyclerView.RecyclerViewProvider)) {
            Logger.f("class %s must implements PullToRefreshLayoutContainRecyclerView.Listener", refreshableView.getClass().getName());
        } else {
            RecyclerViewProvider listener = (RecyclerViewProvider) this.refreshableView;
            RecyclerView recyclerView = listener.getRecyclerView();
            // getRecyclerView must not return null, since its layout manager is read straight
            // away.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager != null) {
                int itemCount = layoutManager.getItemCount();
                // An empty list counts as being at the top, so pull-to-refresh still works on an
                // empty screen.
                if (itemCount == 0) {
                    result = true;
                }//LinearLayoutManager、GridLayoutManager 本质是同一个对象
                else if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
                    // GridLayoutManager is a subclass of LinearLayoutManager, so this one cast
                    // serves both.
                    int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (first == 0) {
                        result = true;
                    } else if (first == -1) {
                        result = false;
                        if (recyclerView.getAdapter().getItemCount() > 0) {
                            RecyclerView.ViewHolder curHolder = recyclerView.findViewHolderForAdapterPosition(0);
                            if (curHolder != null) {
                                result = (curHolder.itemView.getTop() == 0);
                            }
                        }
                    }
                } //StaggeredGridLayoutManager
                else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Passing null makes the manager allocate one entry per span, and the list is
                    // at the top if any span shows position 0.
                    int[] firstVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions((int[]) null);
                    for (int val : firstVisibleItems) {
                        if (val == 0) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean result = false;

        //友好提示，当前的 View 必须实现 PullToRefreshLayoutContainRecyclerView.RecyclerViewProvider
        if (!(this.refreshableView instanceof PullToRefreshLayoutContainRecyclerView.RecyclerViewProvider)) {
            Logger.f("class %s must implements PullToRefreshLayoutContainRecyclerView.Listener", refreshableView.getClass().getName());
        } else {
            RecyclerViewProvider listener = (RecyclerViewProvider) this.refreshableView;
            RecyclerView recyclerView = listener.getRecyclerView();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager != null) {
                int itemCount = layoutManager.getItemCount();
                if (itemCount == 0) {
                    // An empty list also counts as being at the bottom.
                    result = true;
                } else {
                    // Footer rows reported by a FooterAdapter are left out, so the bottom is
                    // reached once the last content row shows, before the footers do.
                    int footerViewCount = 0;
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        if (adapter instanceof FooterAdapter) {
                            FooterAdapter footerAdapter = (FooterAdapter) adapter;
                            footerViewCount = footerAdapter.getFootersCount();
                        }
                    }

                    if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        //获取最后一个显示的ItemPosition
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        // With 23 items of which 3 are footers, the last content position is 23 -
                        // 3 - 1 = 19, so a last visible position of 19 gives true.
                        if(linearLayoutManager.getItemCount() - footerViewCount - 1 == lastVisibleItemPosition) {
                            result = true;
                        }
                        else if(footerViewCount > 0 && linearLayoutManager.getItemCount() - 1 == lastVisibleItemPosition) {
                            result = true;
                        }
                        else if (-1 == lastVisibleItemPosition) {
                            itemCount = recyclerView.getAdapter().getItemCount();
                            if (itemCount > 0) {
                                RecyclerView.ViewHolder curHolder = recyclerView.findViewHolderForAdapterPosition(itemCount - 1);
                                if (curHolder != null) {
                                    // The last item's bottom is measured against the height of the
                                    // wrapping refreshable view, not the RecyclerView's own
                                    // height.
                                    result = (curHolder.itemView.getBottom() == this.refreshableView.getHeight());
                                }
                            }
                        }
                    }
                    //StaggeredGridLayoutManager
                    else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager =
                                (StaggeredGridLayoutManager) layoutManager;

                        int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions((int[]) null);
                        for (int val : lastVisibleItemPositions) {
                            // Only the last content position is matched per span here, with no
                            // separate check for a visible footer.
                            if ((staggeredGridLayoutManager.getItemCount() - footerViewCount - 1) == val) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Implemented by the refreshable view, so the readiness checks can reach the RecyclerView it
     * contains.
     */
    public interface RecyclerViewProvider {
        public  RecyclerView getRecyclerView();
    }
}
