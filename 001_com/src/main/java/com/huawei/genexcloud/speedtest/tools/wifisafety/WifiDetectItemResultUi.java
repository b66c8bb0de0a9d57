/*
 * Displays the outcome of eight Wi-Fi safety checks as a non-scrolling list, one row per check
 * with its label and a pass or fail indicator. The constructor loads the labels in a fixed order,
 * fillData stores a copy of the pass flags plus the signal level and attaches a new ResultAdapter,
 * and the adapter reads both fields when building each row. The flag at index i belongs to label
 * i, so callers must order results the same way.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wlac.beans.StrenthLevelEnum;

import java.util.Arrays;

public class WifiDetectItemResultUi extends ListView {
    ResultAdapter adapter;
    /**
     * Stays null until fillData; the adapter is only attached there, so it never reads this
     * earlier.
     */
    boolean[] results;
    /**
     * Labels by check index; a results array longer than eight would run past this array in
     * getView.
     */
    String[] mTaskNames = new String[8];
    int signalLevel;

    public WifiDetectItemResultUi(Context context) {
        this(context, null);
    }

    public WifiDetectItemResultUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiDetectItemResultUi(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        mTaskNames[0] = context.getString(R.string.wifi_detect_item_encipherment);
        mTaskNames[1] = context.getString(R.string.wifi_detect_item_phisher);
        mTaskNames[2] = context.getString(R.string.wifi_detect_item_publicwifi);
        mTaskNames[3] = context.getString(R.string.wifi_detect_item_ssl);
        mTaskNames[4] = context.getString(R.string.wifi_detect_item_dns);
        mTaskNames[5] = context.getString(R.string.wifi_detect_item_signal);
        mTaskNames[6] = context.getString(R.string.wifi_detect_item_arp);
        mTaskNames[7] = context.getString(R.string.wifi_detect_item_modified);
        setSelector(R.drawable.shape_transparant);
    }

    public void fillData(boolean[] results, int signalLevel) {
        this.results = Arrays.copyOf(results, results.length);
        this.signalLevel = signalLevel;
        // A fresh adapter on each call makes the list rebuild every row from the new copy.
        adapter = new ResultAdapter();
        setAdapter(adapter);
    }

    // Measure with the largest height so every item is shown (no internal scrolling)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by two to
        // fit; AT_MOST with that bound lets the list report its full content height, for example
        // inside a scroll container.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return results.length;
        }

        @Override
        public Object getItem(int position) {
            return results[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.item_wifi_detect_result_status_ui, null);
            }
            TextView taskName = (TextView) convertView
                    .findViewById(R.id.itemTaskName);
            TextView tvOkResult = (TextView) convertView
                    .findViewById(R.id.tvOkResult);
            View okView = convertView.findViewById(R.id.itemResultOk);
            View divider = convertView.findViewById(R.id.divider);
            View failView = convertView.findViewById(R.id.itemResultNotOk);
            taskName.setText(mTaskNames[position]);
            okView.setVisibility(results[position] ? VISIBLE : GONE);
            failView.setVisibility(results[position] ? GONE : VISIBLE);
            // Index 5 is the signal check: its row shows the level name for signalLevel instead of
            // the generic safe text.
            if (position == 5) {
                tvOkResult.setText(StrenthLevelEnum.getLevelName(signalLevel));
            } else {
                tvOkResult.setText(getContext().getString(R.string.wifi_detect_result_safe));
            }
            // With eight results, only row 7 hides its divider.
            if (position == results.length - 1) {
                divider.setVisibility(GONE);
            } else {
                divider.setVisibility(VISIBLE);
            }
            return convertView;
        }

    }

}
