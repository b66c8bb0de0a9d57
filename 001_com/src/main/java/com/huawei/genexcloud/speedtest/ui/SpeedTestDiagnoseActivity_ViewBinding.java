/*
 * Binds the diagnosis activity's views and click handlers in ButterKnife style. The constructor
 * looks up each required view under source and casts it into the activity's fields. For each of
 * the five clickable views it keeps a reference here and attaches a listener object that is given
 * both this binding and the activity. unbind reverses all of this once, clearing the activity's
 * fields and detaching every listener.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.genexcloud.speedtest.R;

public class SpeedTestDiagnoseActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind; a null value is how unbind detects a repeated call and throws.
     */
    private SpeedTestDiagnoseActivity target;

    private View viewTitleBack;

    private View viewDiagnoseChoice;

    private View viewTitleDelete;

    private View viewTitleBtnRight;

    private View viewDiagnoseSureDelete;

    public SpeedTestDiagnoseActivity_ViewBinding(SpeedTestDiagnoseActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public SpeedTestDiagnoseActivity_ViewBinding(final SpeedTestDiagnoseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
        // the wrong type, so a mismatch between layout and fields shows up at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.speedtest_diagnose_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.diagnoseListHeader = Utils.findRequiredViewAsType(source, R.id.speedtest_diagnose_list_header, "field 'diagnoseListHeader'", LinearLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.speedtest_diagnose_choice, "field 'diagnoseChoice' and method 'onViewClicked'");
        target.diagnoseChoice = Utils.castView(view, R.id.speedtest_diagnose_choice, "field 'diagnoseChoice'", TextView.class);
        viewDiagnoseChoice = view;
        view.setOnClickListener(new DiagnoseChoiceClickListener(this, target));
        target.diagnoseMore = Utils.findRequiredViewAsType(source, R.id.speedtest_diagnose_more, "field 'diagnoseMore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_btn_right, "field 'titleBtnRight' and method 'onViewClicked'");
        target.titleBtnRight = Utils.castView(view, R.id.title_btn_right, "field 'titleBtnRight'", LinearLayout.class);
        viewTitleBtnRight = view;
        view.setOnClickListener(new DiagnoseTitleBtnRightClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.title_delete, "field 'titleDelete' and method 'onViewClicked'");
        target.titleDelete = Utils.castView(view, R.id.title_delete, "field 'titleDelete'", LinearLayout.class);
        viewTitleDelete = view;
        view.setOnClickListener(new DiagnoseTitleDeleteClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.speedtest_diagnose_sure_delete, "field 'diagnoseSureDelete' and method 'onViewClicked'");
        target.diagnoseSureDelete = Utils.castView(view, R.id.speedtest_diagnose_sure_delete, "field 'diagnoseSureDelete'", TextView.class);
        viewDiagnoseSureDelete = view;
        view.setOnClickListener(new DiagnoseSureDeleteClickListener(this, target));
        // The back button has no field in the activity; only its click listener is bound, and the
        // view is kept here so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
        viewTitleBack = view;
        view.setOnClickListener(new DiagnoseTitleBackClickListener(this, target));
    }

    @Override
    public void unbind() {
        SpeedTestDiagnoseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's view fields so they no longer point at the bound views after
        // unbinding.
        target.mRecyclerView = null;
        target.diagnoseListHeader = null;
        target.emptyLayout = null;
        target.diagnoseChoice = null;
        target.diagnoseMore = null;
        target.titleBtnRight = null;
        target.titleDelete = null;
        target.diagnoseSureDelete = null;

        // Removing each listener ensures the views no longer hold listener objects that reference
        // this binding and the activity.
        viewDiagnoseChoice.setOnClickListener(null);
        viewDiagnoseChoice = null;
        viewTitleBtnRight.setOnClickListener(null);
        viewTitleBtnRight = null;
        viewTitleDelete.setOnClickListener(null);
        viewTitleDelete = null;
        viewDiagnoseSureDelete.setOnClickListener(null);
        viewDiagnoseSureDelete = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
    }
}
