/*
 * Full-screen progress dialog that runs a network diagnosis over a blurred snapshot passed in as a
 * bitmap. On creation it asks OrderDao for the newest stored speed test. A result under one minute
 * old goes straight to DiagnosePresenter; otherwise the presenter gets -1 values while the
 * SpeedSdkManager instance runs download and ping, with upload starting five seconds later through
 * mHandler. A self-reposting runnable moves the CompletedView by one point per tick, more slowly
 * when a live test runs. The dialog registers itself as the SDK callback, and dismiss unregisters
 * it and stops any test the dialog began.
 */
package com.huawei.genexcloud.speedtest.view;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.genexcloud.speedtest.database.OrderDao;
import com.huawei.genexcloud.speedtest.glide.BlurTransformation;
import com.huawei.genexcloud.speedtest.presenter.DiagnosePresenter;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.speedtestsdk.SpeedSdkCallback;
import com.huawei.speedtestsdk.SpeedSdkManager;
import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.upload.SpeedData;
import com.huawei.speedtestsdk.util.DataUtil;
import com.huawei.speedtestsdk.util.LogUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DiagnoseDialog extends Dialog implements IDiagnoseView, SpeedSdkCallback {
    private static final String TAG = "DiagnoseDialog";
    /**
     * Built in a field initializer, which runs after super(context), so getContext() is already
     * usable. mSelectedPosition indexes this four-entry array, so it must be 0 to 3 or the
     * indexing throws ArrayIndexOutOfBoundsException.
     */
    private String[] positions = new String[]{getContext().getString(R.string.diagnose_choose_question_scene1), getContext().getString(R.string.diagnose_choose_question_scene2), getContext().getString(R.string.diagnose_choose_question_scene3), getContext().getString(R.string.diagnose_choose_question_scene4)};
    private Button diagnosisBtn;
    private ImageView mImBg;
    private DiagnosePresenter diagnosePresenter;
    Context mContext;
    private int mSelectedPosition;
    private String mAddress;
    private Thread mThread;
    private Bitmap mBitmap;
    private long originTime;
    float downLoadSpeed;
    float upLoadSpeed;
    int delay;
    private static final int CODE_DOWN = 1;
    private static final int CODE_UPLOAD = 2;
    /**
     * Milliseconds between starting the download test and sending CODE_DOWN to begin the upload
     * test.
     */
    private static final int SPEED_TIME = 5000;
    //进度条进度
    private int mTotalProgress = 100;
    int mCurrentProgress = 0;
    private AtomicInteger mAtomicInteger;
    CompletedView mTasksView;
    /**
     * Delay in milliseconds between progress steps when a recent stored result is reused: 100
     * steps at 120 ms fill the bar in about 12 s. The next field gives about 22 s while a live
     * test runs.
     */
    private int diagnoseTime = 120;
    private int diagnoseTimeWithoutSpeedTest = 220;
    int mTaskViewReflushTime = 120;
    /**
     * The no-argument Handler binds to the looper of the thread that built the dialog. CODE_DOWN
     * starts the upload test; CODE_UPLOAD clears the presenter's flag and stops the SDK test.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_DOWN:
                    SpeedSdkManager.createInstance().speedTestUpload(null);
                    break;
                case CODE_UPLOAD:
                    // 关闭服务
                    DiagnosePresenter.mIsSpeedTest = false;

                    // 手动调用SDK结束测速，注意这个方法会取消测速的所有进度，包括回调！
                    SpeedSdkManager.createInstance().speedTest_Stop();
                    break;
                default:
                    break;
            }
        }
    };
    Handler mHandler1 = new Handler();
    /**
     * Advances the bar by one point per run and reposts itself on mHandler1 after
     * mTaskViewReflushTime ms, so changing that field alters the pace of every later step. The bar
     * stops at 100 because the runnable no longer reposts.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrentProgress < 100) {
                mCurrentProgress = mCurrentProgress + 1;
                mTasksView.reflushProgress("", (int) mCurrentProgress);
                mHandler1.postDelayed(this, mTaskViewReflushTime);
            }
        }
    };
    String diagnoseResult;
    private boolean mSpeedTestStarted;


    public DiagnoseDialog(@NonNull Context context, int mSelectedPosition, Bitmap bitmap, String address) {
        super(context);
        mContext = context;
        mBitmap = bitmap;
        // requestFeature must come before setContentView, because Android rejects window features
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_diagnosis_in_progress, null);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.mSelectedPosition = mSelectedPosition;
        this.mAddress = address;
        initView();
    }

    /**
     * 优先获取数据库里的最新记录，在1分钟内则使用数据库里的记录，否则重新测速
     */
    private void initView() {
        mImBg = findViewById(R.id.im_bg);
        Glide.with(mContext)
                .load(mBitmap)
                .apply(bitmapTransform(new BlurTransformation(mContext, 25, 4)))
                .into(mImBg);

        TextView diagnosisTv = (TextView) findViewById(R.id.diagnosisInProgress_tv);
        diagnosisBtn = (Button) findViewById(R.id.diagnosisInProgress_btn_stop);
        diagnosisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTasksView = findViewById(R.id.tasks_view);

        //注册测速SDK的返回接口，用于获取当前网速等
        SpeedSdkManager.createInstance().registerCallBack(this);
        // The first tick goes through mHandler after 100 ms; later ticks go through mHandler1, and
        // both run on this thread.
        mHandler.postDelayed(runnable, 100);
        diagnosePresenter = new DiagnosePresenter(this, mContext);
        OrderDao orderDao = new OrderDao();
        // The stored-record lookup answers through a callback. Posting to mHandler1 moves
        // diagnoseWithLatest onto the dialog's thread before any diagnosis or SDK call runs.
        orderDao.getLatestData(bean -> mHandler1.post(() -> diagnoseWithLatest(bean)));
    }

    /**
     * Chooses between reuse and a new test. Example: a record stamped 45000 ms ago gives 45000 <
     * 60000, so its averages and ping latency are passed on. At 60000 ms or more, or with no
     * record, testSpeed runs instead. An unparsable time falls back to 0, which makes the age huge
     * and forces a new test.
     */
    private void diagnoseWithLatest(SpeedTestResultBean speedTestResultBean) {
        if (speedTestResultBean == null) {
            LogUtil.logE(TAG,
                    "数据库里还没有测速记录");
            testSpeed();
        } else {
            LogUtil.logE(TAG,
                    "数据库里有测速记录");
            long timeStamp = StringUtil.stringToLong(speedTestResultBean.getTestTime(), 0L);
            LogUtil.logE(TAG,
                    "time:" + (System.currentTimeMillis() - +timeStamp));
            if ((System.currentTimeMillis() - +timeStamp) < 60000) {
                mTaskViewReflushTime = diagnoseTime;
                SpeedResult.LoadSpeedResult getLastDownData_ms = speedTestResultBean.getSpeedResult().getDownloadSpeedResult();
                // A missing part leaves the matching field at its current value, 0 unless set
                // earlier, and the diagnosis still goes ahead.
                if (getLastDownData_ms != null)
                    downLoadSpeed = (float) getLastDownData_ms.getAvgSpeed();

                SpeedResult.LoadSpeedResult getLastUpData_ms = speedTestResultBean.getSpeedResult().getUploadSpeedResult();
                if (getLastUpData_ms != null)
                    upLoadSpeed = (float) getLastUpData_ms.getAvgSpeed();

                SpeedResult.PingResult pingData = speedTestResultBean.getSpeedResult().getPingResult();
                if (pingData != null)
                    delay = (int) pingData.getPingLatency();

                diagnosePresenter.diagnose(positions[mSelectedPosition], downLoadSpeed, upLoadSpeed, delay, mAddress);
            } else
                testSpeed();
        }
    }

    /**
     * 先以无测速数据进行诊断，再重新发起下载和 ping 测速，5 秒后开始上传测速
     */
    private void testSpeed() {
        // The diagnosis starts at once with -1 for download, upload and delay instead of waiting
        // for the test.
        diagnosePresenter.diagnose(positions[mSelectedPosition], -1, -1, -1, mAddress);
        mTaskViewReflushTime = diagnoseTimeWithoutSpeedTest;
        // Marks that this dialog started a test, so dismiss knows to stop it.
        mSpeedTestStarted = true;
        mHandler.sendEmptyMessageDelayed(CODE_DOWN, SPEED_TIME);

        // Download and ping start together now; upload follows when CODE_DOWN fires after
        // SPEED_TIME.
        SpeedSdkManager.createInstance().speedTestDownLoad(null, 50);
        SpeedSdkManager.createInstance().speedTestPing(null);
    }


    @Override
    public void downloadFail() {

    }

    @Override
    public void uploadFail() {

    }

    @Override
    public void diagnose(String diagnoseResultContent) {
        diagnoseResult = diagnoseResultContent;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SpeedSdkManager.createInstance().unRegisterCallBack(this);
        mHandler.removeMessages(CODE_DOWN);
        if (mSpeedTestStarted) {
            mSpeedTestStarted = false;
            DiagnosePresenter.mIsSpeedTest = false;
            SpeedSdkManager.createInstance().speedTest_Stop();
        }
    }

    /**
     * The SDK's progress callbacks are not used by this dialog; among them only pingData stores a
     * value.
     */
    @Override
    public void speedTestDownData(long kb, long ms, boolean isDone) {

    }

    @Override
    public void speedTestUploadData(long kb, long ms, boolean isDone) {

    }

    @Override
    public void getServerList(List<ServerBean> list, boolean isLast) {

    }

    @Override
    public void pingFail() {

    }

    @Override
    public void getBestServer(ServerBean serverBean) {

    }

    @Override
    public void pingData(PingData pingData) {
        // Keeps the latest latency reported by the SDK in delay.
        delay = pingData.getPingMs();
    }
}
