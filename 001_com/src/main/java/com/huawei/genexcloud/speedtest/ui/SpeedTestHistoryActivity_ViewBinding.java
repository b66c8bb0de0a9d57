/*
 * Looks up SpeedTestHistoryActivity's views by resource id under a root view, stores them in the
 * activity's fields, and sends clicks on five of them to the activity's onViewClicked. The
 * constructor does every lookup and attaches every listener, and unbind undoes both and may run
 * only once per binding. The five view fields keep the clickable views apart from the activity's
 * own fields, because title_back is clickable but has no activity field and unbind still needs it
 * to detach its listener.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.huawei.genexcloud.speedtest.R;

public class SpeedTestHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on its null value to detect a second
   * call.
   */
  private SpeedTestHistoryActivity target;

  /**
   * Kept only so unbind can remove the click listener; each of the five view fields pairs with one
   * clickable id.
   */
  private View view7f0902e1;

  private View view7f0902df;

  private View view7f090290;

  private View view7f090295;

  private View view7f0902de;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window and the
   * activity's layout must already be set for them to be present.
   */
  public SpeedTestHistoryActivity_ViewBinding(SpeedTestHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpeedTestHistoryActivity_ViewBinding(final SpeedTestHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.speedtestHistoryTvDownload = Utils.findRequiredViewAsType(source, R.id.speedtest_history_tv_download, "field 'speedtestHistoryTvDownload'", TextView.class);
    target.speedtestHistoryTvUpload = Utils.findRequiredViewAsType(source, R.id.speedtest_history_tv_upload, "field 'speedtestHistoryTvUpload'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.speedtest_history_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.historyListHeader = Utils.findRequiredViewAsType(source, R.id.speedtest_history_list_header, "field 'historyListHeader'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    // The local view is reused for each clickable id: it is cast into the activity field, saved in
    // its view field, then given a listener.
    view = Utils.findRequiredView(source, R.id.title_delete, "field 'titleDelete' and method 'onViewClicked'");
    target.titleDelete = Utils.castView(view, R.id.title_delete, "field 'titleDelete'", LinearLayout.class);
    view7f0902e1 = view;
    // DebouncingOnClickListener, from ButterKnife, drops rapid repeat taps before forwarding the
    // tapped view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_btn_right, "field 'titleBtnRight' and method 'onViewClicked'");
    target.titleBtnRight = Utils.castView(view, R.id.title_btn_right, "field 'titleBtnRight'", LinearLayout.class);
    view7f0902df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speedtest_history_choice, "field 'historyChoice' and method 'onViewClicked'");
    target.historyChoice = Utils.castView(view, R.id.speedtest_history_choice, "field 'historyChoice'", TextView.class);
    view7f090290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for display only; it gets no click listener.
    target.historyMore = Utils.findRequiredViewAsType(source, R.id.speedtest_history_more, "field 'historyMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speedtest_history_sure_delete, "field 'historySureDelete' and method 'onViewClicked'");
    target.historySureDelete = Utils.castView(view, R.id.speedtest_history_sure_delete, "field 'historySureDelete'", TextView.class);
    view7f090295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is wired for clicks without being stored on the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    view7f0902de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SpeedTestHistoryActivity target = this.target;
    // Nulling target before the cleanup makes any second unbind throw instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedtestHistoryTvDownload = null;
    target.speedtestHistoryTvUpload = null;
    target.mRecyclerView = null;
    target.historyListHeader = null;
    target.emptyLayout = null;
    target.titleDelete = null;
    target.titleBtnRight = null;
    target.historyChoice = null;
    target.historyMore = null;
    target.historySureDelete = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that reference
    // the activity.
    view7f0902e1.setOnClickListener(null);
    view7f0902e1 = null;
    view7f0902df.setOnClickListener(null);
    view7f0902df = null;
    view7f090290.setOnClickListener(null);
    view7f090290 = null;
    view7f090295.setOnClickListener(null);
    view7f090295 = null;
    view7f0902de.setOnClickListener(null);
    view7f0902de = null;
  }
}
