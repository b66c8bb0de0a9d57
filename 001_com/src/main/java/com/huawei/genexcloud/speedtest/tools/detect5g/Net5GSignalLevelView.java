/*
 * Shows a 5G signal level as an icon and a caption inflated from layout_5g_signal_level into this
 * RelativeLayout. All three constructors end in the one that calls initView, so the child views
 * are found before setLevel can run. setLevel stores the level, then picks the visible image view,
 * the skin-aware drawable and the caption text for that level; getLevel just returns the stored
 * value.
 */
package com.huawei.genexcloud.speedtest.tools.detect5g;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class Net5GSignalLevelView extends RelativeLayout {
    /**
     * Levels accepted by setLevel; setLevel tests -1 as a literal, so LEVEL_FAKE must stay -1 for
     * the error branch to match it.
     */
    public static final int LEVEL_FAKE = -1;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;

    ImageView ivLevel;
    ImageView ivLevelError;
    HwTextView tvLevelName;
    private int level;

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_5g_signal_level, this);
        ivLevel = view.findViewById(R.id.ivLevel);
        ivLevelError = view.findViewById(R.id.ivLevelError);
        tvLevelName = view.findViewById(R.id.tvLevelName);
    }

    public Net5GSignalLevelView(Context context) {
        this(context, null);
    }

    public Net5GSignalLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Net5GSignalLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // The level is stored before the context check, so getLevel reports it even when the views
        // are not updated.
        this.level = level;
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Exactly one of the two image views is visible: the error view for -1, the normal view
        // otherwise.
        ivLevel.setVisibility(level != -1 ? View.VISIBLE : View.GONE);
        ivLevelError.setVisibility(level == -1 ? View.VISIBLE : View.GONE);
        if (level == -1) {
            ivLevel.setImageResource(ResUtil.getSkinResId(R.drawable.tools_signal_level_error));
            tvLevelName.setText(context.getString(R.string.tools_5g_signal_level_fake));
            return;
        }
        // Example: level 2 shows tools_signal_level3 and the prefix format filled with the normal
        // caption; 4 and 5 share the perfect icon and caption; 0 and any unlisted value such as 6
        // or -2 show level0 with the plain none caption and no prefix.
        switch (level) {
            case LEVEL_1:
                ivLevel.setImageResource(ResUtil.getSkinResId(R.drawable.tools_signal_level2));
                tvLevelName.setText(String.format(context.getString(R.string.tools_5g_signal_level_prefix), context.getString(R.string.tools_5g_signal_level_weak)));
                break;
            case LEVEL_2:
                ivLevel.setImageResource(ResUtil.getSkinResId(R.drawable.tools_signal_level3));
                tvLevelName.setText(String.format(context.getString(R.string.tools_5g_signal_level_prefix), context.getString(R.string.tools_5g_signal_level_normal)));
                break;
            case LEVEL_3:
                ivLevel.setImageResource(ResUtil.getSkinResId(R.drawable.tools_signal_level4));
                tvLevelName.setText(String.format(context.getString(R.string.tools_5g_signal_level_prefix), context.getString(R.string.tools_5g_signal_level_good)));
                break;
            case LEVEL_4:
            case LEVEL_5:
                ivLevel.setImageResource(ResUtil.getSkinResId(R.drawable.tools_signal_level5));
                tvLevelName.setText(String.format(context.getString(R.string.tools_5g_signal_level_prefix), context.getString(R.string.tools_5g_signal_level_perfect)));
                break;
            case LEVEL_NONE:
            default:
                ivLevel.setImageResource(ResUtil.getSkinResId(R.drawable.tools_signal_level0));
                tvLevelName.setText(context.getString(R.string.tools_5g_signal_level_none));
                break;
        }
    }
}
