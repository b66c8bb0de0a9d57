/*
 * Abstract base for record list fragments that declares edit mode, select-all, delete and
 * selection-count operations, so callers can drive any concrete record list the same way.
 */
package com.huawei.genexcloud.speedtest.fragment;

import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;

/**
 * Record Fragment Base
 */
public abstract class RecordFragmentBase extends BaseFragment {

    public abstract void setEditMode(boolean isEditMode);

    public abstract boolean isSelectedAll();

    public abstract void selectAllItems();

    public abstract void unSelectAllItems();

    public abstract void deleteClick();

    public abstract int getSelectSize();

    public abstract boolean isEmpty();
}
