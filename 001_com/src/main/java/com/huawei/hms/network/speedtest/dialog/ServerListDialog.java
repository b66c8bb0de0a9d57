/*
 * Shows a bottom-anchored, screen-sized dialog that lists speed-test servers, with search,
 * pull-to-refresh and paged loading, and returns the user's choice through ServerCheckedCallBack.
 * The dialog registers itself with SpeedTestServerManager and EventBus, then asks for page 1 of an
 * empty query. Every later request asks the manager for the current query and pageNumber: refresh,
 * load-more, search edits. Results come back asynchronously through getServer or exception.
 * pageNumber is the state these paths share. Requests set it to 1 or increment it, and getServer
 * reads it to decide whether to replace or append the list. dismiss reports exposure end and
 * unregisters from both sources.
 */
package com.huawei.hms.network.speedtest.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.huawei.hms.network.speedtest.adapter.SpeedServerAdapter;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseRefreshLayoutCallBack;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.CommonViewHolder;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.ItemClickListener;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.servers.ServerCallback;
import com.huawei.hms.network.speedtest.servers.SpeedTestServerManager;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServerListDialog extends Dialog implements ServerCallback {
    private static final String TAG = ServerListDialog.class.getSimpleName();
    /**
     * Search input is capped at 250 characters by a LengthFilter on the text field.
     */
    private static final int MAX_LENGTH = 250;
    private LinearLayout serverLocation;
    private RecyclerView mRecyclerView;
    private HwSearchView.HwPhoneSearchAutoComplete serverEdt;
    private ServerCheckedCallBack mServerCheckedCallBack;
    private HwSwipeRefreshLayout mRefreshLayout;
    private SpeedServerAdapter speedServerAdapter = null;
    /**
     * Page index shared between requests and responses; 1 is the first page, and getServer
     * replaces the list only on that page.
     */
    private int pageNumber = 1;
    private LinearLayout emptyLayout;
    private HwImageView mTitleClose;
    private HwTextView emptyContent;
    private Context mContext;

    public ServerListDialog(Context context, ServerCheckedCallBack serverCheckeCallBack) {
        super(context, R.style.DialogTheme);
        // The content view is set before initView so that its findViewById calls resolve against
        // this layout.
        setContentView(R.layout.dialog_server_list);
        exposureOnEvent(1);
        this.mServerCheckedCallBack = serverCheckeCallBack;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtil.getScreenWidth();
        params.height = DisplayUtil.getScreenHeight();
        // 1.0 is the strongest dim level for what lies behind the window.
        params.dimAmount = 1.0f;
        window.setAttributes(params);
        //Set gravity on the bottom
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
        // A touch outside does not close the dialog. It closes through the title close button, an
        // item choice, the location entry or the back key.
        setCanceledOnTouchOutside(false);
        mContext = context;
        // initView must run before initData: it creates the adapter and views that the first
        // server response updates.
        initView();
        initData();
    }

    /**
     * Forwards the selected server; the location entry passes null here when location permission
     * is granted.
     */
    private void callback(SpeedTestServer server) {
        if (mServerCheckedCallBack != null) {
            mServerCheckedCallBack.callBack(server);
        }
    }

    private void exposureOnEvent(int event) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageid", "0201");
        map.put("pagename", "select_server_page");
        map.put("activity", "");
        map.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("select_server_page", map, event);
    }

    /**
     * Tells the caller that the dialog closed without a choice; used by the title close button and
     * the back key.
     */
    private void finishCallback() {
        if (mServerCheckedCallBack != null) {
            mServerCheckedCallBack.closeDialogCallBack();
        }
    }

    private void setUpRefreshAndLoadMore() {
        speedServerAdapter = new SpeedServerAdapter(mContext, null, true);
        // A retry asks for the same page again, otherwise the page advances first. After page 1, a
        // normal load-more requests page 2. A retry after a failed page 2 requests page 2 again,
        // since exception leaves pageNumber unchanged.
        speedServerAdapter.setLoadMoreListener(isRetry -> {
            if (!isRetry) {
                pageNumber++;
            }
            SpeedTestServerManager.getInstance().getServer(serverEdt.getText().toString().trim(), pageNumber);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(speedServerAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setContentView(mRecyclerView);
        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setCallback(new BaseRefreshLayoutCallBack() {
            @Override
            public void onRefreshStart() {
                // Resetting to page 1 makes getServer replace the list instead of appending to it.
                pageNumber = 1;
                SpeedTestServerManager.getInstance().getServer(serverEdt.getText().toString().trim(), pageNumber);
                speedServerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void dismiss() {
        // The title close button, item clicks and the location entry all close through this
        // method, so exposure end and unregistering are handled in one place.
        super.dismiss();
        exposureOnEvent(2);
        EventBus.getDefault().unregister(this);
        SpeedTestServerManager.getInstance().unRegisterCallBack(this);
    }

    @Override
    public void exception(IOException e, int exceptionType) {
        LogManager.w(TAG, "ServerListDialog get severs failed: ", e);
        // Only a nonzero exceptionType changes the UI (refresh end, empty view, toast). Type 0 is
        // only logged.
        if (exceptionType != 0) {
            mRefreshLayout.notifyRefreshStatusEnd();
            mRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            ToastUtil.showToastShort(R.string.speedtest_server_fail);
        }
    }

    @Override
    public void getBestServer(SpeedTestServer server) {

    }

    /**
     * get server
     *
     * @param servers get server list
     */
    @Override

    public void getServer(List<SpeedTestServer> servers) {
        // The branch reads the current pageNumber field, so it relies on pageNumber still matching
        // the page that was requested.
        if (pageNumber == 1) {
            speedServerAdapter.setNewData(servers);
            mRefreshLayout.notifyRefreshStatusEnd();
        } else {
            speedServerAdapter.setLoadMoreData(servers);
        }
        // An empty first page shows the empty view; an empty later page keeps earlier results shown.
        if (servers.size() > 0 || pageNumber > 1) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // A page of 0 results, or a count that is not a multiple of 30, ends load-more. For
        // example, 30 or 60 results keep it open, while 12 or 0 close it.
        if (servers.size() == 0 || servers.size() % 30 != 0) {
            speedServerAdapter.onLoadEnd();
        }
    }

    protected void initData() {
        // Both registrations happen before the first request, so its response reaches this dialog.
        EventBus.getDefault().register(this);
        SpeedTestServerManager.getInstance().registerCallBack(this);
        SpeedTestServerManager.getInstance().getServer("", pageNumber);

    }

    protected void initView() {
        //Initialize title bar
        mTitleClose = findViewById(R.id.title_close);
        mTitleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCallback();
                ServerListDialog.this.dismiss();
            }
        });
        serverLocation = findViewById(R.id.server_list_location);
        HwSearchView serverEdtview = findViewById(R.id.server_list_search_edt);
        // The search view's inner text field carries the length filter and the text watcher; the
        // outer view is made non-focusable.
        serverEdt = serverEdtview.findViewById(R.id.search_src_text);
        serverEdt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_LENGTH)});
        serverEdtview.setFocusable(false);
        serverEdtview.setFocusableInTouchMode(false);
        mRefreshLayout = findViewById(R.id.server_list_smartrefesh);
        mRecyclerView = findViewById(R.id.server_list_recyclerview);
        //empty layout
        emptyLayout = findViewById(R.id.empty_layout);
        emptyContent = findViewById(R.id.tv_tips_empty_view);
        emptyContent.setText(mContext.getString(R.string.search_server_empty));
        // This must come before setItemClickListener below, because this is where
        // speedServerAdapter is created.
        setUpRefreshAndLoadMore();

        speedServerAdapter.setItemClickListener(new ItemClickListener<SpeedTestServer>() {
            @Override
            public void itemClick(CommonViewHolder holder, SpeedTestServer data, int position) {
                // The chosen server is handed over before the dialog closes.
                callback(data);
                ServerListDialog.this.dismiss();
            }
        });
        serverLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without fine location permission, a confirm dialog appears. Cancel closes this
                // server dialog, and the other button opens settings while this dialog stays open.
                // With the permission, null is passed back and the dialog closes.
                if (!PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    CommonConfirmDialog dialog = new CommonConfirmDialog.Builder(getContext())
                            .setTitle(ResUtil.getString(R.string.speedtest_recommend_node))
                            .setText(ResUtil.getString(R.string.use_recommended_node_tip))
                            .setBtn1Text(ResUtil.getString(R.string.speedtest_cancel))
                            .setBtn2Text(ResUtil.getString(R.string.speedtest_go_setting))
                            .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {

                                @Override
                                public void onBtn1Click() {
                                    ServerListDialog.this.dismiss();
                                }

                                @Override
                                public void onBtn2Click() {
                                    LogManager.i(TAG, "setPositiveButton()");
                                    SafeIntent intent = new SafeIntent(new Intent());
                                    //Enter app information interface
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The package URI built from this app's own package name
                                    // points the settings screen at this app's details page.
                                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                                    IntentUtils.safeStartActivity(getContext(), intent);
                                }
                            })
                            .build();
                    dialog.show();
                } else {
                    callback(null);
                    ServerListDialog.this.dismiss();
                }
            }
        });
        serverEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit restarts at page 1, and this reset happens even when there is no
                // network.
                pageNumber = 1;
                if (NetUtil.getNetworkType() == NetUtil.NO_NETWORK) {
                    // While offline, the edit only shows a toast and sends no request.
                    ToastUtil.showToastShort(ResUtil.getString(R.string.please_connect_network));
                    return;
                }
                // The query is sent as typed, without trimming.
                SpeedTestServerManager.getInstance().getServer(editable.toString(), pageNumber);

            }
        });
    }

    /*
     * Reports page exposure changes on event bus events
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        LogManager.d(TAG, "event.getType()=" + event.getType());
        // Background ends exposure and foreground starts it again, but only while the dialog is
        // showing, so a hidden dialog reports nothing.
        if (event.getType() == EventBusEvent.EVENT_ONAPPBACKGROUND) {
            if (isShowing()) {
                exposureOnEvent(2);
            }
        } else if (event.getType() == EventBusEvent.EVENT_ONAPPFOREGROUND) {
            if (isShowing()) {
                exposureOnEvent(1);
            }
        }
    }

    /**
     * onKeyDown
     *
     * @param keyCode key code
     * @param event the KeyEvent object containing full information about the event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogManager.i(TAG, "onKeyDown");
        // closeDialogCallBack is reported for the first back key event while showing; super then
        // handles the key as usual.
        if (isShowing() && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishCallback();
            EventBus.getDefault().unregister(this);
        }
        // The key is still passed on, so the default back handling proceeds after the close
        // callback.
        return super.onKeyDown(keyCode, event);
    }
}
