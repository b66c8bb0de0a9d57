/*
 * A full-screen bottom dialog that shows a house's name, creation time, area and broadband and
 * lets the user edit the name and broadband. The sure button runs onClick. onClick rejects an
 * empty or repeated name, turns the broadband text into an int, and passes both, plus an unchanged
 * flag, to the confirm callback before closing. processData fills the views, so it needs onCreate
 * to have bound them first. Each show and each dismiss sends a page exposure event for the family
 * information page.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.component;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.util.SpannableUtils;
import com.huawei.genexcloud.speedtest.wifisimulation.analytics.WifiSimulationAnalyticsPageIdConstant;
import com.huawei.genexcloud.speedtest.wifisimulation.analytics.WifiSimulationExposureEventConstant;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwedittext.widget.HwEditText;

import java.util.LinkedHashMap;

public class EditHouseDialog extends AbEditHouseDialog {
    ImageView mIvBack;
    TextView mTvTitle;
    TextView mTvNameTag;
    HwEditText mEdName;
    TextView mEdCreateTime;
    TextView mEdArea;
    HwEditText mEdBroadband;
    HwButton mBtnSure;

    public EditHouseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_house);
        // Binds the fields and the sure button's click through EditHouseDialog_ViewBinding. It
        // must follow setContentView, because the binding searches the window's decor view.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTvTitle.setText(R.string.home_msg);
        String tips = ResUtil.getString(R.string.edit_tips);
        // Colours the text with color_e02020 from one character before the first asterisk through
        // the end.
        mTvNameTag.setText(SpannableUtils.setTextColor(tips, R.color.color_e02020, tips.indexOf("*") - 1, tips.length()));
        // The back icon only dismisses: it sends the dismiss exposure event but never calls the
        // confirm callback.
        mIvBack.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        // On the first show, super.show() creates the dialog, so onCreate and binding have run
        // before the exposure event and the window changes below.
        super.show();
        exposureOnEvent(1);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtil.getScreenWidth();
        params.height = DisplayUtil.getScreenHeight();
        // A dim amount of 1.0 darkens the content behind the dialog completely.
        params.dimAmount = 1.0f;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss, whether from the back icon or from a successful confirm, reports type 2
        // to pair with the type 1 sent from show.
        exposureOnEvent(2);
    }

    /**
     * Builds an ordered map with pageid 0305, pagename family_information_page, and empty activity
     * and step values, then sends it with the given type.
     */
    private void exposureOnEvent(int type) {
        LinkedHashMap<String, String> eventInfo = new LinkedHashMap<>();
        eventInfo.put("pageid", WifiSimulationAnalyticsPageIdConstant.FAMILY_INFORMATION_PAGE);
        eventInfo.put("pagename", WifiSimulationExposureEventConstant.FAMILY_INFORMATION_PAGE);
        eventInfo.put("activity", "");
        eventInfo.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent(WifiSimulationExposureEventConstant.FAMILY_INFORMATION_PAGE, eventInfo, type);
    }

    @Override
    public String getEditName() {
        // Trimmed, so a name made only of spaces becomes empty and onClick rejects it.
        return mEdName.getText().toString().trim();
    }

    @Override
    public String getEditBroadband() {
        return mEdBroadband.getText().toString().trim();
    }

    public void onClick() {
        if (TextUtils.isEmpty(getEditName())) {
            ToastUtil.showToastShort(R.string.name_hint);
            return;
        }
        // Runs after the empty check, so an empty name shows the name hint, never the repeat tip.
        if (nameIsRepeat()) {
            ToastUtil.showToastShort(R.string.name_repeat_tips);
            return;
        }
        // Without a callback, a valid click reports nothing and leaves the dialog open.
        if (onClickConfirm != null) {
            // An empty field becomes 0; any other text must parse as a decimal int, or parseInt
            // throws NumberFormatException. Example: the original is Home with 100. Keeping both
            // values gives isScan true, while clearing the broadband gives 0 and isScan false.
            int broadband = TextUtils.isEmpty(getEditBroadband()) ? 0 : Integer.parseInt(getEditBroadband());
            // true when neither the name nor the broadband was changed
            onClickConfirm.onConfirm(getEditName(), broadband, originalName.equals(getEditName()) && originalBroadband == broadband);
            // The callback runs while the dialog is still showing; dismissal follows it.
            dismiss();
        }
    }

    @Override
    public void processData(MyHouseEntity houseName) {
        // Must run after the views are bound and before onClick, whose unchanged check calls
        // equals on originalName.
        originalName = houseName.getName();
        originalBroadband = houseName.getBroadband();
        mEdName.setText(houseName.getName());
        mEdCreateTime.setText(houseName.getCreateTime());
        mEdArea.setText(ResUtil.getQuantityString(R.plurals.house_unit, 0,houseName.getHouse().getArea()));
        // Broadband 0 is shown as an empty field, and onClick turns an empty field back into 0, so
        // an unset value stays 0 after a confirm.
        mEdBroadband.setText(houseName.getBroadband() == 0 ? "" : String.valueOf(houseName.getBroadband()));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
