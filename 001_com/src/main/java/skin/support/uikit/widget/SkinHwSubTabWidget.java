/*
 * Sub-tab widget that colors its tab labels from the skin. The constructor stores the
 * hwSubTabItemTextColor resource id. getSubTabView colors each new tab view with that id's skin
 * counterpart and records the view by its tab text. applySkin later recolors every recorded view
 * with a freshly resolved ColorStateList, and nothing is colored when the attribute is absent.
 */
package skin.support.uikit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import com.huawei.hms.skin.uikit.R;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.utils.SkinResUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinHwSubTabWidget extends HwSubTabWidget implements ISkinAble {

    /**
     * Text color attribute id, or -1 when the attribute is absent, which turns off all coloring.
     */
    private int textColorResId;
    /**
     * Recorded tab views keyed by tab text; as a WeakHashMap, an entry lasts only while its key
     * string is strongly reachable elsewhere.
     */
    private WeakHashMap<String, SubTabView> subTabViews = new WeakHashMap<>();

    public SkinHwSubTabWidget(Context context) {
        this(context, null);
    }

    public SkinHwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinHwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HwSubTabWidget,
                defStyleAttr, 0);
        textColorResId = array.getResourceId(R.styleable.HwSubTabWidget_hwSubTabItemTextColor, -1);
        array.recycle();
    }

    @Override
    protected SubTabView getSubTabView(HwSubTab subTab) {
        SubTabView subTabView = super.getSubTabView(subTab);
        if (subTabView != null) {
            // Each new tab view is colored on creation when the attribute is set, and recorded, so
            // applySkin can recolor it later.
            if (textColorResId != -1) {
                int skinTextColorResId = SkinResUtils.getSkinResId(getContext(), textColorResId);
                subTabView.setTextColor(getContext().getResources().getColorStateList(skinTextColorResId));
            }
            // Tabs with equal text share a key: for two tabs named News, only the second view
            // stays recorded, so applySkin recolors just that one.
            subTabViews.put(subTab.getText().toString(), subTabView);
        }
        return subTabView;
    }

    @Override
    public void applySkin(String name) {
        // 修改文字颜色
        if (textColorResId == -1) {
            return;
        }
        // If the skin resource is missing, the error is logged and the tabs keep their current
        // colors.
        try {
            // The list is resolved once and shared by every recorded view.
            int skinTextColorResId = SkinResUtils.getSkinResId(getContext(), textColorResId);
            ColorStateList colorStateList = getContext().getResources().getColorStateList(skinTextColorResId);
            Iterator<Map.Entry<String, SubTabView>> iterator = subTabViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SubTabView> entry = iterator.next();
                entry.getValue().setTextColor(colorStateList);
            }
        } catch (Resources.NotFoundException exception) {
            Log.e("SkinHwSubTabWidget", "Resources.NotFoundException on applySkin");
        }
    }
}
