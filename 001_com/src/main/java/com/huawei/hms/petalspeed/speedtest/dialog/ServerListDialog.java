/*
 * Presents a full-screen, bottom-anchored dialog listing speed-test servers that the user can
 * search, refresh and page through, then reports the choice to a ServerCheckedCallBack. Every
 * request goes through SpeedTestServerManager.getServer(keyword, pageNumber), and results come
 * back through this dialog's ServerCallback methods while it is registered, from initData until
 * dismiss. The pageNumber field links the two sides: search and pull-to-refresh reset it to 1,
 * load-more advances it, and getServer uses it to decide whether results replace or extend the
 * list. Picking a server, taking the recommended node with permission, or the close button each
 * end in dismiss.
 */
package com.huawei.hms.petalspeed.speedtest.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseRefreshLayoutCallBack;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.CommonViewHolder;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.ItemClickListener;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.adapter.SpeedServerAdapter;
import com.huawei.hms.petalspeed.speedtest.callback.ServerCheckedCallBack;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.petalspeed.speedtest.ha.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.servers.ServerCallback;
import com.huawei.hms.petalspeed.speedtest.servers.SpeedTestServerManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import skin.support.uikit.widget.SkinHwSearchView;

/**
 * 服务器列表弹窗
 */
public class ServerListDialog extends Dialog implements ServerCallback {
    /**
     * Longest search keyword the input field accepts, in characters.
     */
    private static final int MAX_LENGTH = 250;
    private static final String TAG = "ServerListDialog";

    /**
     * Milliseconds to wait before telling the adapter that loading more has ended.
     */
    private static final int LOAD_END_DELAY = 100;

    private SpeedServerAdapter speedServerAdapter = null;
    private HwSwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout serverLocation;
    private HwSearchView.HwPhoneSearchAutoComplete serverEdt;
    private Context mContext;
    private HwTextView emptyContent;
    private HwImageView mTitleClose;

    private LinearLayout emptyLayout;

    /**
     * 默认为第一页
     */
    private int pageNumber = 1;


    //回调接口
    private ServerCheckedCallBack mServerCheckedCallBack;

    /**
     * dialog构造器
     *
     * @param context           context
     * @param serverCheckedCallBack serverCheckedCallBack
     */
    public ServerListDialog(Context context, ServerCheckedCallBack serverCheckedCallBack) {
        super(context);

        // requestFeature must come before setContentView, because Android throws if a window
        // feature is requested after content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_server_list);
        exposureOnEvent(1);

        // 初始化接口参数
        mServerCheckedCallBack = serverCheckedCallBack;

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtil.getScreenWidth();
        params.height = DisplayUtil.getScreenHeight();
        // A dim amount of 1.0 fully darkens whatever lies behind the dialog.
        params.dimAmount = 1.0f;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
        // Taps outside do not close the dialog. It closes only through its own buttons, item taps
        // or the back key.
        setCanceledOnTouchOutside(false);
        this.mContext = context;
        // initView must run before initData. initView creates the adapter and views that the
        // server callbacks use, and initData starts the first request.
        initView();
        initData();
    }

    /**
     * dialog回调接口
     *
     * @param speedTestServer 选中的服务器，为 null 时使用推荐节点
     */
    private void callback(SpeedTestServer speedTestServer) {
        // With no callback set, the selection is silently dropped.
        if (mServerCheckedCallBack != null) {
            mServerCheckedCallBack.callBack(speedTestServer);
        }
    }

    /**
     * 曝光事件
     *
     * @param type 1 为显示，2 为关闭
     */
    private void exposureOnEvent(int type) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("pageid", "0201");
        map.put("pagename", "select_server_page");
        map.put("activity", "");
        map.put("step", "");
        // Uses the package name of the context kept by ContextHolder, not this dialog's context.
        map.put("sourcePackageName", ContextHolder.getContext().getPackageName());
        HiAnalyticsManager.getInstance().speedPageEvent("select_server_page", map, type);
    }

    /**
     * dialog消失回调接口
     */
    private void finishCallback() {
        if (mServerCheckedCallBack != null) {
            mServerCheckedCallBack.closeDialogCallBack();
        }
    }

    private void initData() {
        // Registering before the request lets its response reach this dialog. dismiss undoes the
        // registration.
        SpeedTestServerManager.getInstance().registerCallBack(this);
        // The first load uses an empty keyword and page 1.
        SpeedTestServerManager.getInstance().getServer("",pageNumber);
    }

    private void initView() {
        mTitleClose = findViewById(R.id.title_close);
        mTitleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCallback();
                dismiss();
            }
        });
        serverLocation = findViewById(R.id.server_list_location);
        SkinHwSearchView serverEditText = findViewById(R.id.server_list_search_edt);
        // The length filter is set on the inner text field of the search view, which is found by
        // the widget library's own id.
        serverEdt = serverEditText.findViewById(com.huawei.uikit.phone.hwsearchview.R.id.search_src_text);
        // 限制输入长度
        serverEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // Only the outer search view is made non-focusable. The inner field found above keeps its
        // own focus settings.
        serverEditText.setFocusable(false);
        serverEditText.setFocusableInTouchMode(false);
        mRefreshLayout = findViewById(R.id.server_list_smartrefesh);
        mRecyclerView = findViewById(R.id.server_list_recyclerview);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyContent = findViewById(R.id.tv_tips_empty_view);
        emptyContent.setText(mContext.getString(R.string.search_server_empty));
        // 设置下拉刷新，加载更多
        setUpRefreshAndLoadMore();

        // Tapping a server hands it to the callback and closes the dialog. dismiss then sends the
        // close event and unregisters.
        speedServerAdapter.setItemClickListener(new ItemClickListener<SpeedTestServer>() {
            @Override
            public void itemClick(CommonViewHolder holder, SpeedTestServer speedTestServer, int position) {
                callback(speedTestServer);
                dismiss();
            }
        });

        serverLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without coarse location permission the recommended node is not chosen. Instead,
                // a confirm dialog offers to cancel or to open this app's settings page. With the
                // permission, null goes to the callback to select the recommended node.
                if (!PermissionUtil.hasPermission(getContext(),Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    new CommonConfirmDialog.Builder(getContext())
                            .setTitle(ResUtil.getString(R.string.speedtest_recommend_node))
                            .setText(ResUtil.getString(R.string.use_recommended_node_tip))
                            .setBtn1Text(ResUtil.getString(R.string.speedtest_cancel))
                            .setBtn2Text(ResUtil.getString(R.string.speedtest_go_setting))
                            .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                                @Override
                                public void onBtn1Click() {
                                    dismiss();
                                }

                                @Override
                                public void onBtn2Click() {
                                    LogManager.i(TAG, "setPositiveButton()");
                                    SafeIntent intent = new SafeIntent(new Intent());
                                    // Opens this package's app details screen in system settings.
                                    // FLAG_ACTIVITY_NEW_TASK is needed because the dialog's
                                    // context may not be an Activity.
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                    intent.setData(uri);
                                    IntentUtils.safeStartActivity(getContext(), intent);
                                }
                            })
                            .build()
                            .show();
                } else {
                    callback(null);
                    dismiss();
                }
            }
        });

        serverEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A keyword change always restarts at page 1, even when offline, so the next
                // response replaces the list instead of appending to it.
                pageNumber = 1;
                // When getNetworkType reports -1, only a toast is shown and no request is sent.
                if (NetUtil.getNetworkType() == -1) {
                    ToastUtil.showToastShort(ResUtil.getString(R.string.please_connect_network));
                    return;
                }
                SpeedTestServerManager.getInstance().getServer(s.toString(),pageNumber);
            }
        });
    }

    /**
     * 设置下拉刷新、加载更多
     */
    private void setUpRefreshAndLoadMore() {

        // The adapter is created here with no data. That is why setUpRefreshAndLoadMore must run
        // before initView sets the item click listener.
        speedServerAdapter = new SpeedServerAdapter(mContext, null, true);
        // 设置加载更多
        speedServerAdapter.setLoadMoreListener(loadEnd -> {
            // The page advances only when loadEnd is false. When loadEnd is true, the current page
            // is requested again. Both cases reuse the trimmed search text.
            if (!loadEnd) {
                pageNumber++;
            }
            // 加载更多请求列表
            SpeedTestServerManager.getInstance().getServer(serverEdt.getText().toString().trim(), pageNumber);
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(speedServerAdapter);
        // 设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setContentView(mRecyclerView);
        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setCallback(new BaseRefreshLayoutCallBack() {
            // 下拉刷新实现
            @Override
            public void onRefreshStart() {
                // 刷新请求列表
                pageNumber = 1;
                // Refresh returns to page 1 so the response replaces the list.
                // notifyDataSetChanged runs at once, before that response arrives, so it only
                // redraws the data already held.
                SpeedTestServerManager.getInstance().getServer(
                        serverEdt.getText().toString().trim(), pageNumber);
                // 刷新列表
                speedServerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void dismiss() {
        // Every dismiss, whatever triggered it, sends the close event and unregisters this dialog
        // from the manager.
        super.dismiss();
        exposureOnEvent(2);
        SpeedTestServerManager.getInstance().unRegisterCallBack(this);
    }

    @Override
    public void exception(IOException e, int errorCode) {
        LogManager.w(TAG, "ServerListDialog get severs failed: ", e);
        // An error code of 0 is only logged. Any other code stops the refresh spinner, hides the
        // list, shows the empty layout and shows a failure toast.
        if (errorCode != 0) {
            // 隐藏正在刷新界面
            mRefreshLayout.notifyRefreshStatusEnd();
            mRecyclerView.setVisibility(View.GONE);
            // 显示空布局
            emptyLayout.setVisibility(View.VISIBLE);
            ToastUtil.showToastShort(R.string.speedtest_server_fail);
        }
    }

    @Override
    public void getBestServer(SpeedTestServer speedTestServer) {
        // ignore, do't need do anything
    }

    @Override
    public void getServer(List<SpeedTestServer> speedTestServers) {
        // The current value of pageNumber decides the mode, not the page that was requested. Page
        // 1 replaces the list and ends the refresh, and any later page is appended.
        if (pageNumber == 1) { // 第一页直接设置列表数据
            speedServerAdapter.setNewData(speedTestServers);
            // 刷新结束
            mRefreshLayout.notifyRefreshStatusEnd();
        } else {
            speedServerAdapter.setLoadMoreData(speedTestServers);
        }
        // 是否显示空布局
        if (speedTestServers.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            if (pageNumber == 1) {
                mRecyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                LogManager.i(TAG, "speedTestServers is empty and pageNumber is not one");
            }
        }
        // 判断是否加载更多结束（每页 30 条）
        if (speedTestServers.size() == 0 || speedTestServers.size() % 30 != 0) {
            speedServerAdapter.setLoadingMoreFinish();
            // 延迟结束加载更多
            mRecyclerView.postDelayed(() -> speedServerAdapter.onLoadEnd(), LOAD_END_DELAY);
        }
    }

    /**
     * 监听返回按钮
     *
     * @param keyCode keyCode
     * @param event   event
     * @return 是否已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogManager.i(TAG, "onKeyDown");
        // Only the first back key event while showing calls closeDialogCallBack; super still
        // handles the key.
        if (isShowing() && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishCallback();
        }
        return super.onKeyDown(keyCode, event);
    }
}
