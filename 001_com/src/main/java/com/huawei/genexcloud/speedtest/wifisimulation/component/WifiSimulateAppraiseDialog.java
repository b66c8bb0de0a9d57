/*
 * Bottom-sheet dialog that collects feedback as selectable tags plus free text and reports both to
 * a caller-supplied listener. The isLike flag passed to the constructor makes initView load one of
 * two label sets into hashMap and the matching codes into rattingHashMap, both keyed by index 0 to
 * 5. initView then builds one toggle TextView per label in the FlowLayout. Tapping a tag adds or
 * removes its code in selected, and the cancel and commit buttons join those codes into a
 * pipe-terminated string passed with the edit text to their listener. Touch and focus handlers
 * hide the soft keyboard, and a text watcher updates a character counter.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.component;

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
import com.huawei.genexcloud.speedtest.view.FlowLayout;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WifiSimulateAppraiseDialog extends Dialog implements TextWatcher, View.OnFocusChangeListener {
    private static final String TAG = "WifiSimulateAppraiseDialog";

    /**
     * Set once in the constructor; initView reads it to choose the positive or negative tag set.
     */
    private boolean isLike = false;

    /**
     * hashMap maps a tag index to its display text, and rattingHashMap maps the same index to the
     * code sent back; initView and the click handler depend on both using keys 0 to 5.
     */
    private HashMap<Integer, String> hashMap = new HashMap<>();
    private HashMap<Integer, String> rattingHashMap = new HashMap<>();

    private OnButtonClick mOnButtonClick;
    private OnCancelClick mOnCancelClick;

    private EditText popEdit;
    private FlowLayout flowLayout;

    private TextView tvWordNumber;
    private int maxNum = 500;

    private Activity mActivity;
    private RelativeLayout mLlContain;
    /**
     * Existing tag collection
     */
    private HashMap<Integer, String> selected = new HashMap<Integer, String>();

    /**
     * Acts on whichever view the activity has focused, so nothing is hidden when the activity has
     * no focused view; onFocusChange calls this when the edit box loses focus.
     */
    private static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    public WifiSimulateAppraiseDialog(boolean isLike, Activity activity) {
        super(activity, R.style.DialogTheme);
        mActivity = activity;
        this.isLike = isLike;
        // setContentView must come before initView, because initView looks up every child with
        // findViewById.
        setContentView(R.layout.dialog_appraise_layout);
        initView();
    }


    private static final String LIKE_EASY_TO_USE = "01";            //Easy to use
    private static final String LIKE_VERY_HELPFUL = "02";          //Very useful
    private static final String LIKE_GOOD_EXPERIENCE = "03";          // Good user experience
    private static final String LIKE_COMPREHENSIVE_FUNCTION = "04";          // Comprehensive function
    /**
     * Both tag sets use the codes 20 and 21 for their last two tags, so those tags report the same
     * codes whichever set is shown.
     */
    private static final String LIKE_COMMENTS_AND_SUGGESTIONS = "20";          //Comments and advice
    private static final String LIKE_OTHER_ISSUE = "21";          //Other questions


    private static final String UNLIKE_HARD_TO_USE = "11";          //Difficult to use
    private static final String UNLIKE_NOT_HELPFUL = "12";          //Not too helpful
    private static final String UNLIKE_POOR_EXPERIENCE = "13";          //Poor user experience
    private static final String UNLIKE_INCOMPLETE_FUNCTION = "14";          //Incomplete function
    private static final String UNLIKE_COMMENTS_AND_SUGGESTIONS = "20";          //Comments and advice
    private static final String UNLIKE_OTHER_PROBLEMS = "21";          //Other questions

    private void initView() {
        mLlContain = findViewById(R.id.ll_content);
        tvWordNumber = findViewById(R.id.tv_work_number);
        if (isLike) {
            hashMap.clear();
            hashMap.put(0, ContextHolder.getContext().getString(R.string.easy_to_use));
            hashMap.put(1, ContextHolder.getContext().getString(R.string.very_helpful));
            hashMap.put(2, ContextHolder.getContext().getString(R.string.good_experience));
            hashMap.put(3, ContextHolder.getContext().getString(R.string.comprehensive_function));
            hashMap.put(4, ContextHolder.getContext().getString(R.string.comments_and_suggestions));
            hashMap.put(5, ContextHolder.getContext().getString(R.string.other_problems));

            rattingHashMap.clear();
            rattingHashMap.put(0, LIKE_EASY_TO_USE);
            rattingHashMap.put(1, LIKE_VERY_HELPFUL);
            rattingHashMap.put(2, LIKE_GOOD_EXPERIENCE);
            rattingHashMap.put(3, LIKE_COMPREHENSIVE_FUNCTION);
            rattingHashMap.put(4, LIKE_COMMENTS_AND_SUGGESTIONS);
            rattingHashMap.put(5, LIKE_OTHER_ISSUE);
        } else {
            hashMap.clear();
            hashMap.put(0, ContextHolder.getContext().getString(R.string.hard_to_use));
            hashMap.put(1, ContextHolder.getContext().getString(R.string.not_helpful));
            hashMap.put(2, ContextHolder.getContext().getString(R.string.poor_experience));
            hashMap.put(3, ContextHolder.getContext().getString(R.string.incomplete_function));
            hashMap.put(4, ContextHolder.getContext().getString(R.string.comments_and_suggestions));
            hashMap.put(5, ContextHolder.getContext().getString(R.string.other_problems));

            rattingHashMap.put(0, UNLIKE_HARD_TO_USE);
            rattingHashMap.put(1, UNLIKE_NOT_HELPFUL);
            rattingHashMap.put(2, UNLIKE_POOR_EXPERIENCE);
            rattingHashMap.put(3, UNLIKE_INCOMPLETE_FUNCTION);
            rattingHashMap.put(4, UNLIKE_COMMENTS_AND_SUGGESTIONS);
            rattingHashMap.put(5, UNLIKE_OTHER_PROBLEMS);

        }
        popEdit = findViewById(R.id.pop_appraise_edt);
        // The literal 10 is formatted into the hint string resource as given.
        String hintStr = String.format(ContextHolder.getContext().getString(R.string.speedtest_appraise_edt_hint_new), 10);
        popEdit.setHint(hintStr);
        popEdit.addTextChangedListener(this);
        popEdit.setOnFocusChangeListener(this);

        mLlContain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlContain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        flowLayout = findViewById(R.id.flow);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The direction comes from the default locale rather than from the view, and it only sets
        // the gravity in the FlowLayout's own layout params.
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        // Align to the right in right-to-left locales
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            layoutParams.gravity = Gravity.RIGHT;
        } else {
            layoutParams.gravity = Gravity.LEFT;
        }

        // Set container spacing
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right, bottom, so each tag gets 8 dp above it and 8 dp on
        // its right; every tag shares this same params object.
        marginParams.setMargins(DisplayUtil.dip2px(mActivity, 0), DisplayUtil.dip2px(mActivity, 8), DisplayUtil.dip2px(mActivity, 8), DisplayUtil.dip2px(mActivity, 0));

        if (flowLayout != null) {
            flowLayout.setLayoutParams(layoutParams);
            flowLayout.removeAllViews();
        }
        // Iterates indexes 0 to size-1 and looks each one up with get(i), which relies on the keys
        // being contiguous from 0; the six labels produce six tags.
        for (int i = 0; i < hashMap.size(); i++) {
            TextView view = new TextView(mActivity);
            view.setPadding(DisplayUtil.dip2px(mActivity, 8), DisplayUtil.dip2px(mActivity, 6), DisplayUtil.dip2px(mActivity, 8), DisplayUtil.dip2px(mActivity, 5));
            view.setText(hashMap.get(i));
            view.setTextSize(12);
            view.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_appraise_textcolor, null));
            view.setSingleLine();

            // The copy to a final local lets the lambda capture this tag's own index, since the
            // loop variable cannot be captured.
            final int index = i;
            view.setOnClickListener(v -> setPopBottomSelect(view, index));

            view.setBackgroundResource(R.drawable.selector_appraise_btn);
            view.setLayoutParams(marginParams);
            flowLayout.addView(view, marginParams);
        }

        TextView tvCancel = findViewById(R.id.btnLeft);
        tvCancel.setText(ContextHolder.getContext().getString(R.string.speedtest_cancel));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same label string as the commit button, so a cancel still reports the
                // current tags and text; it expects setOnCancelClick to have been called first.
                String content = popEdit.getText().toString();
                StringBuilder ratting = new StringBuilder();
                for (Map.Entry<Integer, String> entry : selected.entrySet()) {
                    ratting.append(entry.getValue());
                    ratting.append("|");
                }
                mOnCancelClick.onAppraiseCancelContent(ratting.toString(), content);
            }
        });

        TextView tvComfirm = findViewById(R.id.btnRight);
        tvComfirm.setText(ContextHolder.getContext().getString(R.string.speedtest_appraise_commit));
        tvComfirm.setOnClickListener(v -> {
            String content = popEdit.getText().toString();
            StringBuilder ratting = new StringBuilder();
            // Each selected code is followed by a pipe, so tags with codes 02 and 20 give a string
            // such as 02|20|, and an empty selection gives an empty string; the order follows
            // HashMap iteration, not tap order.
            for (Map.Entry<Integer, String> entry : selected.entrySet()) {
                ratting.append(entry.getValue());
                ratting.append("|");
            }
            mOnButtonClick.onAppraiseCommitContent(ratting.toString(), content);
        });
    }

    /**
     * Determine if the click is outside the dialog box
     *
     * @param context context
     * @param event touch event
     * @return true if the touch is above the content area
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        int y = (int) event.getY();
        // Treats the screen height minus the content height as the top edge of the content area.
        // With a 2000 px screen and an 800 px content view, a touch at y = 1000 counts as outside
        // and one at y = 1500 does not.
        return y < DisplayUtil.getScreenHeight() - mLlContain.getHeight();
    }

    /**
     * Set selected label
     *
     * @param text TextView
     * @param flag label index
     */
    private void setPopBottomSelect(TextView text, int flag) {
        // The view's selected state and the selected map are toggled together, so the map matches
        // which tags look selected.
        if (text.isSelected()) {
            text.setSelected(false);
            selected.remove(flag);
        } else {
            text.setSelected(true);
            // Stores the code for this index, not its label text.
            selected.put(flag, rattingHashMap.get(flag));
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
        // Marks the edit box selected whenever it holds at least one character and unselected when
        // it is empty.
        popEdit.setSelected(s.length() > 0 ? true : false);
        // Shows the count as length over maxNum, so 12 characters display 12/500.
        String workStr = s.length() + "/" + maxNum;
        tvWordNumber.setText(workStr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden once for each gesture that starts
        // above the content area; the event is then passed on to normal dispatch in every case.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutOfBounds(getContext(), event)) {

                hideInputKeyboard(popEdit);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    protected void hideInputKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token, unlike hideSoftKeyboard, which uses the activity's
        // focused view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            hideSoftKeyboard(mActivity);
        }
    }

    /**
     * Submit
     */
    public interface OnButtonClick {
        void onAppraiseCommitContent(String label, String appraiseContent);
    }

    public void setOnButtonClick(OnButtonClick mOnButtonClick) {
        this.mOnButtonClick = mOnButtonClick;
    }

    /**
     * 点击取消按钮
     */
    public interface OnCancelClick {
        void onAppraiseCancelContent(String label, String appraiseContent);
    }

    public void setOnCancelClick(OnCancelClick mOnCancelClick) {
        this.mOnCancelClick = mOnCancelClick;
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show so they apply to the showing window;
        // if getWindow returns null, the dialog stays shown without them.
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);  //Set window location to bottom
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth();  // Setting width full screen
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  // Fill the screen height
        // ADJUST_RESIZE lets the window shrink when the soft keyboard opens instead of being
        // covered by it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setAttributes(lp);  //After setting the size, the setting is valid
    }

}
