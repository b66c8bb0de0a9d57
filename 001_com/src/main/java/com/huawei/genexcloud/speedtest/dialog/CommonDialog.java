/*
 * Builds a two-button message dialog from the dialog_no_title layout and wires each button to a
 * listener object that is given this dialog. When it is built from an Activity, it captures a
 * screen-sized shot of that activity and hands it, with the dialog, to a global layout listener on
 * the container. Callers configure title, content, colors, visibility and button handlers through
 * the setters before calling show(). The setters depend on the view fields that the constructor
 * fills.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;

public class CommonDialog extends Dialog {


    private static final String TAG = "CommonDialog";


    /**
     * Package-private, so other classes in this package can read these fields.
     */
    Context mContext;
    LinearLayout mLlContain;
    ImageView mImBg;
    private TextView tvTitle;
    private TextView tvContent;
    private Button leftBtn, rightBtn;
    private LinearLayout leftLin, rightLin;

    public CommonDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        // Views are looked up here so that every setter finds non-null fields right after
        // construction.
        intView();
    }

    private void intView(){
        View view = getLayoutInflater().inflate(R.layout.dialog_no_title, null);
        mLlContain = (LinearLayout) view.findViewById(R.id.ll_contain);
        mImBg = (ImageView) view.findViewById(R.id.im_bg);
        tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        tvContent = (TextView) view.findViewById(R.id.dialog_content);
        leftBtn = (Button) view.findViewById(R.id.btn_left);
        leftLin = (LinearLayout) view.findViewById(R.id.dialog_lin_left);
        rightBtn = (Button) view.findViewById(R.id.btn_right);
        rightLin = (LinearLayout) view.findViewById(R.id.dialog_lin_right);
        setContentView(view);
        // The buttons get their real click handlers here, once. The setters further down only
        // store a listener in mLeftClick or mRightClick and do not touch the button's click
        // handler.
        leftBtn.setOnClickListener(new CommonDialogLeftClickListener(this));
        rightBtn.setOnClickListener(new CommonDialogRightClickListener(this));

        // Any other kind of context gets no screenshot and no layout listener.
        if (mContext instanceof Activity) {

            Bitmap bitmap  = BitmapUtil.activityShot((Activity) mContext, 0, 0,FoundEnvironment.getmScreenWidth(), FoundEnvironment.getmScreenHeight());
            // The return only skips adding the layout listener, because that is the last step of
            // setup.
            if(bitmap==null){
                return;
            }
            mLlContain.getViewTreeObserver().addOnGlobalLayoutListener(
                    new CommonDialogLayoutListener(this,bitmap)
            );
        }


    }

    /**
     * Set by setNegativeButton and setPositiveButton; stays null when those are never called.
     */
    View.OnClickListener mLeftClick;
    View.OnClickListener mRightClick;

    public void setContent(String content) {
        this.tvContent.setText(content);
    }

    public void setContentGone() {
        this.tvContent.setVisibility(View.GONE);
    }

    /**
     * Hides the wrapper layout, not only the button, so the slot takes no space.
     */
    public void setLeftBtnGone() {
        this.leftLin.setVisibility(View.GONE);
    }

    /**
     * Takes a drawable resource id for the background, not a color value.
     */
    public void setNagativeButtonBgColor(int res) {
        this.leftBtn.setBackgroundResource(res);
    }

    public void setNagativeButtonColor(int color) {
        this.leftBtn.setTextColor(color);
    }

    /**
     * Makes only the button visible. If setLeftBtnGone was called earlier, the wrapper stays GONE
     * and the button stays hidden.
     */
    public void setNegativeButton(String content, View.OnClickListener listener) {
        this.leftBtn.setVisibility(View.VISIBLE);
        this.leftBtn.setText(content);
        this.mLeftClick = listener;
    }

    public void setPositiveButton(String content, View.OnClickListener listener) {
        this.rightBtn.setVisibility(View.VISIBLE);
        this.rightBtn.setText(content);
        this.mRightClick = listener;
    }

    public void setPositiveButtonBgColor(int res) {
        this.rightBtn.setBackgroundResource(res);
    }

    public void setPositiveButtonColor(int color) {
        this.rightBtn.setTextColor(color);
    }

    public void setRightBtnGone() {
        this.rightLin.setVisibility(View.GONE);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument lands in tvTitle inside the
     * layout, not in the window title.
     */
    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    /**
     * Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
     * text it cannot parse.
     */
    public void setTitleColor(String color) {
        this.tvTitle.setTextColor(Color.parseColor(color));
    }

    public void setTitleGone() {
        this.tvTitle.setVisibility(View.GONE);
    }


}
