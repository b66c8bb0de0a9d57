/*
 * Bottom-anchored feedback dialog for a diagnosis result, with tappable reason tags, a text box
 * with a character counter, and cancel and commit buttons. The isLike flag passed at construction
 * decides which tag labels and codes are used. Tapping a tag toggles it and records its code in
 * selected. Commit joins the selected codes with "|", passes them with the typed text to
 * OnButtonClick, and then sends an analytics event built from CheckResultBean fields. Touches
 * above the content panel, and the text box losing focus, hide the soft keyboard.
 */
package com.huawei.genexcloud.speedtest.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppraiseDialog extends Dialog implements TextWatcher, View.OnFocusChangeListener {

    private static final String TAG = "AppraiseDialog";

    private Context mContext;

    /**
     * Its focused view is used to hide the keyboard when the text box loses focus.
     */
    private Activity mActivity;

    private RelativeLayout mLlContain;


    private EditText popEdit;

    private TextView tvWordNumber;
    private FlowLayout flowLayout;

    private OnButtonClick mOnButtonClick;

    private OnCancelClick mOnCancelClick;

    private boolean isLike = false;
    /**
     * Maps tag index to displayed label. Indices must run from 0 with no gaps, because the tag
     * loop reads keys 0 to size-1.
     */
    private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    /**
     * Maps tag index to the code sent on commit; it uses the same indices as hashMap.
     */
    private HashMap<Integer, String> rattingHashMap = new HashMap<Integer, String>();

    private String mDiagnosisId;
    private CheckResultBean checkResultBean;

    /**
     * Used only as the denominator of the counter text, as in "12/500".
     */
    private int maxNum = 500;

    /**
     * Codes of the tags currently toggled on, keyed by tag index, so there is at most one entry
     * per tag.
     */
    private HashMap<Integer, String> selected = new HashMap<Integer, String>();

    public AppraiseDialog(Context context, boolean isLike, Activity activity, CheckResultBean checkResultBean) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        this.mActivity = activity;
        this.isLike = isLike;
        this.checkResultBean = checkResultBean;
        // The layout must be set before initView, because initView looks up its views.
        setContentView(R.layout.dialog_appraise_layout);
        initView();
    }

    /**
     * Hides the keyboard for whichever view has focus in the activity, and does nothing when no
     * view has focus.
     */
    private static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void initView() {
        mLlContain = findViewById(R.id.ll_content);
        tvWordNumber = findViewById(R.id.tv_work_number);

        // Like mode offers six tags and the other mode seven. The last two labels and codes are
        // the same in both modes.
        if (isLike) {
            hashMap.clear();
            hashMap.put(0, mContext.getString(R.string.result_are_accurate));
            hashMap.put(1, mContext.getString(R.string.very_helpful));
            hashMap.put(2, mContext.getString(R.string.diagnosis_complete));
            hashMap.put(3, mContext.getString(R.string.function_complete));
            hashMap.put(4, mContext.getString(R.string.comments_and_suggestions));
            hashMap.put(5, mContext.getString(R.string.other_problems));

            rattingHashMap.clear();
            rattingHashMap.put(0, "01");
            rattingHashMap.put(1, "02");
            rattingHashMap.put(2, "03");
            rattingHashMap.put(3, "04");
            rattingHashMap.put(4, "20");
            rattingHashMap.put(5, "21");

        } else {
            hashMap.clear();
            hashMap.put(0, mContext.getString(R.string.result_are_inaccurate));
            hashMap.put(1, mContext.getString(R.string.function_not_available));
            hashMap.put(2, mContext.getString(R.string.result_not_understand));
            hashMap.put(3, mContext.getString(R.string.not_helpful));
            hashMap.put(4, mContext.getString(R.string.diagnosis_not_complete));
            hashMap.put(5, mContext.getString(R.string.comments_and_suggestions));
            hashMap.put(6, mContext.getString(R.string.other_problems));

            rattingHashMap.clear();
            rattingHashMap.put(0, "10");
            rattingHashMap.put(1, "11");
            rattingHashMap.put(2, "12");
            rattingHashMap.put(3, "13");
            rattingHashMap.put(4, "14");
            rattingHashMap.put(5, "20");
            rattingHashMap.put(6, "21");
        }

        popEdit = findViewById(R.id.pop_appraise_edt);

        // The number 10 is substituted into the hint resource's format string.
        String left = String.format(mContext.getString(R.string.speedtest_appraise_edt_hint_new), 10);
        popEdit.setHint(left);
        popEdit.addTextChangedListener(this);
        popEdit.setOnFocusChangeListener(this);

        mLlContain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout pass, so it runs at most once.
                mLlContain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        flowLayout = findViewById(R.id.flow);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Tags align right in right-to-left locales and left otherwise.
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            params.gravity = Gravity.RIGHT;
        } else {
            params.gravity = Gravity.LEFT;
        }

        int margin = DisplayUtil.dip2px(mContext, 0);
        int margin1 = DisplayUtil.dip2px(mContext, 8);
        final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tag gets 8dp of margin above and on the right, and none on the left or below.
        params1.setMargins(margin, margin1, margin1, margin);

        if (flowLayout != null) {
            flowLayout.setLayoutParams(params);
            flowLayout.removeAllViews();
        }

        for (int i = 0; i < hashMap.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setPadding(DisplayUtil.dip2px(mContext, 8), DisplayUtil.dip2px(mContext, 6),
                    DisplayUtil.dip2px(mContext, 8), DisplayUtil.dip2px(mContext, 5));
            tv.setText(hashMap.get(i));
            tv.setTextSize(12);
            // The color comes from a state list, so the label follows the selected state that
            // setPopBottomSelect toggles.
            tv.setTextColor(mContext.getResources().getColorStateList(ResUtil.getSkinResId(R.color.selector_appraise_textcolor)));
            tv.setSingleLine();
            // Copied to a final local so the lambda can capture this tag's own index.
            final int index = i;
            tv.setOnClickListener(v -> setPopBottomSelect(tv, index));
            tv.setBackgroundResource(ResUtil.getSkinResId(R.drawable.selector_appraise_btn));
            tv.setLayoutParams(params1);
            flowLayout.addView(tv, params1);
        }

        TextView btnLeft = findViewById(R.id.btnLeft);
        btnLeft.setText(mContext.getString(R.string.speedtest_cancel));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mEditText = popEdit.getText().toString();

                // Cancel always reports an empty selection string, whatever tags are toggled.
                // mOnCancelClick must be set before the tap, since it is used without a null
                // check.
                StringBuilder selectedText = new StringBuilder();
                mOnCancelClick.onAppraiseCancelContent(mEditText, selectedText.toString());
            }
        });
        TextView btnRight = findViewById(R.id.btnRight);
        btnRight.setText(mContext.getString(R.string.speedtest_appraise_commit));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mEditText = popEdit.getText().toString();
                StringBuilder selectedText = new StringBuilder();
                int index = 0;
                // Codes are joined with "|" in the HashMap's iteration order, not in tap order.
                // For example, in like mode with tags 0 and 4 toggled, the codes "01" and "20"
                // come out separated by one "|". With nothing toggled, the result is empty.
                for (Map.Entry<Integer, String> entry : selected.entrySet()) {
                    final String text = entry.getValue();
                    if (index++ != 0) {
                        selectedText.append("|");
                    }
                    selectedText.append(text);
                }
                // The listener runs before the analytics event is sent. mOnButtonClick must be set
                // first, since it is not null-checked.
                mOnButtonClick.onAppraiseCommitContent(mEditText, selectedText.toString());
                isHelpAppriseEvent(selectedText.toString());
            }
        });
    }

    /**
     * Builds the analytics parameters from the dialog state and checkResultBean. Values appended
     * with "" become strings, so a null object reference becomes the text "null".
     */
    private void isHelpAppriseEvent(String selectedText) {
        Map<String, String> params = new HashMap<>(0);
        if (isLike) {
            params.put("isHelp", "help");
        } else {
            params.put("isHelp", "nohelp");
        }
        params.put("appraiseType", selectedText);
        // Stays null unless setDiagnosisId was called before commit.
        params.put("diagnosticId", mDiagnosisId);
        params.put("speedUnit", SpeedTestCacheUtil.getChooseUnit());
        params.put("speedServer", SpeedTestCacheUtil.getServerName() + "");
        // A null or empty carrier name is sent as an empty string rather than "null".
        if(TextUtils.isEmpty(checkResultBean.getDefaultDataCarrierName())) {
            params.put("carrierName", "");
        } else{
            params.put("carrierName", checkResultBean.getDefaultDataCarrierName()+"");
        }
        params.put("cellId", checkResultBean.getCI() + "");
        params.put("diagnosticResult", checkResultBean.getSolutionDetail());
        params.put("diagnosticCode", checkResultBean.getSolutionCode());
        params.put("diagnosticAddress", checkResultBean.getDiagnosticsAddress());
        params.put("networkType", NetUtil.getNetworkType() + "");
        //手机支持的网络
        params.put("networkSystem", checkResultBean.getPhoneSupportedNetwork() + "");
        params.put("selectedNetworkSystem", checkResultBean.getSelectedNetwork());

        // 基站信号强度
        params.put("signalIntensity", checkResultBean.getSignal() + "");
        params.put("PingGW", checkResultBean.getPingGW());
        params.put("PingGWDelay", checkResultBean.getPingGWDelay());
        params.put("LAC", checkResultBean.getLAC() + "");
        params.put("SINR", checkResultBean.getSINR());

        // wifi信号强度
        params.put("wifiSignalIntensity", checkResultBean.getSignalWifi() + "");
        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_DIAGNOSIS_PAGE_FEEDBACK_APPRAISE_BUTTON, params);
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int y = (int) event.getY();

        // Treats a touch as outside when its y is above the top edge of the bottom-anchored
        // content panel. For example, with screen height 2000 and panel height 800, any y below
        // 1200 returns true.
        return y < DisplayUtil.getScreenHeight() - mLlContain.getHeight();
    }

    private void setPopBottomSelect(TextView tv, int index) {
        // Toggles both the view's selected state and its code entry, keeping the two in step.
        if (tv.isSelected()) {
            tv.setSelected(false);
            selected.remove(index);
        } else {
            tv.setSelected(true);
            selected.put(index, rattingHashMap.get(index));
        }
    }

    public void setDiagnosisId(String diagnosisId) {
        this.mDiagnosisId = diagnosisId;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        mOnButtonClick = onButtonClick;
    }

    public void setOnCancelClick(OnCancelClick onButtonClick) {
        mOnCancelClick = onButtonClick;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The box's selected state mirrors whether it holds any text.
        if (s.length() > 0) {
            popEdit.setSelected(true);
        } else {
            popEdit.setSelected(false);
        }
        // The counter shows current length over maxNum; for example, 12 characters give "12/500".
        String num = s.length() + "/" + maxNum;
        tvWordNumber.setText(num);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked. The event is always passed on, so hiding the keyboard
            // does not swallow the touch.
            if (isOutOfBounds(getContext(), event)) {
                hideInputKeyboard(popEdit);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    protected void hideInputKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through popEdit's window token, whichever view has focus.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus acts here; gaining focus changes nothing.
        if (!hasFocus) {
            hideSoftKeyboard(mActivity);
        }
    }

    public interface OnButtonClick {
        /**
         * parent receives the typed text, and appraiseContent receives the "|"-joined codes.
         */
        void onAppraiseCommitContent(String parent, String appraiseContent);
    }

    public interface OnCancelClick {
        void onAppraiseCancelContent(String parent, String appraiseContent);
    }

    @Override
    public void show() {
        // Runs after super.show. It pins the window to the bottom at full screen width and height,
        // and ADJUST_RESIZE lets the layout shrink when the keyboard opens.
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtil.getScreenWidth();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setAttributes(params);
    }
}
