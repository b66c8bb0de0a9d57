/*
 * Wraps the platform image view so it can follow skin changes: the constructor hands its XML
 * attributes to a background helper and an image helper, and applySkin later asks both to reapply
 * their resources. Resource-based setters pass the new id to the matching helper so that the next
 * skin change can pick it up.
 */
package skin.support.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatImageHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinHwImageView extends HwImageView implements SkinCompatSupportable {
    /**
     * Both helper fields stay null until the constructor body runs. A setter reached from the
     * superclass constructor sees null, which is why every use checks for null first.
     */
    private SkinCompatBackgroundHelper backgroundHelper;
    private SkinCompatImageHelper imageHelper;

    public SkinHwImageView(Context context) {
        this(context, null);
    }

    public SkinHwImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SkinHwImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.backgroundHelper = new SkinCompatBackgroundHelper(this);
        this.backgroundHelper.loadFromAttributes(attributeSet, defStyleAttr);
        this.imageHelper = new SkinCompatImageHelper(this);
        this.imageHelper.loadFromAttributes(attributeSet, defStyleAttr);
    }

    @Override
    public void applySkin() {
        SkinCompatBackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
        SkinCompatImageHelper imageHelper = this.imageHelper;
        if (imageHelper != null) {
            imageHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        SkinCompatBackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Unlike setBackgroundResource, super is not called here; the helper alone sets the image.
        SkinCompatImageHelper imageHelper = this.imageHelper;
        if (imageHelper != null) {
            imageHelper.setImageResource(resId);
        }
    }
}
