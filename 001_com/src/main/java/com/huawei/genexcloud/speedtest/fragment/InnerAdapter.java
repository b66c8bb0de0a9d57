/*
 * Binds each string in the banner data list to the holder's ImageView by loading it with Glide.
 * The image is stretched to fill the view, and two transforms are applied, one built from a 15 dp
 * radius converted to pixels.
 */
package com.huawei.genexcloud.speedtest.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.i;
import com.bumptech.glide.load.resource.bitmap.z;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public final class InnerAdapter extends BannerImageAdapter<String> {
    private static final float ROUNDING_RADIUS = 15.0f;

    public InnerAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
        Context context = holder.imageView.getContext();
        // Without a context neither the dp conversion nor Glide.with can run, so the image is left
        // unbound.
        if (context == null) {
            return;
        }
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        z multiTransformation = new z(DisplayUtil.dip2px(context, ROUNDING_RADIUS));
        // Transforms run in the order given: the i instance first, then the radius-based one.
        RequestOptions requestOptions = new RequestOptions().transforms(new i(), multiTransformation);
        Glide.with(context).load(data).apply(requestOptions).into(holder.imageView);
    }
}
