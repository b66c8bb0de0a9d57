/*
 * Shows a full-screen feedback dialog over a blurred snapshot of the calling screen. It offers
 * three toggleable reasons, whose wording depends on whether the user liked the result, plus a
 * free-text field. Each toggle rebuilds the concatenated label string from the three selection
 * flags and reports it, with the diagnosis details, to the analytics helper. Commit and cancel
 * taps pass the same string, the typed text and the three flags to the OnButtonClick or
 * OnCancelClick listener, and the caller must set both listeners first. Touches above the content
 * panel, and focus loss on the text field, hide the soft keyboard.
 */
package com.huawei.hms.network.speedtest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.hms.network.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.FoundEnvironment;
import com.huawei.hms.network.speedtest.common.utils.NetUtil;
import com.huawei.genexcloud.speedtest.glide.BlurTransformation;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.network.speedtest.hianalytics.util.HiAnalyticsUtils;
import com.huawei.hms.network.speedtest.speedtest.ui.R;

import java.util.Map;
import java.util.UUID;

public class AppraiseDialog extends Dialog
    implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    private static final String TAG = "AppraiseDialog";
    /**
     * Selection flags for the three reason views. setPopBottomSelect keeps them in step with each
     * view's selected state, and they are read when the label string is built.
     */
    private boolean isChoosePop1 = false;
    private boolean isChoosePop2 = false;
    private boolean isChoosePop3 = false;
    private Context mContext;
    private Activity mActivity;
    /**
     * Chooses between the positive and negative label sets in initView, and sets the help/nohelp
     * value sent with each analytics event.
     */
    private boolean isLike = false;
    /**
     * Null until setOnButtonClick is called. onClick invokes it without a check, so it must be set
     * before the commit button can be tapped.
     */
    private OnButtonClick mOnButtonClick;
    private CheckResultBean checkResultBean;
    private ImageView mImBg;
    private Typeface mFontX;
    private Typeface mFontZ;
    private TextView popChoose1;
    private TextView popChoose2;
    private TextView popChoose3;
    private EditText popEdit;
    private TextView popCommit;
    private TextView mTvCancel;
    private LinearLayout mLlContain;
    private OnCancelClick mOnCancelClick;

    /**
     * setContentView must run before initView, because initView looks up every child view by id.
     * The context is cast to Activity for the screenshot, so it must be an Activity.
     */
    public AppraiseDialog(Context context, boolean isLike, Activity activity, CheckResultBean checkResultCode) {
        super(context, R.style.DialogTheme);
        mContext = context;
        mActivity = activity;
        this.isLike = isLike;
        this.checkResultBean = checkResultCode;
        this.setContentView(R.layout.dialog_appraise_layout);
        initView();
    }

    /**
     * Hides the keyboard from whichever view currently holds focus in the activity; does nothing
     * when no view is focused.
     */
    private static void hideSoftKeyboard(Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Stretches the window to the full screen size, then captures a region of the activity centred
     * on screen and shows a blurred copy of it behind the content.
     */
    private void initView() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = FoundEnvironment.getmScreenWidth();
        layoutParams.height = FoundEnvironment.getmScreenHeight();

        dialogWindow.setAttributes(layoutParams);
        mImBg = findViewById(R.id.im_bg);
        int width = (int) DisplayUtil.getScreenMetrics(mContext).x;
        int height = (int) mContext.getResources().getDimension(R.dimen.dp_460);
        // The capture is centred by offsetting by half the leftover space. With a 1080 x 2340
        // screen, a metrics width of 1080 and dp_460 resolving to 1380 px, the region starts at
        // (0, 480).
        Bitmap bmp = BitmapUtil.activityShot((Activity) mContext, (FoundEnvironment.getmScreenWidth() - width) / 2,
            (FoundEnvironment.getmScreenHeight() - height) / 2, width, height);
        Glide.with(mContext).load(bmp)
            .apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext, 25, 4)))
            .into(mImBg);

        mLlContain = findViewById(R.id.ll_content);
        // mFontX is applied to an unselected reason and mFontZ to a selected one.
        mFontX = Typeface.create("HwChinese-regular", 0);
        mFontZ = Typeface.create("HwChinese-bold", 0);
        popChoose1 = findViewById(R.id.pop_appraise_choose1);
        popChoose2 = findViewById(R.id.pop_appraise_choose2);
        popChoose3 = findViewById(R.id.pop_appraise_choose3);
        if (isLike) {
            popChoose1.setText(mContext.getString(R.string.speedtest_appraise_accurate));
            popChoose2.setText(mContext.getString(R.string.speedtest_appraise_high));
            popChoose3.setText(mContext.getString(R.string.speedtest_appraise_good));
        } else {
            popChoose1.setText(mContext.getString(R.string.speedtest_appraise_incorrect));
            popChoose2.setText(mContext.getString(R.string.speedtest_appraise_understand));
            popChoose3.setText(mContext.getString(R.string.speedtest_appraise_workless));
        }
        popEdit = findViewById(R.id.pop_appraise_edt);
        popCommit = findViewById(R.id.pop_appraise_commit);
        popEdit.addTextChangedListener(this);
        popEdit.setOnFocusChangeListener(this);
        popChoose1.setOnClickListener(this);
        popChoose2.setOnClickListener(this);
        popChoose3.setOnClickListener(this);
        popCommit.setOnClickListener(this);
        mLlContain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlContain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
    }

    /**
     * Builds a fresh parameter map on each call, with a new random diagnosticId each time, so
     * every toggle is a separate event. Values joined with "" turn a null getter result into the
     * text null, while fields put in directly stay null. checkResultBean must be non-null.
     */
    private void isHelpAppriseEvent(String type) {
        Map<String, String> map = HiAnalyticsUtils.getEmptyParams();
        if (isLike) {
            map.put("isHelp", "help");
        } else {
            map.put("isHelp", "nohelp");
        }
        map.put("appraiseType", type);
        map.put("diagnosticId", UUID.randomUUID().toString());
        map.put("speedUnit", CacheData.getInstance().getChooseUnit());
        map.put("speedServer", "" + CacheData.getInstance().getServerName());
        map.put("siteId", "");
        map.put("sectorId", "");
        // An empty or null carrier name is sent as an empty string instead of null.
        if (TextUtils.isEmpty(checkResultBean.getDefaultDataCarrierName())) {
            map.put("carrierName", "");
        } else {
            map.put("carrierName", "" + checkResultBean.getDefaultDataCarrierName());
        }
        map.put("cellId", "" + checkResultBean.getCI());
        map.put("diagnosticResult", checkResultBean.getSolutionDetail());
        map.put("diagnosticAddress", checkResultBean.getDiagnosticsAddress());
        map.put("networkType", "" + NetUtil.getNetworkType());
        map.put("networkSystem", "" + checkResultBean.getPhoneSupportedNetwork());
        map.put("selectedNetworkSystem", checkResultBean.getSelectedNetwork());
        map.put("signalIntensity", "" + checkResultBean.getSignal());
        map.put("Ping", checkResultBean.getPingGW());
        map.put("PingDelay", checkResultBean.getPingGWDelay());
        map.put("LAC", "" + checkResultBean.getLAC());
        map.put("SINR", checkResultBean.getSINR());
        map.put("wifiSignalIntensity", "" + checkResultBean.getSignalWifi());
        HiAnalyticsUtils.speedEvent(HiAnalyticsEventConstant.CLICK_DIAGNOSIS_PAGE_FEEDBACK_APPRAISE_BUTTON, map);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and the event is still passed to the superclass, so hiding
        // the keyboard never consumes the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutOfBounds(getContext(), event)) {
                hideInputKeyboard(popEdit);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Treats the content as anchored to the bottom of the screen. With a screen height of 2340 and
     * a 900 px panel, any touch with y below 1440 counts as outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        int y = (int) event.getY();
        if (y < ((FoundEnvironment.getmScreenHeight()) - mLlContain.getHeight())) {
            return true;
        }

        return false;
    }

    /**
     * 隐藏输入键盘
     *
     */
    protected void hideInputKeyboard(View mEditTxt) {
        // Uses the given view's window token rather than the activity's focused view, unlike
        // hideSoftKeyboard.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditTxt.getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Marks the field selected while it holds at least one character, and clears the mark when
        // it is emptied.
        if (s.length() > 0) {
            popEdit.setSelected(true);
        } else {
            popEdit.setSelected(false);
        }
    }

    /**
     * Commit and cancel build the same string by concatenating the selected labels in the order 1,
     * 2, 3 with no separator; picking reasons 1 and 3 yields label1 followed directly by label3.
     */
    @Override
    public void onClick(View v) {
        StringBuilder stringBuilder;
        String editValue;
        int id = v.getId();
        if (id == R.id.pop_appraise_choose1) {
            setPopBottomSelect(popChoose1, 1);
        } else if (id == R.id.pop_appraise_choose2) {
            setPopBottomSelect(popChoose2, 2);
        } else if (id == R.id.pop_appraise_choose3) {
            setPopBottomSelect(popChoose3, 3);
        } else if (id == R.id.pop_appraise_commit) {
            editValue = popEdit.getText().toString();
            stringBuilder = new StringBuilder();
            if (isChoosePop1) {
                stringBuilder.append(popChoose1.getText());
            }
            if (isChoosePop2) {
                stringBuilder.append(popChoose2.getText());
            }
            if (isChoosePop3) {
                stringBuilder.append(popChoose3.getText());
            }
            mOnButtonClick.onAppraiseCommitContent(stringBuilder.toString(), editValue,
                isChoosePop1, isChoosePop2, isChoosePop3);
        } else if (id == R.id.tv_cancel) {
            editValue = popEdit.getText().toString();
            stringBuilder = new StringBuilder();
            if (isChoosePop1) {
                stringBuilder.append(popChoose1.getText());
            }
            if (isChoosePop2) {
                stringBuilder.append(popChoose2.getText());
            }
            if (isChoosePop3) {
                stringBuilder.append(popChoose3.getText());
            }
            // mOnCancelClick is also called without a null check, so it must be set before the
            // cancel view is tapped.
            mOnCancelClick.onAppraiseCancelContent(stringBuilder.toString(), editValue,
                isChoosePop1, isChoosePop2, isChoosePop3);
        }
    }

    /**
     * Flips the view's selected state and typeface, then stores the new state in the flag numbered
     * by choosePop (any value other than 1 or 2 sets the third). It then reports the combined
     * labels. Deselecting also fires an event, with an empty string when nothing remains selected.
     */
    private void setPopBottomSelect(TextView tv, int choosePop) {
        boolean isSelected;
        if (tv.isSelected()) {
            isSelected = false;
            tv.setSelected(false);
            tv.setTypeface(mFontX);
        } else {
            isSelected = true;
            tv.setSelected(true);
            tv.setTypeface(mFontZ);
        }
        if (choosePop == 1) {
            isChoosePop1 = isSelected;
        } else if (choosePop == 2) {
            isChoosePop2 = isSelected;
        } else {
            isChoosePop3 = isSelected;
        }
        StringBuilder appraiseType = new StringBuilder();
        if (isChoosePop1) {
            appraiseType.append(popChoose1.getText());
        }
        if (isChoosePop2) {
            appraiseType.append(popChoose2.getText());
        }
        if (isChoosePop3) {
            appraiseType.append(popChoose3.getText());
        }
        isHelpAppriseEvent(appraiseType.toString());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only loss of focus hides the keyboard, using the activity's focused view.
        if (!hasFocus) {
            hideSoftKeyboard(mActivity);
        }
    }

    public void setOnButtonClick(OnButtonClick buttonClick) {
        this.mOnButtonClick = buttonClick;
    }

    public void setOnCancelClick(OnCancelClick cancelClick) {
        this.mOnCancelClick = cancelClick;
    }

    /**
     * popTitle1 receives the concatenation of all selected labels, not just the first; the
     * booleans give the selection state of each reason.
     */
    public interface OnButtonClick {

        void onAppraiseCommitContent(String popTitle1, String editValue, boolean isPop1, boolean isPop2, boolean isPop3);
    }

    public interface OnCancelClick {

        void onAppraiseCancelContent(String popTitle1, String editValue, boolean isPop1, boolean isPop2, boolean isPop3);
    }
}
