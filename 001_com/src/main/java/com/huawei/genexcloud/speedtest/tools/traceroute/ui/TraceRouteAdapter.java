/*
 * Binds traceroute hops to a RecyclerView, one row per hop showing its number, IP and location
 * text. Once the list reaches 17 entries, a "see more" footer row is added after them. Clicking
 * the footer calls the FooterClickCallback and hides that footer, and isClicked, set through
 * setClicked, keeps it hidden on later binds. The list, callback and flag are held by reference
 * and can be swapped through the setters; the owner must then notify the adapter for rows to
 * refresh.
 */
package com.huawei.genexcloud.speedtest.tools.traceroute.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.mobileinfo.utils.TraceRoute;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

public class TraceRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "TraceRouteAdapter";

    /**
     * 正常的 Item
     */
    private static final int TYPE_ITEM = 1;

    /**
     * 底部的 Item
     */
    private static final int TYPE_FOOTER = 2;
    private Context context;
    private List<TraceRoute.TraceResult> list;
    /**
     * Hold the most recently created row; onCreateViewHolder returns the holder stored here.
     */
    private View view;
    private RecyclerView.ViewHolder viewHolder;

    private FooterClickCallback callback;
    /**
     * Set only through setClicked; the footer's own click listener hides the view but leaves this
     * false.
     */
    private boolean isClicked = false;

    /**
     * 底部Item的点击事件接口
     */
    interface FooterClickCallback {
        /**
         * 底部Item被点击
         */
        void onFooterClick();
    }

    public TraceRouteAdapter(Context context, List<TraceRoute.TraceResult> list, FooterClickCallback callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    /**
     * dp 转 px
     *
     * @param dip dip
     * @return int
     */
    private int dp2px(int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * 设置Footer隐藏
     *
     * @param holder holder
     */
    private void setFooterGone(FooterHolder holder) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Replaces the footer's params with match-parent ones that carry a 5 dp top margin, then
        // hides it.
        params.topMargin = dp2px(5);
        holder.footerParent.setLayoutParams(params);
        holder.footerParent.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing. Below 17 hops the count equals the hop count; at 17 or more,
        // one extra slot holds the footer, so 20 hops give 21 items.
        if (list == null) {
            return 0;
        } else {
            if (list.size() < TraceRouteConstants.LOAD_MORE_PAGE_SIZE) {
                return list.size();
            } else {
                return list.size() + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list.size() < TraceRouteConstants.LOAD_MORE_PAGE_SIZE) {
            return TYPE_ITEM;
        } else {
            // Only the last slot is the footer: with 20 hops, position 20 is TYPE_FOOTER and
            // positions 0 to 19 are hops.
            if (getItemCount() == position + 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        if (baseHolder instanceof MyHolder) {
            MyHolder holder = ((MyHolder) baseHolder);
            // Hop numbers come from the row position, counting from 1, not from the result object.
            holder.tracertHopCount.setText((position + 1) + "");
            holder.tracertIp.setText(list.get(position).getIp());
            String ipLocationText = list.get(position).getIpAddress();
            TextView shopIpLocation = holder.tracertIpLocation;
            // An inner-network IP shows the inner-net text even when a location exists; otherwise
            // an empty location falls back to the unknown text.
            if (TraceRouteNetUtil.isInnerNet(list.get(position).getIp())) {
                ipLocationText = context.getString(R.string.tools_traceroute_inner_net);
            } else {
                if (TextUtils.isEmpty(ipLocationText)) {
                    ipLocationText = context.getString(R.string.tools_traceroute_unknown);
                }
            }
            shopIpLocation.setText(ipLocationText);
        } else if (baseHolder instanceof FooterHolder) {
            final FooterHolder holder = (FooterHolder) baseHolder;
            // The listener is set on every bind and hides only this holder's view; the callback
            // must be non-null by click time.
            holder.footerParent.setOnClickListener(v -> {
                callback.onFooterClick();
                setFooterGone(holder);
            });

            // isClicked is what keeps a clicked footer hidden when it is bound again.
            if (list.size() < TraceRouteConstants.LOAD_MORE_PAGE_SIZE || isClicked) {
                setFooterGone(holder);
            } else {
                holder.footerParent.setVisibility(View.VISIBLE);
                // Uses the light arrow for the QUIET_WHITE theme and the default arrow for any
                // other theme.
                if (UiTheme.QUIET_WHITE.getName().equals(CacheData.getInstance().getTheme())) {
                    holder.seeMoreArrow.setBackgroundDrawable(ResUtil.getSkinDrawable(context, R.drawable.traceroute_see_more_arrow_light));
                } else {
                    holder.seeMoreArrow.setBackgroundDrawable(ResUtil.getSkinDrawable(context, R.drawable.traceroute_see_more_arrow));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            LayoutInflater service = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout root's params are not applied at inflation.
            view = service.inflate(R.layout.item_traceroute_list, null);
            viewHolder = new MyHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            LayoutInflater service = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = service.inflate(R.layout.item_traceroute_list_footer, null);
            viewHolder = new FooterHolder(view);
        }
        return viewHolder;
    }

    /**
     * Row holder that looks up its three text views once, at creation.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        HwTextView tracertHopCount;
        HwTextView tracertIp;
        HwTextView tracertIpLocation;


        public MyHolder(View itemView) {
            super(itemView);
            tracertHopCount = (HwTextView) itemView.findViewById(R.id.item_tracert_hop_count);
            tracertIp = (HwTextView) itemView.findViewById(R.id.item_tracert_ip);
            tracertIpLocation = (HwTextView) itemView.findViewById(R.id.item_tracert_iplocation);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        LinearLayout footerParent;
        HwImageView seeMoreArrow;

        FooterHolder(View itemView) {
            super(itemView);
            footerParent = (LinearLayout) itemView.findViewById(R.id.ll_traceroute_list_footer_parent);
            seeMoreArrow = (HwImageView) itemView.findViewById(R.id.see_more_arrow);
        }
    }

    public void setCallback(FooterClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Set true after the footer is used so later binds keep it hidden.
     */
    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    /**
     * Replaces the reference only; the caller must notify the adapter afterward.
     */
    public void setList(List<TraceRoute.TraceResult> list) {
        this.list = list;
    }
}
