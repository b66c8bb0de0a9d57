package com.huawei.cloudtwopizza.storm.foundation.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.cloudtwopizza.storm.foundation.R;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;

/**
 * AlertDialog显示进度条
 */
public class FoundProgressDialog extends AlertDialog {
    private static final int SIXTEEN = 16;
    private CharSequence message;
    private TextView tvContent;
    private Context ownerContext;

    protected FoundProgressDialog(Context context) {
        super(context, R.style.FoundProgressDialog);
        this.ownerContext = context;
    }

    /**
     * 创建使用FoundProgressDialog样式的加载框
     *
     * @param context 上下文
     * @return 加载框
     */
    public static FoundProgressDialog build(Context context) {
        return new FoundProgressDialog(context);
    }

    /**
     * onCreate 重写父类方法
     *
     * @param savedInstanceState 保存的状态Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.found_dialog_layout);
        tvContent = (TextView) findViewById(R.id.tvContent);
        // A null or empty message falls back to the loading string.
        this.message = TextUtils.isEmpty(this.message) ? getContext().getString(R.string.loading) : this.message;
        tvContent.setText(this.message);
    }

    /**
     * setMessage 重写父类方法
     *
     * @param message 显示的信息
     */
    @Override
    public void setMessage(CharSequence message) {
        // Null or short messages are kept. Messages over 16 characters are replaced by the loading
        // string: a 20-character message shows the loading text. Before the first show the value is
        // only stored and reaches the TextView in onCreate; afterwards the TextView is updated directly.
        this.message = (!TextUtils.isEmpty(message) && message.length() > SIXTEEN)
            ? getContext().getString(R.string.loading) : message;
        if (tvContent != null) {
            tvContent.setText(TextUtils.isEmpty(this.message) ? getContext().getString(R.string.loading) : this.message);
        }
    }

    /**
     * show 重写父类方法
     */
    @Override
    public void show() {
        Context context = ownerContext;
        // Showing on a finishing activity is skipped silently.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // Any exception from showing is logged and swallowed, so callers never see a failure.
        try {
            super.show();
        } catch (Exception ex) {
            LogManager.getInstance().e("Dialog", "show", ex);
        }
    }
}
