/*
 * Shows a full-screen tip dialog whose background is a crop of the host activity's screenshot,
 * matching the area behind its centred content box. The show exposure event (type 1) is sent while
 * the dialog is constructed. The close event (type 2) is sent when the close button is tapped or
 * the back key is first pressed. The background is cropped only after the content box has been
 * laid out, since its size is unknown before that.
 */
package com.huawei.hms.petalspeed.speedtest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.ha.HiAnalyticsManager;

import java.util.LinkedHashMap;

/**
 * 小提示弹窗
 */
public class LittleTipDialog extends Dialog {
    private static final String TAG = "LittleTipDialog";

    private RelativeLayout mLlContain;
    private ImageView mImBg;
    private Context mContext;
    private RelativeLayout closeBtn;

    public LittleTipDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        // The show event fires here in the constructor, whether or not show() is called later.
        exposureOnEvent(1);
        intView();
    }

    /**
     * 曝光事件
     *
     * @param type 1 为显示，2 为关闭
     */
    private void exposureOnEvent(int type) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageid", "0206");
        map.put("pagename", "tips_pop");
        map.put("activity", "");
        map.put("step", "");
        map.put("sourcePackageName", ContextHolder.getContext().getPackageName());
        HiAnalyticsManager.getInstance().speedPageEvent("tips_pop", map, type);
    }

    private void intView() {

        View testView = getLayoutInflater().inflate(R.layout.dialog_little_tip, null);

        mLlContain = testView.findViewById(R.id.ll_contain);
        mImBg = testView.findViewById(R.id.im_bg);
        closeBtn = testView.findViewById(R.id.littletip_close);
        setContentView(testView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes the window to the whole screen so the dialog covers the same area the screenshot
        // is taken from.
        params.width = DisplayUtil.getScreenWidth();
        params.height = DisplayUtil.getScreenHeight();
        window.setAttributes(params);


        Bitmap bitmap = null;
        // Only an Activity context can be captured. With any other context no background image is
        // set.
        if (mContext instanceof Activity) {
            bitmap = BitmapUtil.activityShot((Activity) mContext, 0, 0, DisplayUtil.getScreenWidth(),
                    DisplayUtil.getScreenHeight());
            Bitmap finalBitmap = bitmap;
            mLlContain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Runs after layout, when the content box has its real width and height.
                    int dialogWidth = mLlContain.getWidth();
                    int dialogHeight = mLlContain.getHeight();
                    int screenWidth = DisplayUtil.getScreenWidth();
                    int screenHeight = DisplayUtil.getScreenHeight();
                    // Crops the screenshot to the box's on-screen rectangle, taking the box as
                    // centred. For example, a 1080x2340 screen and a 900x600 box give a crop
                    // starting at x=(1080-900)/2=90 and y=(2340-600)/2=870.
                    Bitmap croppedBitmap = BitmapUtil.creatBimap(finalBitmap, (screenWidth - dialogWidth) / 2,
                            (screenHeight - dialogHeight) / 2, dialogWidth, dialogHeight);

                    mImBg.setImageBitmap(croppedBitmap);
                    // Removing the listener makes the crop run only on the first layout pass, not
                    // on every later one.
                    mLlContain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exposureOnEvent(2);
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogManager.e(TAG, "onKeyDown");
        // Only the first back key press while showing sends the close event; the key is still
        // passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isShowing()) {
            exposureOnEvent(2);
        }
        return super.onKeyDown(keyCode, event);
    }
}
