/*
 * Lets the user rename a device record that arrives in the "wifiItem" intent extra, then saves the
 * new name and returns the updated item to the caller. initView finds the widgets and installs a
 * text watcher, and initData loads the item and pre-fills the field, so initView must run first.
 * Each edit is filtered to allowed characters and trimmed, then written into the item. The counter
 * tip is updated, and save is enabled only when the text differs from the starting name. Save
 * sends an analytics event and asks WifiSquatterDao to update the record by MAC, and the outcome
 * is handled on the main executor. onResume and onPause report page exposure with status 1 and 2.
 */
package com.huawei.genexcloud.speedtest.ui.wifisquatter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiItem;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterDao;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterEventConstant;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditNameActivity extends APPBaseActivity {
    private static final String TAG = "EditNameActivity";

    /**
     * Fallback used when no item is passed. It is also the reference the trimmed input is compared
     * against to enable or disable save.
     */
    private String originalName = "unknown";
    /**
     * 编辑器顶部提示文字
     */
    private HwTextView brandNameTips;
    /**
     * Passed as the first argument to updateByMac; its meaning is defined by the DAO.
     */
    public static final int DB_NAME = 2;
    /**
     * Each non-empty edit overwrites this item's brand name, so onClick saves the latest trimmed
     * input rather than the raw field text.
     */
    private WifiItem editNameItem;
    private HwEditText brandName;
    private HwButton saveName;
    private String testId;
    /**
     * Kept between clicks; each save replaces its testId entry.
     */
    private LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();

    /**
     * Builds a new map on each call with a fixed page id and name and empty activity and step
     * values, then forwards the status.
     */
    private void exposureOnEvent(int status) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("pageId", "0402");
        param.put("pageName", "network_rubbing_detection_devicename_page");
        param.put("activity", "");
        param.put("step", "");
        String viewID = "network_rubbing_detection_devicename_page";
        HiAnalyticsManager.getInstance().speedPageEvent(
                viewID, param, status);
    }

    /**
     * The test ends with only one parameter: testID.
     */
    private void exposureTestEnd(WifiSquatterEventConstant eventConstant) {
        // Only reached from onClick with a non-null item, so testId has already been read from
        // that item in initData.
        paramsMap.put("testId", testId);
        HiAnalyticsManager.getInstance().speedEvent(eventConstant, paramsMap);
    }

    /**
     * 根据输入框内容进行剪切
     */
    private void processTipsByInput(String input) {
        // An empty field shows a count of 0 and disables save.
        if (TextUtils.isEmpty(input)) {
            brandNameTips.setText(String.format(getString(R.string.edit_name_tips), 0));
            saveName.setEnabled(false);
        } else {
            // Trims runs of ASCII and ideographic spaces at both ends. For example, "  TV "
            // becomes "TV" and the tip shows 2. Input made only of spaces trims to an empty name,
            // which still counts as changed unless the original name was empty.
            input = input.replaceAll("^[　 ]*", "");
            input = input.replaceAll("[　 ]*$", "");
            if (editNameItem != null) {
                editNameItem.setBrandName(input);
            }
            brandNameTips.setText(String.format(getString(R.string.edit_name_tips), input.length()));
            // The isEnabled checks avoid redundant setEnabled calls when the state would not
            // change.
            if (input.equals(originalName)) {
                if (saveName.isEnabled()) {
                    saveName.setEnabled(false);
                }
            } else if (!saveName.isEnabled()) {
                saveName.setEnabled(true);
            }
        }
    }

    /**
     * 根据输入内容进行过滤
     */
    public static String stringFilter(String str) {
        // Keeps ASCII letters, digits, CJK ideographs U+4E00–U+9FA5 and whitespace, and removes
        // everything else. For example, "Tv-01!" becomes "Tv01".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\\s]";
        Pattern p = Pattern.compile(regEx);
        // 这里把特殊字符替换为空
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    protected void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        editNameItem = safeIntent.getParcelableExtra("wifiItem");
        if (editNameItem != null) {
            testId = editNameItem.getTestId();
            originalName = editNameItem.getBrandName();
        }
        // setText fires the text watcher, so the counter and the item's brand name are set here.
        // If no item was passed, the field shows "unknown", which equals originalName, so save
        // stays disabled.
        brandName.setText(originalName);
    }

    @Override
    public void initView() {
        saveName = findViewById(R.id.btn_save_name);
        brandName = findViewById(R.id.edit_brand_name);
        brandNameTips = findViewById(R.id.tv_edit_tips);
        PageTitleView pageTitleView = findViewById(R.id.editNameTitle);
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                EditNameActivity.this.finish();
            }
        });
        saveName.setOnClickListener(getOnClickListener());
        brandName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //正则表达式判断输入框中是否包含非法字符，若不合法，将非法字符剔除
                String editable = brandName.getText().toString();
                String filtered = stringFilter(editable);
                if (!editable.equals(filtered)) {
                    // setText resets the cursor, so it is moved back to the end of the text.
                    brandName.setText(filtered);
                    //设置新光标所在的位置
                    brandName.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering again here means processTipsByInput only ever sees allowed characters,
                // including on the outer pass that follows a replacement.
                processTipsByInput(stringFilter(s.toString()));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override
    public void onClick(View view) {
        // The item is required because the save uses its brand name and MAC.
        if (R.id.btn_save_name == view.getId() && editNameItem != null) {
            exposureTestEnd(WifiSquatterEventConstant.CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICENAME_SAVE_BUTTON);
            updateChange(editNameItem.getBrandName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        exposureOnEvent(1);
    }

    /**
     * The brandName parameter shadows the field of the same name. The DAO result is posted through
     * MainExecutor before any toast or finish, and a failure leaves the screen open for another
     * try.
     */
    public void updateChange(String brandName) {
        // 基于Wifi Mac 进行修改
        WifiSquatterDao.getInstance().updateByMac(DB_NAME, brandName, editNameItem.getMacView(),
            (aBoolean) -> MainExecutor.getInstance().execute(() -> {
                if (!aBoolean) {
                    LogManager.d(TAG, "editName error");
                    ToastUtil.showToastShort(getString(R.string.modify_err_tips));
                } else {
                    LogManager.d(TAG, "editName success");
                    // Modified successfully
                    ToastUtil.showToastShort(getString(R.string.modify_ok_tips));
                    Intent data = new Intent();
                    data.putExtra("editNameItem", editNameItem);
                    // The caller receives the updated item under "editNameItem" with RESULT_OK.
                    this.setResult(RESULT_OK, data);
                    // Return to the previous interface after saving.
                    this.finish();
                }
            }
        ));
    }
}
