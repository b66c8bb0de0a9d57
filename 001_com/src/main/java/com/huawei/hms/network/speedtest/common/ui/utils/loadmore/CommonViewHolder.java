/*
 * Holder that wraps one row view and caches child lookups: findView resolves an id once through
 * findViewById and reuses the result, and each setter casts the cached view to the type it needs.
 * Holders are made either from an existing view or by inflating a layout against a parent without
 * attaching it.
 */
package com.huawei.hms.network.speedtest.common.ui.utils.loadmore;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. An id absent from the layout stores null, so it is searched again on every
     * call.
     */
    private final SparseArray<View> viewSparseArray;

    private final View convertView;

    /**
     * Construction goes through the create factories.
     */
    private CommonViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
        this.viewSparseArray = new SparseArray<>();
    }

    public static CommonViewHolder create(View itemView) {
        return new CommonViewHolder(itemView);
    }

    public static CommonViewHolder create(Context context, int layoutId, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent only
        // supplies layout params.
        View create = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return new CommonViewHolder(create);
    }

    public <T extends View> T findView(int viewId) {
        View view = this.viewSparseArray.get(viewId);
        if (view == null) {
            view = this.convertView.findViewById(viewId);
            this.viewSparseArray.put(viewId, view);
        }
        // The caller's target type decides the cast; a mismatch throws ClassCastException where
        // the result is assigned.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setTextById(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
    }

    public void setTextColorById(int viewId, int color) {
        TextView textView = findView(viewId);
        textView.setTextColor(color);
    }

    public void setCheckBoxCheckedById(int viewId, boolean isChecked) {
        CheckBox checkBox = findView(viewId);
        checkBox.setChecked(isChecked);
    }


    /**
     * This overload takes a string resource id rather than literal text.
     */
    public void setTextById(int viewId, int text) {
        TextView textView = findView(viewId);
        textView.setText(text);
    }

    public void setImageResourceById(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        // The id is passed through ResUtil.getSkinResId before use, unlike setBgResourceById,
        // which uses its id as given.
        imageView.setImageResource(ResUtil.getSkinResId(resId));
    }

    public void setBgResourceById(int viewId, int bgId) {
        View view = findView(viewId);
        view.setBackgroundResource(bgId);
    }

    public void setOnClickListenerById(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
    }

    public void setTagById(int viewId, int key, Object value) {
        View view = findView(viewId);
        view.setTag(key, value);
    }

    public void setCheckBoxCheckChangeListenerById(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox view = findView(viewId);
        view.setOnCheckedChangeListener(listener);
    }

    public void setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
    }

    /**
     * Behaves exactly like setVisibility.
     */
    public void setVisibilityById(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
    }
}
