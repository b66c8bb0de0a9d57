/*
 * Lists saved houses in a RecyclerView, one row per MyHouseEntity. Each row shows a rounded house
 * image decoded from a string, plus the name, type, creation time and area. Its four buttons
 * report back through IItemClick with an action code 0 to 3 and the row position. The list
 * reference is replaced by setData or notifyItem, while deleteItem only sends change notifications
 * against the list already held.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.genexcloud.speedtest.R;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.utils.HouseImgHelper;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;

/**
 * class of adapter
 *
 */
public class HouseAdapter extends RecyclerView.Adapter<HouseAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until a list is supplied; setData and notifyItem store
     * the caller's list reference itself.
     */
    private List<MyHouseEntity> mHouseEntityList = new ArrayList<>();


    private IItemClick mItemClick;

    /**
     * Sends only notifications, so the held list must already lack the removed entry.
     */
    public void deleteItem(List<MyHouseEntity> list, int positon) {
        notifyItemRemoved(positon);
        // Rows from the removed position to the end are rebound because each click listener
        // captures its position at bind time. For example, if 4 entries remain after removing
        // position 1, rows 1 to 3 (count 3) rebind and their listeners get the shifted positions.
        notifyItemRangeChanged(positon, mHouseEntityList.size() - positon);
    }

    @Override
    public int getItemCount() {
        return mHouseEntityList.size();
    }

    /**
     * The changed row is rebound on a later layout pass, by which time mHouseEntityList already
     * refers to the new list, so notifying first still shows the new data.
     */
    public void notifyItem(List<MyHouseEntity> list, int positon) {
        notifyItemChanged(positon);
        mHouseEntityList = list;
    }


    public void setData(List<MyHouseEntity> list) {
        mHouseEntityList = list;
        notifyDataSetChanged();
    }

    public void setItemClick(IItemClick click) {
        mItemClick = click;
    }

    @Override
    public void onBindViewHolder(HouseAdapter.ViewHolder holder, int position) {
        MyHouseEntity data = mHouseEntityList.get(position);
        // The image is kept as a string and decoded into a Bitmap for Glide; img_default is shown
        // while loading and if the load fails.
        Bitmap bit = HouseImgHelper.string2Bitmap(data.getHouse().getImageInfo());
        Glide.with(holder.mIvMyHomeHouseType.getContext()).load(bit)
            .placeholder(R.drawable.img_default)
            .error(R.drawable.img_default)
            .apply(RequestOptions.bitmapTransform(
                new RoundedCornersTransformation(DisplayUtil.dip2px(holder.mIvMyHomeHouseType.getContext(),
                    16.0F),
                    0))).into(holder.mIvMyHomeHouseType);
        holder.mTvMyHomeName.setText(data.getName());
        holder.mTvMyHomeCommunity.setText(data.getHouse().getType());
        holder.mTvMyHomeDate.setText(data.getCreateTime());
        // The area is formatted through the house_unit plural resource, with 0 passed as the
        // quantity.
        holder.mTvMyHomeArea.setText(ResUtil.getQuantityString(R.plurals.house_unit, 0, data.getHouse().getArea()));
        // Action codes: 0 edit, 1 delete, 2 history, 3 start; each listener keeps the position
        // this row had when bound.
        holder.mIvMyHomeEdit.setOnClickListener(getOnClickListener(0, position));
        holder.mIvMyHomeDelete.setOnClickListener(getOnClickListener(1, position));
        holder.mIvMyHomeHistory.setOnClickListener(getOnClickListener(2, position));
        holder.mIvMyHomeStart.setOnClickListener(getOnClickListener(3, position));
    }

    /**
     * mItemClick is read at click time, so a callback set after binding still applies; while it is
     * null, clicks do nothing.
     */
    private View.OnClickListener getOnClickListener(final int type, final int position) {
        return v -> {
            if (mItemClick != null) {
                mItemClick.clickItem(type, position);
            }
        };
    }

    @Override
    public HouseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_wifi_simulate_my_house, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * type is the action code 0 to 3 set in onBindViewHolder, and positon is the row index
     * captured at bind time.
     */
    public interface IItemClick {
        void clickItem(int type, int positon);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvMyHomeName;

        ImageButton mIvMyHomeEdit;

        ImageButton mIvMyHomeDelete;

        ImageButton mIvMyHomeHistory;

        AppCompatImageView mIvMyHomeHouseType;

        TextView mTvMyHomeCommunity;

        TextView mTvMyHomeDate;

        TextView mTvMyHomeArea;

        HwButton mIvMyHomeStart;

        /**
         * constructor
         *
         * @param itemView view
         */
        ViewHolder(View itemView) {
            super((itemView));
            // Fills the fields above through the generated binding; the returned unbinder is not
            // kept, so the fields stay set for the holder's lifetime.
            ButterKnife.bind(this, itemView);
        }
    }

}
