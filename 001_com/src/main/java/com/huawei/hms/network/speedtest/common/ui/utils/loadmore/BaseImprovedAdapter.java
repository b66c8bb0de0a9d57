/*
 * Adapter layer for lists whose data rows all use one subclass-supplied layout. It creates and
 * binds those rows through convertItem and attaches the row click, long-press and per-child click
 * callbacks. It puts loading, failed and end views into the load-more footer at construction. On
 * attach it inflates a loading placeholder and a default empty view. After setNewData or
 * notifyChange, checkEmpty puts a no-data or default empty view in place of the rows when the list
 * is empty. setInitLoading and setInitErrorView let callers show a loading or error placeholder
 * before any data arrives.
 */
package com.huawei.hms.network.speedtest.common.ui.utils.loadmore;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.network.speedtest.common.ui.R;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImprovedAdapter<T> extends SpeedBaseAdapter<T> {
    private ItemClickListener<T> itemClick;
    private ItemLongClickListener<T> itemLongClick;
    /**
     * Runs in parallel with itemChildListenersList: entry i of one pairs with entry i of the
     * other. Duplicate ids are kept, and since bindNormalItem sets them in order, the last
     * listener registered for an id wins.
     */
    private final ArrayList<Integer> childIdsList = new ArrayList<>();
    private final ArrayList<ItemChildClickListener<T>> itemChildListenersList = new ArrayList<>();
    private View defaultInitLoadView;
    private View defaultEmptyView;
    /**
     * When true and getNodataView returns null, checkEmpty shows defaultEmptyView for an empty
     * list.
     */
    private final boolean useDefaultEmptyView;

    public BaseImprovedAdapter(Context context, List<T> dataList, boolean isLoadMoreEnabled) {
        // Defaults useDefaultEmptyView to false, so an empty list shows no extra view unless
        // getNodataView is overridden.
        this(context, dataList, isLoadMoreEnabled, false);
    }

    public BaseImprovedAdapter(Context context, List<T> dataList, boolean isLoadMoreEnabled, boolean useDefaultEmptyView) {
        super(context, dataList, isLoadMoreEnabled);
        // setLoadingLayout also places the loading view in the footer container, so the footer
        // starts in the loading state; auto load-more is switched on only when load-more itself is
        // enabled.
        setLoadingLayout(R.layout.load_loading_layout);
        setLoadFailedLayout(R.layout.load_failed_layout);
        setLoadEndLayout(R.layout.load_end_layout);
        if (isLoadMoreEnabled) {
            enableAutoLoadMore();
        }
        this.useDefaultEmptyView = useDefaultEmptyView;
    }

    /**
     * Fills one data row; position is already the data index, with headers subtracted.
     */
    protected abstract void convertItem(CommonViewHolder viewHolder, T item, int position);

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only data rows are inflated from getItemLayoutId; headers, footer, empty and reload rows
        // are built by the base class from prepared views.
        if (isNormalItemView(viewType)) {
            return CommonViewHolder.create(this.context, getItemLayoutId(), viewGroup);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Both views are inflated against the RecyclerView's parent only for layout params,
        // without attaching; defaultEmptyView stays null until the adapter is attached.
        defaultInitLoadView = LayoutInflater.from(context).
                inflate(R.layout.layout_loading_harmony, (ViewGroup) recyclerView.getParent(), false);
        // setEmptyView does not notify; the placeholder appears because getItemCount reports one
        // row while data is empty and an empty layout is set.
        if (showLoadingOnInit()) {
            this.setEmptyView(defaultInitLoadView);
        }
        defaultEmptyView = LayoutInflater.from(context).
                inflate(R.layout.layout_empty_common, (ViewGroup) recyclerView.getParent(), false);
    }

    @Override
    protected int getItemLayoutType(int position, T item) {
        // Every data row reports the same type unless a subclass overrides this.
        return TYPE_NORMAL_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Other rows wrap prepared views and need no binding. Subtracting headers turns the
        // adapter position into a data index: with 2 headers, adapter position 5 binds item 3.
        if (isNormalItemView(viewHolder.getItemViewType())) {
            bindNormalItem(viewHolder, position - getHeadersCount());
        }
    }

    protected abstract int getItemLayoutId();

    private void bindNormalItem(RecyclerView.ViewHolder viewHolder, int position) {
        CommonViewHolder commonViewHolder = (CommonViewHolder) viewHolder;
        T item = getAllData().get(position);
        this.convertItem(commonViewHolder, item, position);
        // The click lambdas capture item and position at bind time; addList and remove notify
        // range changes so shifted rows are rebound with current values.
        commonViewHolder.getConvertView().setOnClickListener(view -> {
            if (itemClick != null) {
                itemClick.itemClick(commonViewHolder, item, position);
            }
        });
        commonViewHolder.getConvertView().setOnLongClickListener(view -> {
            if (itemLongClick != null) {
                itemLongClick.itemLongClick(commonViewHolder, item, position);
            }
            // Returning true consumes the long press even with no listener set.
            return true;
        });
        // Only child ids that exist in this row's layout get a listener; index is copied to an
        // effectively final local for the lambda.
        for (int i = 0; i < childIdsList.size(); i++) {
            if (commonViewHolder.getConvertView().findViewById(childIdsList.get(i)) != null) {
                int index = i;
                commonViewHolder.getConvertView().findViewById(childIdsList.get(i)).setOnClickListener(view -> itemChildListenersList.get(index).
                        itemChildClick(commonViewHolder, item, position));
            }
        }
    }

    /**
     * Override to return a view that is shown as the reload layout when the list is empty; null
     * falls back to the default empty view if enabled.
     */
    protected View getNodataView() {
        return null;
    }

    /**
     * reset clears the data and restores the loading footer; the placeholder is set without a
     * notify, so it shows on the next refresh.
     */
    public void setInitLoading() {
        reset();
        setEmptyView(defaultInitLoadView);
    }

    /**
     * An iconRes of 0 or an empty errorText falls back to the default icon and message; the whole
     * error view becomes the reload target when a listener is given. setReloadLayout notifies, so
     * the error shows at once if the data is empty.
     */
    public void setInitErrorView(RecyclerView contentRv, int iconRes, String errorText,
                                 Boolean isSetNetworkBtnShow, View.OnClickListener reloadClickListener) {
        View inflate = LayoutInflater.from(context).
                inflate(R.layout.layout_loading_error_harmony, (ViewGroup) contentRv.getParent(), false);
        ImageView imageView = inflate.findViewById(R.id.ivIcon);
        TextView errorMessage = (HwTextView) inflate.findViewById(R.id.tvErrorMessage);
        Button setNetworkBtn = inflate.findViewById(R.id.bt_set_network);
        setNetworkBtn.setOnClickListener(v -> {
            // The network button opens the airplane-mode settings screen through IntentUtils.
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            IntentUtils.safeStartActivity(context, intent);
        });
        setNetworkBtn.setVisibility(isSetNetworkBtnShow ? View.VISIBLE : View.GONE);

        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
        } else {
            imageView.setImageResource(R.drawable.icon_load_error_harmony);
        }

        if (!TextUtils.isEmpty(errorText)) {
            errorMessage.setText(errorText);
        } else {
            errorMessage.setText(R.string.load_error_click_str);
        }
        if (reloadClickListener != null) {
            inflate.setOnClickListener(reloadClickListener);
        }
        setReloadLayout(inflate);
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClick = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClick = itemLongClickListener;
    }

    /**
     * Rows bound before this call get the new child listener only when they are rebound.
     */
    public void setItemChildClickListener(int itemChildId, ItemChildClickListener<T> itemChildClickListener) {
        this.childIdsList.add(itemChildId);
        this.itemChildListenersList.add(itemChildClickListener);
    }

    /**
     * Return false to skip showing the loading placeholder when the adapter is attached.
     */
    protected boolean showLoadingOnInit() {
        return true;
    }

    private void checkEmpty() {
        // A non-empty list keeps its rows; getNodataView takes precedence over the default empty
        // view.
        if (getAllData().size() > 0) {
            return;
        }
        View nodataView = getNodataView();
        if (nodataView != null) {
            setReloadLayout(nodataView);
        } else if (useDefaultEmptyView) {
            setReloadLayout(defaultEmptyView);
        }
    }

    @Override
    public void setNewData(List<T> data) {
        // reset runs first so the loading footer is restored and the data cleared;
        // super.setNewData then clears isResetted when load-more is enabled, and checkEmpty runs
        // after the copy so an empty result shows the no-data view.
        reset();
        super.setNewData(data);
        checkEmpty();
    }

    public void notifyChange() {
        // For callers that changed the list from getAllData directly; it refreshes the rows and
        // then rechecks for emptiness.
        notifyDataSetChanged();
        checkEmpty();
    }
}
