package com.huawei.hms.network.speedtest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.network.speedtest.speedtest.ui.R;

/**
 * Two-button dialog. Each button closes it, with the listener from setNegativeButton or
 * setPositiveButton run after or before that; a null listener just closes.
 */
public class CommonDialog extends Dialog {
    private static final String TAG = CommonDialog.class.getSimpleName();
    private View.OnClickListener mLeftClick, mRightClick;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView leftBtn;
    private TextView rightBtn;
    private LinearLayout leftLin;
    private LinearLayout rightLin;

    public CommonDialog(Context context) {
        super(context, R.style.DialogTheme);
        intView();
    }

    /**
     * Views are looked up on the inflated layout and then set as content, so every setter works
     * once the constructor returns, before show().
     */
    private void intView() {
        View mview = getLayoutInflater().inflate(R.layout.dialog_no_title, null);
        tvTitle = mview.findViewById(R.id.dialog_title);
        tvContent = mview.findViewById(R.id.dialog_content);
        leftBtn = mview.findViewById(R.id.btn_left);
        leftLin = mview.findViewById(R.id.dialog_lin_left);
        rightBtn = mview.findViewById(R.id.btn_right);
        rightLin = mview.findViewById(R.id.dialog_lin_right);
        setContentView(mview);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the negative listener runs, so that listener sees
                // it already closed.
                dismiss();
                if (mLeftClick != null) {
                    mLeftClick.onClick(v);
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the left button, the positive listener runs while the dialog is still
                // showing, and dismiss follows.
                if (mRightClick != null) {
                    mRightClick.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events, both down and up, are consumed here, so the back key never closes this
        // dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Set the dialog content
     *
     * @param content content
     */
    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Set the Negative Button Bg color
     *
     * @param id Negative Button Bg color id
     */
    public void setNagativeButtonBgColor(int id) {
        // Takes a drawable or color resource id, unlike setNagativeButtonColor, which takes a
        // color value.
        leftBtn.setBackgroundResource(id);
    }

    /**
     * Set the Negative Button color
     *
     * @param color Negative Button color
     */
    public void setNagativeButtonColor(int color) {
        leftBtn.setTextColor(color);
    }

    /**
     * Set the Negative Button
     *
     * @param content Negative Button
     * @param onClick OnClickListener
     */
    public void setNegativeButton(String content, View.OnClickListener onClick) {
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText(content);
        this.mLeftClick = onClick;
    }

    /**
     * Set the Positive Button
     *
     * @param content Positive Button
     * @param onClick OnClickListener
     */
    public void setPositiveButton(String content, View.OnClickListener onClick) {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(content);
        this.mRightClick = onClick;
    }

    /**
     * Set the Positive Button Bg color
     *
     * @param id Positive Button Bg color id
     */
    public void setPositiveButtonBgColor(int id) {
        rightBtn.setBackgroundResource(id);
    }

    /**
     * Set the Positive Button color
     *
     * @param color Positive Button color
     */
    public void setPositiveButtonColor(int color) {
        rightBtn.setTextColor(color);
    }

    /**
     * Set the Title
     *
     * @param title Title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Set the Title Color
     *
     * @param color color id
     */
    public void setTitleColor(int color) {
        // setTextColor takes a resolved color value, not a resource id.
        tvTitle.setTextColor(color);
    }

    public void setTitleGone() {
        tvTitle.setVisibility(View.GONE);
    }

    public void setContentGone() {
        tvContent.setVisibility(View.GONE);
    }

    public void setLeftBtnGone() {
        // Hides the container, so a later setNegativeButton, which only shows the button, does not
        // bring it back.
        leftLin.setVisibility(View.GONE);
    }

    public void setRightBtnGone() {
        rightLin.setVisibility(View.GONE);
    }

}
