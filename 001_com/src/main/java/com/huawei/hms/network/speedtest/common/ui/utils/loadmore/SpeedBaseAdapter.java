/*
 * RecyclerView adapter that lays out optional headers, then data rows, then one load-more footer,
 * and replaces them all with a single empty or reload row when the data list is empty. View types
 * tell these apart: fixed codes for the footer, empty, no-data and reload rows, and the header
 * keys of mHeaders for headers. The footer is a RelativeLayout holding at most one of the loading,
 * failed or end views, swapped by addFooterView. A scroll listener, registered on attach only if
 * load-more is enabled and a listener is already set, calls checkLoadMore or onLoadEnd when the
 * last row comes into view. checkLoadMore asks for data only while the loading view is showing;
 * setNewData, setLoadMoreData and reset manage the isLoadingMore and isResetted flags around each
 * page.
 */
package com.huawei.hms.network.speedtest.common.ui.utils.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SpeedBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * isNormalItemView treats every type below TYPE_HEADER_BASE other than 12 to 15 as a data row,
     * so subclass item types must stay below 20 and avoid 12 to 15.
     */
    static final int TYPE_NORMAL_ITEM = 11;
    private static final int TYPE_FOOT_ITEM = 12;
    private static final int TYPE_EMPTY_LAYOUT = 13;
    private static final int TYPE_NODATA_LAYOUT = 14;
    private static final int TYPE_RELOAD_LAYOUT = 15;
    private static final int TYPE_HEADER_BASE = 20;

    /**
     * The caller's list is used directly when non-null, so setNewData, addList, remove and reset
     * change that same list.
     */
    private final List<T> dataList;
    private final boolean isLoadMoreEnabled;
    @Nullable
    private LoadMoreEventListener loadMoreListener;
    protected Context context;
    /**
     * isLoadingMore blocks a second page request until setLoadMoreData, setNewData or reset clears
     * it. isResetted blocks checkLoadMore after reset until setNewData runs with load-more
     * enabled.
     */
    private boolean isLoadingMore;
    private boolean isResetted;
    private boolean isAutoLoadMoreEnabled;
    /**
     * Set by setLoadingMoreFinish, by any scroll where the last row is not visible, and after
     * onLoadEnd; cleared only by reset.
     */
    private boolean isAutoLoadMoreFinished;
    private View mLoadingLayout;
    private View mLoadFailedLayout;
    private View mLoadEndLayout;
    private View mEmptyLayout;
    private View mReloadLayout;
    private RelativeLayout mFootLayout;
    private boolean showHeaders = true;
    private final SparseArrayCompat<View> mHeaders = new SparseArrayCompat<>();
    /**
     * One scroll listener per RecyclerView, so re-attaching replaces the listener instead of
     * stacking another.
     */
    private final Map<RecyclerView, RecyclerView.OnScrollListener> mScrollListeners = new HashMap<>();

    public SpeedBaseAdapter(Context context, List<T> dataList, boolean isLoadMoreEnabled) {
        this.context = context;
        // A null list becomes a fresh empty list owned by the adapter.
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
        this.isLoadMoreEnabled = isLoadMoreEnabled;
    }

    protected boolean isNormalItemView(int viewType) {
        return viewType != TYPE_EMPTY_LAYOUT
                && viewType != TYPE_FOOT_ITEM
                && viewType != TYPE_NODATA_LAYOUT
                && viewType != TYPE_RELOAD_LAYOUT
                && viewType < TYPE_HEADER_BASE;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A header's key in mHeaders is its view type; when headers are hidden, the type falls
        // through to the fixed layouts.
        View headerView = mHeaders.get(viewType);
        if (showHeaders && headerView != null) {
            return CommonViewHolder.create(headerView);
        }
        return getViewHolder(viewType);
    }

    private CommonViewHolder getViewHolder(int viewType) {
        switch (viewType) {
            case TYPE_EMPTY_LAYOUT:
                return CommonViewHolder.create(mEmptyLayout);
            case TYPE_RELOAD_LAYOUT:
                return CommonViewHolder.create(mReloadLayout);
            case TYPE_FOOT_ITEM:
                if (mFootLayout == null) {
                    mFootLayout = new RelativeLayout(context);
                }
                return CommonViewHolder.create(mFootLayout);
            default:
                // TYPE_NODATA_LAYOUT and any type not matched above get a blank View.
                return CommonViewHolder.create(new View(context));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first: with empty data the footer never appears, since getFooterLayoutCount is
        // then 0.
        if (this.dataList.isEmpty()) {
            return onEmptyData(position);
        }
        if (showHeaders && isHeaderLayout(position)) {
            return mHeaders.keyAt(position);
        }
        if (isFooterLayout(position)) {
            return TYPE_FOOT_ITEM;
        }
        // Header rows shift the data index: with 1 header, adapter position 3 asks for the type of
        // data item 2.
        return getItemLayoutType(position - getHeadersCount(), dataList.get(position - getHeadersCount()));
    }

    /**
     * Precedence for empty data: empty layout, then reload layout, then headers, then the no-data
     * type.
     */
    private int onEmptyData(int position) {
        if (mEmptyLayout != null) {
            return TYPE_EMPTY_LAYOUT;
        } else if (mReloadLayout != null) {
            return TYPE_RELOAD_LAYOUT;
        } else {
            if (showHeaders && isHeaderLayout(position)) {
                return mHeaders.keyAt(position);
            }
            return TYPE_NODATA_LAYOUT;
        }
    }

    /**
     * 获取item布局
     */
    protected abstract int getItemLayoutType(int position, T item);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts need a span lookup; staggered grids get full-width headers and footer
        // per holder in onViewAttachedToWindow.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayManager = ((GridLayoutManager) layoutManager);
            gridLayManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and the footer take gridLayManager.getSpanCount() spans; every other row takes
                    // one.
                    return (isFooterLayout(position) || isHeaderLayout(position)) ? gridLayManager.getSpanCount() : 1;
                }
            });
        }
        // Scrolling is watched only if setLoadMoreListener was called before the adapter was
        // attached.
        listenScroll(recyclerView, layoutManager);
    }

    private void listenScroll(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        if (isLoadMoreEnabled && loadMoreListener != null) {
            RecyclerView.OnScrollListener listener = new MyOnScrollListener(layoutManager);
            // put returns the listener previously stored for this RecyclerView, which is removed
            // so only one stays active.
            RecyclerView.OnScrollListener old = mScrollListeners.put(recyclerView, listener);
            if (old != null) {
                recyclerView.removeOnScrollListener(old);
            }
            recyclerView.addOnScrollListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the listener on detach stops scroll callbacks reaching this adapter.
        RecyclerView.OnScrollListener listener = mScrollListeners.remove(recyclerView);
        if (listener != null) {
            recyclerView.removeOnScrollListener(listener);
        }
    }

    private int findLastVisibleIndex(RecyclerView.LayoutManager layoutManager) {
        // Stays -1 for other layout managers. GridLayoutManager is a LinearLayoutManager, so grids
        // take the first branch.
        int lastVisibleItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = findStaggerMaxIndex(lastPositions);
        }
        return lastVisibleItemPosition;
    }

    /**
     * Returns the largest of the per-span last positions, e.g. {7, 9, 8} gives 9; reads element 0
     * first, so the array must not be empty.
     */
    public static int findStaggerMaxIndex(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        setHeaderOrFooterFullSpan(holder, holder.getLayoutPosition());
    }

    /**
     * 设置头部或尾部为StaggeredGridLayout整行模式
     */
    private void setHeaderOrFooterFullSpan(RecyclerView.ViewHolder holder, int position) {
        if (isFooterLayout(position) || isHeaderLayout(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    private boolean isFooterLayout(int position) {
        // With load-more enabled, the last position is the footer: 10 items, 1 header and the
        // footer give 12 rows, so the footer is position 11.
        return isLoadMoreEnabled && position >= getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        // An empty list with an empty or reload layout shows exactly one row, and no headers.
        if (dataList.isEmpty() && (mEmptyLayout != null || mReloadLayout != null)) {
            return 1;
        }
        return dataList.size() + getFooterLayoutCount() + getHeadersCount();
    }

    private int getFooterLayoutCount() {
        // The footer row exists only when load-more is enabled and there is data.
        return isLoadMoreEnabled && !dataList.isEmpty() ? 1 : 0;
    }

    protected int getHeadersCount() {
        return (!showHeaders) ? 0 : mHeaders.size();
    }

    private void checkLoadMore() {
        if (isResetted) {
            return;
        }
        // A page is requested only while the footer shows the loading view; isLoadingMore is set
        // before the call so further scroll events do not repeat the request.
        if (mFootLayout.getChildAt(0) == mLoadingLayout &&
                !isLoadingMore && loadMoreListener != null) {
            isLoadingMore = true;
            loadMoreListener.onLoadMore(false);
        }
    }

    public void setLoadingMoreFinish() {
        this.isAutoLoadMoreFinished = true;
    }

    public void setNewData(List<T> data) {
        // With load-more enabled, new data clears the loading flags and drops any empty or reload
        // placeholder so the rows show; the footer is not changed here. data must be non-null for
        // addAll.
        if (isLoadMoreEnabled) {
            if (isResetted) {
                isResetted = false;
            }
            isLoadingMore = false;
            //refresh to clear
            mEmptyLayout = null;
            mReloadLayout = null;
        }
        this.dataList.clear();
        this.dataList.addAll(data);
        this.notifyDataSetChanged();
    }

    public void setLoadMoreData(List<T> data) {
        // Appends the page at the end and clears isLoadingMore so the next page can be requested.
        isLoadingMore = false;
        addList(data, this.dataList.size());
    }

    public void addList(List<T> data, int index) {
        // Valid indexes run from 0 to size inclusive; any other index is ignored.
        if (index > this.dataList.size() || index < 0) {
            return;
        }
        boolean wasEmpty = this.dataList.isEmpty();
        this.dataList.addAll(index, data);
        // Going from empty to non-empty changes the row layout from a placeholder to rows plus
        // footer, so a full refresh is used.
        if (wasEmpty) {
            this.notifyDataSetChanged();
            return;
        }
        // E.g. 1 header, index 4, 3 new items and a new size of 10 insert at adapter position 5
        // for 3 rows, then rebind from 5 for 6 rows so shifted rows get current positions.
        this.notifyItemRangeInserted(getHeadersCount() + index, data.size());
        this.notifyItemRangeChanged(getHeadersCount() + index, this.dataList.size() - index);
    }

    public void remove(int position) {
        if (position >= dataList.size() || position < 0) {
            return;
        }
        dataList.remove(position);
        // An emptied list switches to placeholder rows, so a full refresh is used.
        if (dataList.isEmpty()) {
            this.notifyDataSetChanged();
            return;
        }
        this.notifyItemRemoved(getHeadersCount() + position);
        // Removing the last item leaves nothing after it to rebind; otherwise rows after it are
        // rebound, e.g. removing index 2 of 6 rebinds from 2 for 3 rows (plus the header offset).
        if (position != this.dataList.size()) {
            this.notifyItemRangeChanged(getHeadersCount() + position, this.dataList.size() - position);
        }
    }

    public T getData(int position) {
        // Returns null for an empty list; an out-of-range index on a non-empty list throws from
        // List.get.
        if (this.dataList.isEmpty()) {
            return null;
        }
        return this.dataList.get(position);
    }

    public List<T> getAllData() {
        // Returns the live list, so changes made through it need a notify.
        return this.dataList;
    }

    public void reset() {
        // Restores the loading footer and clears the flags and data; it does not notify the
        // RecyclerView itself.
        if (mLoadingLayout != null) {
            addFooterView(this.mLoadingLayout);
        }
        this.isLoadingMore = false;
        this.isResetted = true;
        this.isAutoLoadMoreFinished = false;
        this.dataList.clear();
    }

    public void onLoadFailed() {
        // Shows the failed view; tapping it puts the loading view back and asks for a retry.
        // isLoadingMore is left as it was.
        addFooterView(this.mLoadFailedLayout);
        if (mLoadFailedLayout != null) {
            mLoadFailedLayout.setOnClickListener(view -> {
                addFooterView(mLoadingLayout);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(true);
                }
            });
        }
    }

    public void onLoadEnd() {
        // A blank view is used when there is no end layout, so the footer no longer holds the
        // loading view and checkLoadMore stops requesting.
        if (mLoadEndLayout != null) {
            addFooterView(mLoadEndLayout);
        } else {
            addFooterView(new View(context));
        }
    }

    public void setEmptyView(View layout) {
        // Stores the view without notifying; it shows on the next refresh while data is empty.
        this.mEmptyLayout = layout;
    }

    public void setReloadLayout(View layout) {
        // The reload layout replaces any empty layout and refreshes at once.
        this.mReloadLayout = layout;
        this.mEmptyLayout = null;
        this.notifyDataSetChanged();
    }

    public void setLoadingLayout(@Nullable View loadingLayout) {
        this.mLoadingLayout = loadingLayout;
        // Also puts the loading view into the footer immediately.
        addFooterView(this.mLoadingLayout);
    }

    public void setLoadingLayout(@LayoutRes int layoutResId) {
        setLoadingLayout(ViewInflateUtil.inflate(context, layoutResId));
    }

    public void setLoadFailedLayout(@Nullable View loadFailedLayout) {
        this.mLoadFailedLayout = loadFailedLayout;
    }

    public void setLoadFailedLayout(@LayoutRes int layoutResId) {
        setLoadFailedLayout(ViewInflateUtil.inflate(context, layoutResId));
    }

    public void setLoadEndLayout(@Nullable View loadEndLayout) {
        this.mLoadEndLayout = loadEndLayout;
    }

    public void setLoadEndLayout(@LayoutRes int layoutResId) {
        setLoadEndLayout(ViewInflateUtil.inflate(context, layoutResId));
    }

    public void setLoadMoreListener(LoadMoreEventListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void enableAutoLoadMore() {
        // Lets onScrolled request pages through checkLoadMore; without it, reaching the end shows
        // the end footer instead.
        this.isAutoLoadMoreEnabled = true;
    }

    /**
     * Add footer layout.
     */
    private void addFooterView(View footerView) {
        // A null view leaves the footer unchanged.
        if (footerView == null) {
            return;
        }

        if (mFootLayout == null) {
            mFootLayout = new RelativeLayout(this.context);
        }
        // Clearing first keeps at most one view in the container; the view spans the full width
        // with wrap-content height.
        removeFooterLayout();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mFootLayout.addView(footerView, layoutParams);
    }

    private void removeFooterLayout() {
        mFootLayout.removeAllViews();
    }

    private boolean isHeaderLayout(int position) {
        return position < getHeadersCount();
    }

    /**
     * Handles scroll events for one RecyclerView, keeping the layout manager it was created with
     * to locate the last visible row.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private final RecyclerView.LayoutManager manager;

        public MyOnScrollListener(RecyclerView.LayoutManager manager) {
            this.manager = manager;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // When the list settles, it only acts once isAutoLoadMoreFinished is set, then
                // checks for another page if the last row is visible.
                if (!isAutoLoadMoreFinished) {
                    return;
                }
                int lastVisibleItemPosition = findLastVisibleIndex(this.manager);
                int totalItemCount = getItemCount();
                if (lastVisibleItemPosition + 1 == totalItemCount) {
                    checkLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int lastVisibleItemPosition = findLastVisibleIndex(this.manager);
            int totalItemCount = getItemCount();
            // The last row is in view. Empty and reload placeholders, and a list of headers only,
            // never trigger loading.
            if (lastVisibleItemPosition + 1 == totalItemCount) {
                if (mEmptyLayout != null) {
                    return;
                }
                if (mReloadLayout != null) {
                    return;
                }
                if (mHeaders.size() > 0 && showHeaders && dataList.isEmpty()) {
                    return;
                }
                // With auto load-more, this requests a page. Otherwise, the first time the end is
                // reached, it shows the end footer and marks loading finished.
                if (isAutoLoadMoreEnabled && !isAutoLoadMoreFinished) {
                    checkLoadMore();
                } else if (!isAutoLoadMoreFinished) {
                    onLoadEnd();
                    isAutoLoadMoreFinished = true;
                }
            } else {
                // Any scroll that leaves the last row out of view marks auto-loading finished, so
                // a later settle at the bottom goes through onScrollStateChanged.
                isAutoLoadMoreFinished = true;
            }
        }
    }
}
