/*
 * Full-screen dialog that lists speed-test servers from SpeedSdkManager over a blurred screenshot
 * of the calling screen. The constructor sets the layout, sizes the window and creates the
 * adapter. It then runs initView to wire the views and listeners, and initData to register this
 * dialog as the SDK callback and request page 1 with an empty search string. Results arrive
 * through getServerList, which switches between the list and the empty view; the other
 * SpeedSdkCallback methods do nothing here. dismiss() removes the SDK registration, and callback()
 * forwards a ServerBean to the creator's ServerDialogCallBack.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.SpeedServerAdapter;
import com.huawei.genexcloud.speedtest.glide.BlurTransformation;
import com.huawei.speedtestsdk.SpeedSdkCallback;
import com.huawei.speedtestsdk.SpeedSdkManager;
import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.util.LogUtil;
import com.scwang.smart.refresh.header.WaterDropHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class ServerListDialog extends Dialog implements SpeedSdkCallback {

    private static final String TAG = "ServerListDialog";

    private SpeedServerAdapter speedServerAdapter = null;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private ServerDialogCallBack mServerDialogCallBack;
    /**
     * Starts at 1, and that value is what initData requests. Package-private like isHasMore and
     * serverEdt, so listener classes in this package can reach it.
     */
    int pageNumber = 1;
    /**
     * Stores the SDK's latest hasMore flag.
     */
    boolean isHasMore;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView emptyContent;
    private LinearLayout serverLocation;
    EditText serverEdt;
    private LinearLayout mTitleClose;
    private ImageView mImBg;
    private Bitmap mBitmap;
    private Context mContext;
    View mViewLine;

    public ServerListDialog(Context context,Bitmap bitmap,ServerDialogCallBack back) {
        super(context, R.style.DialogTheme);
        // The layout must be set before initView, which finds every view with findViewById.
        setContentView(R.layout.dialog_server_list_old);

        this.mServerDialogCallBack = back;
        this.mBitmap = bitmap;

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = FoundEnvironment.getmScreenWidth();
        lp.height = FoundEnvironment.getmScreenHeight();
        dialogWindow.setAttributes(lp);

        // The adapter must exist before initView attaches it to the RecyclerView and sets its item
        // click listener.
        speedServerAdapter = new SpeedServerAdapter(context);

        // Assigned before initView, which uses mContext for Glide, the layout manager, the refresh
        // header and the string lookup.
        mContext = context;
        initView();
        initData();
    }

    /**
     * A null ServerDialogCallBack makes this a no-op.
     */
    final void callback(ServerBean server) {
        if (mServerDialogCallBack != null) {
            //接口不为空的时候，调用接口中的方法
            mServerDialogCallBack.callBack(server);
        }
    }



    /**
     * Needs mRefreshLayout already found. The refresh and load-more listeners each receive this
     * dialog.
     */
    private void addLoadMore() {

        WaterDropHeader header = new WaterDropHeader(mContext);
        mRefreshLayout.setPrimaryColorsId(R.color.color_blue_50,R.color.white);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(new ServerRefreshListener(this));
        mRefreshLayout.setOnLoadMoreListener(new ServerLoadMoreListener(this));

    }

    @Override
    public void getServerList(List<ServerBean> beans, boolean hasMore) {
        // The progress bar is hidden whether or not any servers came back.
        progressBar.setVisibility(View.GONE);
        isHasMore = hasMore;

        LogUtil.logE(TAG, "getServerList list.size()= " + beans.size());
        LogUtil.logE(TAG, "getServerList hasMore= " + hasMore);
        // A non-empty list goes to the adapter and redraws every row. An empty list shows
        // emptyLayout instead and does not change the adapter's data.
        if (beans.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            speedServerAdapter.setSpeedTestServerList(beans);
            speedServerAdapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getBestServer(ServerBean server) {

    }

    @Override
    public void speedTestDownData(long speed, long progress, boolean finished) {

    }

    @Override
    public void speedTestUploadData(long speed, long progress, boolean finished) {

    }

    @Override
    public void pingData(PingData data) {

    }

    @Override
    public void pingFail() {

    }

    @Override
    public void downloadFail() {

    }

    @Override
    public void uploadFail() {

    }


    /**
     * Undoes the registerCallBack made in initData, after the dialog itself is dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        SpeedSdkManager.createInstance().unRegisterCallBack(this);
    }

    /**
     * Registers before requesting, so the response to this request can reach getServerList on this
     * dialog.
     */
    protected void initData() {
        //注册回调
        SpeedSdkManager.createInstance().registerCallBack(this);
        SpeedSdkManager.createInstance().getServerList("", pageNumber);
    }

    protected void initView() {
        mViewLine = findViewById(R.id.view_line);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);


        mTitleClose = (LinearLayout) findViewById(R.id.title_close);
        mTitleClose.setOnClickListener(new ServerListCloseListener(this));

        mImBg = (ImageView) findViewById(R.id.im_bg);


        // The caller's screenshot is blurred by BlurTransformation and shown as the dialog
        // background.
        Glide.with(mContext)
                .load(mBitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext, 25, 4)))
                .into(mImBg);


        serverLocation = (LinearLayout) findViewById(R.id.server_list_location);
        serverEdt = (EditText) findViewById(R.id.server_list_search_edt);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.server_list_smartrefesh);
        mRecyclerView = (RecyclerView) findViewById(R.id.server_list_recyclerview);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyContent = (TextView) findViewById(R.id.empty_content);
        emptyContent.setText(mContext.getString(R.string.speedtest_search_nodata_content));


        // A vertical list, one server per row.
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(speedServerAdapter);

        // Runs after mRefreshLayout is assigned above, because addLoadMore uses it.
        addLoadMore();

        speedServerAdapter.setItemClick(new ServerItemClickListener(this));

        serverLocation.setOnClickListener(new ServerLocationClickListener(this));
        // Search text changes and focus changes are each handled by a listener that is given this
        // dialog.
        serverEdt.addTextChangedListener(new ServerSearchWatcher(this));

        serverEdt.setOnFocusChangeListener(new ServerSearchFocusListener(this));

    }


}
