/*
 * Shows selectable house layouts (SpeedHouseEntity) on top of BaseImprovedAdapter, which supplies
 * the data list and calls convertItem for each row. A row shows the type followed by " |", the
 * area, a rounded image decoded from a string, and a chosen or unchosen marker taken from the
 * item's own checked flag. Binding a checked row also sends an analytics event. currentCheckIndex
 * is only stored and returned for callers.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.genexcloud.speedtest.R;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.huawei.genexcloud.speedtest.wifisimulation.analytics.WifiSimulationEventConstant;
import com.huawei.genexcloud.speedtest.wifisimulation.model.SpeedHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.utils.HouseImgHelper;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseImprovedAdapter;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.CommonViewHolder;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * class of HouseImageAdapter
 *
 */
public class HouseImageAdapter extends BaseImprovedAdapter<SpeedHouseEntity> {

    /**
     * Starts at -1; binding never reads it, because each row's marker follows the item's isChecked
     * flag.
     */
    private int currentCheckIndex = -1;

    public HouseImageAdapter(Context context, List<SpeedHouseEntity> datas, boolean loadingFirst) {
        super(context, datas, loadingFirst);
    }

    public int getCurrentCheckIndex() {
        return currentCheckIndex;
    }

    public void setCurrentCheckIndex(int currentCheckIndex) {
        this.currentCheckIndex = currentCheckIndex;
    }

    @Override
    protected boolean showLoadingOnInit() {
        return false;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_item_house_type;
    }

    @Override
    protected void convertItem(CommonViewHolder holder, SpeedHouseEntity item, int position) {
        // For example, a type of "A" is shown as "A |".
        holder.setTextById(R.id.tv_house_type, String.format("%s |", item.getType()));
        holder.setTextById(R.id.tv_house_area,
            String.format(ResUtil.getQuantityString(R.plurals.house_unit, 0, item.getArea())));
        // Same image pipeline as HouseAdapter: the string is decoded to a Bitmap, with img_default
        // shown while loading and on failure, and 16dp rounded corners.
        Bitmap bit = HouseImgHelper.string2Bitmap(item.getImageInfo());
        ImageView iv = (ImageView) holder.findView(R.id.iv_house_type);
        Glide.with(iv.getContext()).load(bit)
            .placeholder(R.drawable.img_default)
            .error(R.drawable.img_default)
            .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(DisplayUtil.dip2px(iv.getContext(),
                16.0F), 0)))
            .into(iv);
        ImageView checked = (ImageView) holder.findView(R.id.iv_house_type_tag);
        // The event is sent whenever a checked row is bound, so rebinding the same checked row,
        // for example after scrolling, sends it again.
        if (item.isChecked()) {
            checked.setImageResource(R.drawable.ic_shape_choose);
            hiAnalyticsChoiceApartmentClick(item);
        } else {
            checked.setImageResource(R.drawable.ic_shape_not_check);
        }
    }

    /**
     * Reports the apartment type and its formatted area under the keys apartmentName and
     * dwellingArea.
     */
    private void hiAnalyticsChoiceApartmentClick(SpeedHouseEntity item) {
        Map<String, String> map = new HashMap<>();
        map.put("apartmentName", item.getType());
        map.put("dwellingArea", ResUtil.getQuantityString(R.plurals.house_unit, 0, item.getArea()));
        HiAnalyticsManager.getInstance().speedEvent(WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_CHOICE_APARTMENT_RENDERINGS,
            map);
    }
}
