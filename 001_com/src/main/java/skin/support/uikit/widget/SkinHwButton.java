/*
 * Button subclass marked ISkinAble that only chains its constructors to HwButton; applySkin
 * changes nothing.
 */
package skin.support.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.hms.skin.uikit.R;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

public class SkinHwButton extends HwButton implements ISkinAble {

    public SkinHwButton(Context context) {
        this(context, null);
    }

    public SkinHwButton(Context context, AttributeSet attrs) {
        // Uses the theme's buttonStyle attribute as the default style, so XML without an explicit
        // style still gets button styling.
        this(context, attrs, R.attr.buttonStyle);
    }

    public SkinHwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin(String name) {

    }
}
