/*
 * A bottom dialog for editing a house's name and broadband. It applies the same checks and
 * callback as EditHouseDialog but has no title, back icon or creation time. The confirm button
 * runs onClick and the cancel button runs onClickCancel; both are wired through
 * EditHouseDialog2_ViewBinding. Its exposure events use page id 0407 and name
 * wifi_emulation_result_pop instead of the family information page.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.util.SpannableUtils;
import com.huawei.genexcloud.speedtest.wifisimulation.analytics.WifiSimulationAnalyticsPageIdConstant;
import com.huawei.genexcloud.speedtest.wifisimulation.analytics.WifiSimulationExposureEventConstant;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.uikit.hwedittext.widget.HwEditText;

import java.util.LinkedHashMap;

public class EditHouseDialog2 extends AbEditHouseDialog {
    TextView mTvNameTag;
    HwEditText mEdName;
    TextView mEdArea;
    HwEditText mEdBroadband;

    public EditHouseDialog2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_house2);
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String tips = ResUtil.getString(R.string.edit_tips);
        // Same colouring as EditHouseDialog: from one character before the first asterisk through
        // the end of the text.
        mTvNameTag.setText(SpannableUtils.setTextColor(tips, R.color.color_e02020, tips.indexOf("*") - 1, tips.length()));
    }

    @Override
    public void show() {
        super.show();
        exposureOnEvent(1);
        Window window = getWindow();
        // The show exposure event has already been sent even when a null window skips the changes
        // below.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to the
        // content.
        window.setLayout(-1, -2);
        // Colour 0 is fully transparent, so the default dialog background is replaced and only the
        // layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.popupAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss path, whether cancel or a successful confirm, reports type 2 after the
        // dialog has closed.
        exposureOnEvent(2);
    }

    /**
     * Sends the same four keys as EditHouseDialog, but with the result dialog's id and name.
     */
    private void exposureOnEvent(int type) {
        LinkedHashMap<String, String> eventInfo = new LinkedHashMap<>();
        eventInfo.put("pageid", WifiSimulationAnalyticsPageIdConstant.WIFI_EMULATION_RESULT_POP);
        eventInfo.put("pagename", WifiSimulationExposureEventConstant.WIFI_EMULATION_RESULT_POP);
        eventInfo.put("activity", "");
        eventInfo.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent(WifiSimulationExposureEventConstant.WIFI_EMULATION_RESULT_POP, eventInfo, type);
    }

    @Override
    public String getEditName() {
        // Trimmed, so input made only of whitespace counts as empty.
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
        // Checked only after the empty test, so an empty name never shows the repeat tip.
        if (nameIsRepeat()) {
            ToastUtil.showToastShort(R.string.name_repeat_tips);
            return;
        }
        // Without a callback, a valid click neither reports nor closes; cancel is then the only
        // way to close from the buttons.
        if (onClickConfirm != null) {
            // An empty field maps to 0; other text must parse as an int, or parseInt throws
            // NumberFormatException. Example: an original of 200 with the field left at 200 and
            // the name unchanged gives isScan true.
            int broadband = TextUtils.isEmpty(getEditBroadband()) ? 0 : Integer.parseInt(getEditBroadband());
            // true when neither the name nor the broadband was changed
            onClickConfirm.onConfirm(getEditName(), broadband, originalName.equals(getEditName()) && originalBroadband == broadband);
            dismiss();
        }
    }

    public void onClickCancel() {
        // Cancel only closes the dialog; the confirm callback is never called.
        dismiss();
    }

    @Override
    public void processData(MyHouseEntity houseName) {
        // Must run after onCreate has bound the views and before onClick, whose unchanged check
        // calls equals on originalName.
        originalName = houseName.getName();
        originalBroadband = houseName.getBroadband();
        mEdName.setText(houseName.getName());
        mEdArea.setText(ResUtil.getQuantityString(R.plurals.house_unit, 0,houseName.getHouse().getArea()));
        // 0 is shown as an empty field, which onClick reads back as 0.
        mEdBroadband.setText(houseName.getBroadband() == 0 ? "" : String.valueOf(houseName.getBroadband()));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
