/*
 * Base for the two house edit dialogs. It keeps the confirm callback, the list of existing names,
 * and the original name and broadband, which subclasses record in processData. Subclasses read the
 * edited values through getEditName and getEditBroadband. They report back through
 * IOnClickConfirm.onConfirm and set its isScan flag to true when neither value changed.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.component;

import android.app.Dialog;
import android.content.Context;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.hms.petalspeed.speedtest.common.utils.CollectionUtils;

import java.util.List;

public abstract class AbEditHouseDialog extends Dialog {
    protected IOnClickConfirm onClickConfirm;
    protected List<String> mNameList;

    /** 原来户型图名称 */
    protected String originalName;
    /** 原来宽带 */
    protected int originalBroadband;

    public AbEditHouseDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public abstract String getEditName();

    public abstract String getEditBroadband();

    public abstract void processData(MyHouseEntity entity);

    /**
     * Matches the trimmed edited name against the list with exact equals, so a name that differs
     * only in case counts as new. When CollectionUtils.isEmpty reports the list empty, no name is
     * a repeat.
     */
    protected boolean nameIsRepeat() {
        if (CollectionUtils.isEmpty(mNameList)) {
            return false;
        }
        if (mNameList.contains(getEditName())) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the caller's list itself. For a position of zero or more it removes that entry from
     * the list, so nameIsRepeat no longer matches it. List.remove throws IndexOutOfBoundsException
     * if position is past the end; a negative position leaves the list whole.
     */
    public void setNameList(List<String> list, int position) {
        this.mNameList = list;
        if (position >= 0) {
            mNameList.remove(position);
        }
    }

    public void setOnClickConfirm(IOnClickConfirm onClickConfirm) {
        this.onClickConfirm = onClickConfirm;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public interface IOnClickConfirm {
        void onConfirm(String houseName, int broadband, boolean isScan);
    }
}
