/*
 * Shows a list of task cards followed by a single footer row in a RecyclerView. getItemCount adds
 * one to the bean list size, getItemViewType marks the last position as the footer, and
 * onCreateViewHolder inflates a card or footer layout to match. onBindViewHolder fills a card from
 * the bean at the same position through setBonusCountAndIcon and setDistance, and sets the
 * footer's progress bar from loadState. setBeans swaps the list without notifying, while
 * setLoadState stores the state and redraws all rows.
 */
package com.huawei.genexcloud.speedtest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.task.utils.NetEnum;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import java.util.ArrayList;
import java.util.Locale;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "TaskAdapter";
    /**
     * Load states accepted by setLoadState; onBindViewHolder shows the footer progress bar for
     * LOADING, hides it but keeps its space for LOADING_COMPLETE, and removes it from layout for
     * LOADING_END and LOADING_EXCEPTOIN.
     */
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;
    public static final int LOADING_EXCEPTOIN = 4;
    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Replaced by reference in setBeans; positions 0 to size-1 map to its entries, and the footer
     * takes the position after them.
     */
    private ArrayList<TaskListData.ListItemBean> taskBeanArrayList = new ArrayList<>();
    private OnItemClickListener listener;
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Starts as LOADING_COMPLETE, so the footer's progress bar is invisible until setLoadState
     * changes it.
     */
    private int loadState = 2;
    private Context mContext;

    /**
     * Only the context is kept; it supplies the strings, colors and drawables used while binding.
     */
    public TaskAdapter(Context context, int cardPadding) {
        super();
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fragment_task, parent, false);
            // The new holder is stored in the viewHolder field and returned from that field below.
            viewHolder = new TaskViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_refresh_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position: with three beans the count is 4, so position 3 gives
        // TYPE_FOOTER and positions 0 to 2 give TYPE_ITEM.
        if (getItemCount() == position + 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer; a null list still yields the footer alone.
        return taskBeanArrayList == null ? 1 : taskBeanArrayList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TaskViewHolder) {
            final TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            // Item holders are only bound at positions before the footer, so position indexes the
            // list directly.
            final TaskListData.ListItemBean bean = taskBeanArrayList.get(position);
            // The id is turned into a String before it fills the task_number format.
            taskViewHolder.taskIdText
                    .setText(String.format(Locale.ENGLISH, mContext.getString(R.string.task_number),
                            bean.getId() + ""));
            // The network type code is mapped through NetEnum to a display name, followed by the
            // speeding label.
            taskViewHolder.netWorkText
                    .setText(NetEnum.getNetWorkTypeName(NetEnum.getNets(bean.getNetworkType())) + " " + mContext.getString(
                            R.string.speeding));
            setBonusCountAndIcon(taskViewHolder, bean);
            setDistance(taskViewHolder, bean);
            // A new listener is set on every bind and captures this position and bean, passing
            // true as isTest. It calls the listener given to setListener, so setListener must run
            // before a card is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, bean, true);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Values other than the four load states leave the progress bar as it was.
            switch (loadState) {
                case LOADING_COMPLETE:
                    footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    break;
                case LOADING:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case LOADING_END:
                case LOADING_EXCEPTOIN:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The list reference is kept, not copied, and no notify is sent, so the rows change only after
     * a later notify such as the one in setLoadState.
     */
    public void setBeans(ArrayList<TaskListData.ListItemBean> beanList) {
        this.taskBeanArrayList = beanList;
    }

    /**
     * When isSpeedTest is true the card reads as already in the task area, hides locationText,
     * shows location2Text with its arrow and gets a blue speeding button; otherwise it shows the
     * distance in metres, the bean's location in locationText and a white go-to button. Both
     * branches reset the visibility of all three location views, so a recycled card shows nothing
     * from its previous bean.
     */
    private void setDistance(TaskViewHolder taskViewHolder, TaskListData.ListItemBean bean) {
        if (bean.isSpeedTest()) {
            taskViewHolder.distanceText.setText(mContext.getString(R.string.already_in_task_area));
            taskViewHolder.distanceText.setTextColor(ResUtil.getSkinColor(mContext, R.color.color_5C6CF9));
            taskViewHolder.locationText.setVisibility(View.GONE);
            taskViewHolder.location2Text.setVisibility(View.VISIBLE);
            taskViewHolder.locationArrowText.setVisibility(View.VISIBLE);
            // locationText is hidden in this branch but still gets the score text and color.
            taskViewHolder.locationText.setText(R.string.get_socre);
            taskViewHolder.locationText.setTextColor(ResUtil.getSkinColor(mContext, R.color.color_5C6CF9));
            taskViewHolder.location2Text.setText(R.string.get_socre);
            taskViewHolder.location2Text.setTextColor(ResUtil.getSkinColor(mContext, R.color.color_5C6CF9));
            taskViewHolder.testOrGoText.setText(mContext.getString(R.string.speeding));
            taskViewHolder.testOrGoText.setTextColor(ResUtil.getSkinColor(mContext, R.color.white));
            taskViewHolder.testOrGoText.setBackground(ResUtil.getSkinDrawable(mContext, R.drawable.bg_shape_blue_4));
        } else {
            taskViewHolder.distanceText.setTextColor(ResUtil.getSkinColor(mContext, R.color.task_id));
            // The distance gets an "m" suffix, e.g. 350 becomes "350m" inside the from_distance
            // format.
            taskViewHolder.distanceText.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.from_distance),
                    bean.getDistance() + "m"));
            taskViewHolder.locationText.setVisibility(View.VISIBLE);
            taskViewHolder.locationText.setTextColor(ResUtil.getSkinColor(mContext, R.color.task_id));
            taskViewHolder.location2Text.setVisibility(View.GONE);
            taskViewHolder.locationArrowText.setVisibility(View.GONE);
            taskViewHolder.locationText.setText(bean.getLocation());
            taskViewHolder.testOrGoText.setText(mContext.getString(R.string.go_to));
            taskViewHolder.testOrGoText.setTextColor(ResUtil.getSkinColor(mContext, R.color.black));
            taskViewHolder.testOrGoText.setBackground(ResUtil.getSkinDrawable(mContext, R.drawable.bg_shape_white));
        }
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Redraws the whole list, not just the footer, so the footer binding picks up the new state.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * Bonus type 1 uses the integral icon with white text; any other type uses the other icon and
     * restores the text color saved when the holder was made. In both branches a credit containing
     * a '.' is shown as text, while one without must parse as an int, which picks the plural form
     * and fills the count; e.g. "5" gives the plural for 5, while a non-numeric value makes
     * parseInt throw.
     */
    private void setBonusCountAndIcon(TaskViewHolder taskViewHolder, TaskListData.ListItemBean bean) {
        if (bean.getBonusType() == 1) {
            taskViewHolder.bonusIcon.setImageResource(R.drawable.ic_icon_integral_big);
            taskViewHolder.scoreText.setTextColor(Color.WHITE);
            if (bean.getBonusCredit().contains(".")) {
                taskViewHolder.scoreText.setText(bean.getBonusCredit() + mContext.getString(R.string.score));
            } else {
                taskViewHolder.scoreText
                        .setText(mContext.getResources().getQuantityString(R.plurals.score, (int) Integer.parseInt(bean.getBonusCredit()),
                                (int) Integer.parseInt(bean.getBonusCredit())));
            }
        } else {
            taskViewHolder.bonusIcon.setImageResource(R.drawable.icon_huabi_task);
            // Restores the color read at holder creation, undoing the white set by an earlier bind
            // of a type 1 bean.
            taskViewHolder.scoreText.setTextColor(taskViewHolder.scoreDefaultColor);
            if (bean.getBonusCredit().contains(".")) {
                taskViewHolder.scoreText.setText(String
                        .format(Locale.ENGLISH, ResUtil.getString(R.string.vip_benefits_number),
                                bean.getBonusCredit()));
            } else {
                taskViewHolder.scoreText
                        .setText(mContext.getResources().getQuantityString(R.plurals.huabi, (int) Integer.parseInt(bean.getBonusCredit()),
                                (int) Integer.parseInt(bean.getBonusCredit())));
            }
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped position and its bean; this adapter passes true for isTest on every tap.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, TaskListData.ListItemBean bean, boolean isTest);
    }

    // 带图片的item
    class TaskViewHolder extends RecyclerView.ViewHolder {

        ImageView bonusIcon;
        TextView taskIdText;
        TextView netWorkText;
        TextView distanceText;
        TextView locationText;
        TextView location2Text;
        TextView locationArrowText;
        TextView testOrGoText;
        TextView scoreText;
        int scoreDefaultColor;

        TaskViewHolder(View view) {
            super(view);
            taskIdText = view.findViewById(R.id.tv_task_id);
            netWorkText = view.findViewById(R.id.tv_net_work);
            distanceText = view.findViewById(R.id.tv_task_distance);
            locationText = view.findViewById(R.id.tv_location);
            location2Text = view.findViewById(R.id.tv_location2);
            locationArrowText = view.findViewById(R.id.tv_location_arrow);
            scoreText = view.findViewById(R.id.tv_score);
            // Read right after lookup, before any bind changes it, so it holds the layout's own
            // color for scoreText.
            scoreDefaultColor = scoreText.getCurrentTextColor();
            testOrGoText = view.findViewById(R.id.tv_test_or_go);
            bonusIcon = view.findViewById(R.id.iv_bonus);
        }
    }

    // 加载更多item
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        HwProgressBar progressBar;

        FooterViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.id_progress);
        }
    }
}
