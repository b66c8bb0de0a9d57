package com.huawei.genexcloud.speedtest.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;

/**
 * The picture ShotActivity previews and saves: the screenshot file drawn inside the share frame
 * (layout_shot_share), rendered off screen to a bitmap.
 */
public class ShotShareView extends LinearLayout {
    private View view;

    private ImageView imageView;

    private Bitmap shotBitmap;

    public ShotShareView(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.layout_shot_share, this, true);
        imageView = view.findViewById(R.id.iv_shot_share_image);
    }

    /**
     * Decodes the screenshot file into the frame; an unreadable file leaves the frame empty.
     */
    public void setImageViewBitmap(String imagePath) {
        shotBitmap = BitmapFactory.decodeFile(imagePath);
        imageView.setImageBitmap(shotBitmap);
    }

    public Bitmap getBitmap() {
        return BitmapUtil.getBitmapByCanvas(view);
    }

    /**
     * Frees the decoded screenshot once the framed bitmap has been taken.
     */
    public void releaseBitmap() {
        imageView.setImageBitmap(null);
        if (shotBitmap != null) {
            shotBitmap.recycle();
            shotBitmap = null;
        }
    }
}
