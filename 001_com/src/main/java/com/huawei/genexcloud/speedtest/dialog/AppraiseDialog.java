/*
 * A full-screen feedback dialog. It shows a blurred screenshot behind three toggleable choice
 * labels, a text box, a commit button and a cancel button. The isLike flag picks which three
 * labels are shown. Commit and cancel both send the typed text, the selected labels joined in
 * order 1 to 3, and three flags to the listeners set through setOnButtonClick and
 * setOnCancelClick, and these listeners must be set before the user can click. The dialog moves
 * its content block by a top margin from CheckResultBean whenever a layout pass detects the soft
 * keyboard, and it hides the keyboard when the user touches above the content or the box loses
 * focus.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.glide.BlurTransformation;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;

public class AppraiseDialog extends Dialog implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private static final String TAG = "AppraiseDialog";
    private Typeface mFontX;
    private Typeface mFontZ;
    private TextView popChoose1;
    private TextView popChoose2;
    private TextView popChoose3;
    private TextView popCommit;
    private EditText popEdit;
    /**
     * These flags mirror the selected state of each choice view; setPopBottomSelect changes both
     * together, and the callbacks report the flags.
     */
    private boolean isChoosePop1 = false;
    private boolean isChoosePop2 = false;
    private boolean isChoosePop3 = false;
    private boolean isLike = false;
    private OnButtonClick mOnButtonClick;
    private Context mContext;
    private ImageView mImBg;
    LinearLayout mLlContain;
    private TextView mTvCancel;
    private String id;
    private Activity mActivity;
    private OnCancelClick mOnCancelClick;
    /**
     * Supplies the two top-margin values used for the content block, one while the keyboard is
     * open and one while it is closed.
     */
    private CheckResultBean checkResultBean;

    /**
     * The layout is set before initView, because initView finds views in it; mContext is later
     * cast to Activity, so it must be one.
     */
    public AppraiseDialog(Context context, boolean isLike, String id, Activity activity, CheckResultBean checkResultBean) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        this.mActivity = activity;
        this.isLike = isLike;
        this.id = id;
        this.checkResultBean = checkResultBean;
        setContentView(R.layout.dialog_appraise_layout);
        initView();
    }

    /**
     * Maps null, empty or the literal "NULL" to ""; any other string comes back unchanged, for
     * example "abc" returns "abc".
     */
    private String getValue(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        } else if (result.equals("NULL")) {
            return "";
        } else {
            return result;
        }
    }

    /**
     * 隐藏键盘
     */
    private static void hideSoftKeyboard(Activity mActivity) {
        // Hides the keyboard through the activity's currently focused view and does nothing when
        // no view has focus.
        InputMethodManager imm =
                (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void initView() {
        // The window is sized to the full screen dimensions that FoundEnvironment reports.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = FoundEnvironment.getmScreenWidth();
        params.height = FoundEnvironment.getmScreenHeight();
        window.setAttributes(params);

        mImBg = findViewById(R.id.im_bg);
        Activity activity = (Activity) mContext;
        // The screenshot is centred: x starts at (screen width minus metrics width)/2, and y at
        // (screen height minus dp_460)/2. For example, a screen height of 2340 px with dp_460 at
        // 1380 px gives y = 480.
        int actitityWidth = DisplayUtil.getScreenMetrics(mContext).x;
        int actitityHeight = (int) mContext.getResources().getDimension(R.dimen.dp_460);
        Bitmap bitmap = BitmapUtil.activityShot(activity,
                (int) (FoundEnvironment.getmScreenWidth() - actitityWidth) / 2,
                (int) (FoundEnvironment.getmScreenHeight() - actitityHeight) / 2,
                (int) actitityWidth, (int) actitityHeight);
        // Glide loads the captured bitmap through BlurTransformation and draws the blurred result
        // as the dialog background.
        Glide.with(mContext).load(bitmap)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext, 25, 4))).into(mImBg);

        mLlContain = findViewById(R.id.ll_content);

        // Regular face for unselected choices, bold for selected; setPopBottomSelect swaps between
        // them.
        mFontX = Typeface.create("HwChinese-regular", Typeface.NORMAL);
        mFontZ = Typeface.create("HwChinese-bold", Typeface.NORMAL);

        popChoose1 = findViewById(R.id.pop_appraise_choose1);
        popChoose2 = findViewById(R.id.pop_appraise_choose2);
        popChoose3 = findViewById(R.id.pop_appraise_choose3);
        //是否满意True 喜欢 非喜欢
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

        // The dialog is its own text watcher and focus listener, so afterTextChanged and
        // onFocusChange below run for this box.
        popEdit.addTextChangedListener(this);
        popEdit.setOnFocusChangeListener(this);

        popChoose1.setOnClickListener(this);
        popChoose2.setOnClickListener(this);
        popChoose3.setOnClickListener(this);
        popCommit.setOnClickListener(this);

        // Runs on every layout pass. It estimates the keyboard height as screen height minus the
        // bottom of the visible frame, and treats anything above dp_100 as an open keyboard.
        mLlContain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                /* 当布局正确显示后，这个方法会被执行 */
                Rect rect = new Rect();
                //获取当前页面窗口的显示范围
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getResources().getDisplayMetrics().heightPixels;
                //键盘的高度
                int keyboardHeight = screenHeight - rect.bottom;
                if (keyboardHeight > mContext.getResources().getDimension(R.dimen.dp_100)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlContain.getLayoutParams();
                    // setLayoutParams starts a new layout, which calls this listener again;
                    // applying the margin only when it differs stops that loop.
                    if (layoutParams.topMargin != checkResultBean.getTopMargins()) {
                        layoutParams.topMargin = checkResultBean.getTopMargins();
                        mLlContain.setLayoutParams(layoutParams);
                    }
                } else {
                    // Both branches set topMargin and differ only in which CheckResultBean value
                    // they apply.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlContain.getLayoutParams();
                    if (layoutParams.topMargin != checkResultBean.getBottommargins()) {
                        layoutParams.topMargin = checkResultBean.getBottommargins();
                        mLlContain.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
    }

    /**
     * Enables commit when at least one of the three choices is selected and disables it when none
     * is.
     */
    private void isEnableBtn() {
        if (!isChoosePop1 && !isChoosePop2 && !isChoosePop3) {
            popCommit.setEnabled(false);
        } else {
            popCommit.setEnabled(true);
        }
    }

    /**
     * Treats a touch as outside when it is above the content block, on the basis that the block
     * sits at the bottom of the screen. For example, a screen height of 2340 and a block height of
     * 900 make every y below 1440 count as outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        int y = (int) event.getY();
        int screenHeight = FoundEnvironment.getmScreenHeight();
        return y < screenHeight - mLlContain.getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch-down is checked, and the event still goes to super so normal touch
        // handling goes on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutOfBounds(getContext(), event)) {
                hideInputKeyboard(popEdit);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Uses the given view's window token, so it hides the keyboard of the dialog window rather
     * than of the activity.
     */
    protected void hideInputKeyboard(View edtBirth) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtBirth.getWindowToken(), 0);
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        mOnButtonClick = onButtonClick;
    }

    public void setOnCancelClick(OnCancelClick onCancelClick) {
        mOnCancelClick = onCancelClick;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            //点击取消
            String appraiseCommitContent = popEdit.getText().toString();
            //用于弹窗回调选择的按钮
            StringBuilder sb = new StringBuilder();
            if (isChoosePop1) {
                sb.append(popChoose1.getText());
            }
            if (isChoosePop2) {
                sb.append(popChoose2.getText());
            }
            if (isChoosePop3) {
                sb.append(popChoose3.getText());
            }
            // mOnCancelClick is called without a null check, so setOnCancelClick must come before
            // the user can tap cancel.
            mOnCancelClick.onAppraiseCancelContent(appraiseCommitContent, sb.toString(),
                    isChoosePop1, isChoosePop2, isChoosePop3);
        } else if (v.getId() == R.id.pop_appraise_choose1) {
            setPopBottomSelect(popChoose1, 1);
        } else if (v.getId() == R.id.pop_appraise_choose2) {
            setPopBottomSelect(popChoose2, 2);
        } else if (v.getId() == R.id.pop_appraise_choose3) {
            setPopBottomSelect(popChoose3, 3);
        } else if (v.getId() == R.id.pop_appraise_commit) {
            //当被点击时设置对应的编辑框内容的值
            String appraiseCommitContent = popEdit.getText().toString();
            //用于弹窗回调选择的按钮
            StringBuilder sb = new StringBuilder();
            if (isChoosePop1) {
                sb.append(popChoose1.getText());
            }
            if (isChoosePop2) {
                sb.append(popChoose2.getText());
            }
            if (isChoosePop3) {
                sb.append(popChoose3.getText());
            }
            // mOnButtonClick is likewise called without a null check, so setOnButtonClick must
            // come first.
            mOnButtonClick.onAppraiseCommitContent(appraiseCommitContent, sb.toString(),
                    isChoosePop1, isChoosePop2, isChoosePop3);
        }
    }

    /**
     * Toggles the view's selected state, its typeface and the matching flag. Position 1 and 2 map
     * to their own flags, and any other value maps to the third.
     */
    private void setPopBottomSelect(TextView tv_choose, int position) {
        boolean selected = tv_choose.isSelected();
        if (selected) {
            tv_choose.setSelected(false);
            tv_choose.setTypeface(mFontX);
            if (position == 1) {
                isChoosePop1 = false;
            } else if (position == 2) {
                isChoosePop2 = false;
            } else {
                isChoosePop3 = false;
            }
        } else {
            tv_choose.setSelected(true);
            tv_choose.setTypeface(mFontZ);
            if (position == 1) {
                isChoosePop1 = true;
            } else if (position == 2) {
                isChoosePop2 = true;
            } else {
                isChoosePop3 = true;
            }
        }
        //用于弹窗回调选择的按钮
        StringBuilder sb = new StringBuilder();
        if (isChoosePop1) {
            sb.append(popChoose1.getText());
        }
        if (isChoosePop2) {
            sb.append(popChoose2.getText());
        }
        if (isChoosePop3) {
            sb.append(popChoose3.getText());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The box's selected state follows whether it holds any text, so clearing it resets the
        // state.
        if (s.length() > 0) {
            popEdit.setSelected(true);
        } else {
            popEdit.setSelected(false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On losing focus, the keyboard is hidden through the dialog window that the edit box
        // belongs to.
        if (!hasFocus) {
            hideInputKeyboard(v);
        }
    }

    /**
     * Receives the typed text, the joined selected labels, and each choice's flag when commit is
     * tapped.
     */
    public interface OnButtonClick {
        void onAppraiseCommitContent(String content, String selectSum, boolean pop1select, boolean pop2select,
                                     boolean pop3select);
    }

    /**
     * Same arguments as OnButtonClick, delivered when cancel is tapped.
     */
    public interface OnCancelClick {
        void onAppraiseCancelContent(String content, String selectSum, boolean pop1select, boolean pop2select,
                                     boolean pop3select);
    }
}
