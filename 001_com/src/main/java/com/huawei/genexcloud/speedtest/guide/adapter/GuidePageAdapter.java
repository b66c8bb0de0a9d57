/*
 * Shows one guide page per GuideDataBean entry in a ViewPager and recycles the page layouts. Each
 * page is a ConstraintLayout inflated from guide_view, and a view holder stored as the layout's
 * tag caches its icon, title and content views. When destroyItem detaches a page, the adapter
 * parks that layout behind a weak reference. The next instantiateItem call takes the oldest parked
 * layout and rebinds it to the new position. If nothing is parked, or the garbage collector has
 * already cleared the reference, it inflates a fresh layout instead.
 */
package com.huawei.genexcloud.speedtest.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.guide.GuideDataBean;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GuidePageAdapter extends PagerAdapter {
    private static final String TAG = "GuidePageAdapter";
    private final Context mContext;
    /**
     * Queue of detached page layouts waiting for reuse: destroyItem appends and instantiateItem
     * consumes from index 0. The references are weak, so a parked layout that the collector
     * reclaims is simply replaced by a newly inflated one.
     */
    private final List<WeakReference<ConstraintLayout>> viewList;
    private List<GuideDataBean> mGuideData;
    private ViewPager pager;
    /**
     * Holds the page most recently built by instantiateItem; it is only read inside that same
     * call.
     */
    private View mView;

    public GuidePageAdapter(Context context, List<GuideDataBean> guideData) {
        mContext = context;
        mGuideData = guideData;
        viewList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null data list yields zero pages instead of throwing.
        return (mGuideData != null) ? mGuideData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so identity comparison
        // is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The first container is cached as the ViewPager, and every later page is added to it; the
        // cast requires that container to be a ViewPager.
        if (pager == null) {
            pager = (ViewPager) container;
        }

        if (viewList.size() > 0) {
            if (viewList.get(0) != null) {
                // A reference that is present but already cleared returns null from get(), which
                // makes initView inflate a new layout; the stale entry is still removed.
                mView = initView(viewList.get(0).get(), position);
                viewList.remove(0);
            } else {
                mView = initView(null, position);
            }
        } else {
            mView = initView(null, position);
        }
        pager.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast holds because instantiateItem only ever returns layouts produced by initView.
        ConstraintLayout constraintLayout = (ConstraintLayout) object;
        container.removeView(constraintLayout);
        viewList.add(new WeakReference<>(constraintLayout));
    }

    /**
     * For a null layout this inflates a new page, looks up its three children, applies the skin
     * text colours once and stores the holder as the tag. A reused layout only has its holder read
     * back from the tag. Either way the page is then bound to the entry at currentItem, which must
     * be below getCount().
     */
    private View initView(ConstraintLayout layout, int currentItem) {
        ItemViewHolder holder;
        if (layout == null) {
            layout = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.guide_view, null);
            holder = new ItemViewHolder();
            holder.iconView = layout.findViewById(R.id.guide_icon);
            holder.titleView = layout.findViewById(R.id.guide_title);
            holder.titleView.setTextColor(ResUtil.getSkinColor(mContext, R.color.white));
            holder.contentView = layout.findViewById(R.id.guide_content);
            holder.contentView.setTextColor(ResUtil.getSkinColor(mContext, R.color.white_80));
            layout.setTag(holder);
        } else {
            holder = (ItemViewHolder) layout.getTag();
        }

        if (mGuideData != null) {
            holder.iconView.setImageDrawable(mGuideData.get(currentItem).getGuideImage());
            holder.titleView.setText(mGuideData.get(currentItem).getGuideTitle());
            holder.contentView.setText(mGuideData.get(currentItem).getGuideContent());
        }

        return layout;
    }
    /**
     * Caches the child views so that rebinding a recycled page skips findViewById.
     */
    private static final class ItemViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;

    }
}
