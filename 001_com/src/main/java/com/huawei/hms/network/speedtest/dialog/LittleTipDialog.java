/*
 * Shows a screen-sized tip dialog whose background is a blurred crop of the screen behind it, and
 * reports tip-popup exposure to analytics. The constructor inflates the layout and stretches the
 * window to the screen. For an Activity context it captures a screenshot at once. After the first
 * layout of the content container, it cuts out the centered region of that container's size, blurs
 * it with Glide and puts it in the background image. Exposure end is reported from the close
 * button or the first back key press.
 */
package com.huawei.hms.network.speedtest.dialog;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.LinkedHashMap;

public class LittleTipDialog extends Dialog {
    private static final String TAG = LittleTipDialog.class.getSimpleName();
    private Context mContext;
    private ImageView mImBg;
    private RelativeLayout mLlContain;
    private RelativeLayout closeBtn;

    public LittleTipDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        intView();
        // Exposure start (1) is reported at construction, not when shown; 2 is reported on close
        // or on a back key press.
        exposureOnEvent(1);
    }

    /**
     * Each call sends the same fixed page attributes for the tips popup, together with the event
     * code given by the caller.
     */
    private void exposureOnEvent(int event) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageid", "0206");
        map.put("pagename", "tips_pop");
        map.put("activity", "");
        map.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("tips_pop", map, event);
    }

    private void intView() {
        View mview = getLayoutInflater().inflate(R.layout.dialog_little_tip, null);
        mLlContain = mview.findViewById(R.id.ll_contain);
        mImBg = mview.findViewById(R.id.im_bg);
        closeBtn = mview.findViewById(R.id.littletip_close);
        setContentView(mview);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is given the full screen size because the crop offsets below assume the
        // container is centered within the screen.
        params.width = DisplayUtil.getScreenWidth();
        params.height = DisplayUtil.getScreenHeight();
        window.setAttributes(params);
        // A non-Activity context skips the screenshot and blur, so the background image keeps
        // whatever the layout gives it.
        if (mContext instanceof Activity){
            // This runs in the constructor, before the dialog is shown, so the shot holds the
            // activity content rather than the dialog.
            Bitmap bitmap =
                    BitmapUtil.activityShot((Activity) mContext, 0, 0, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
            mLlContain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The container's size is only known after layout, which is why the crop is
                    // done in a global layout listener and not directly in intView.
                    int width = mLlContain.getWidth();
                    int height = mLlContain.getHeight();
                    // The offsets center the crop. For example, a 1080x2340 screen and a 900x600
                    // container give x=(1080-900)/2=90, y=(2340-600)/2=870 and a 900x600 crop.
                    Bitmap bitmap1 = BitmapUtil.creatBimap(bitmap, (DisplayUtil.getScreenWidth() - width) / 2, (DisplayUtil.getScreenHeight() - height) / 2, width, height);
                    // The crop is blurred with radius 25 and sampling 4 before it is drawn into
                    // the background image.
                    Glide.with(mContext).load(bitmap1).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 4))).into(mImBg);
                    // Removing the listener makes the crop and blur run once; without this, every
                    // later layout pass would capture and load again.
                    mLlContain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exposure end is reported before dismissing.
                exposureOnEvent(2);
                LittleTipDialog.this.dismiss();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogManager.e(TAG,"onKeyDown");
        // Only the first back key press reports exposure end while showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isShowing()){
            exposureOnEvent(2);
        }
        // The key is still passed on, so the dialog's default back handling applies.
        return super.onKeyDown(keyCode, event);
    }
}
