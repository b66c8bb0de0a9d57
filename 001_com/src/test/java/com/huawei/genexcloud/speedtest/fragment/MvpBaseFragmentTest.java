/*
 * Checks that both fragment base classes, each subclassed from a package other than its own, build
 * a presenter through binPresenter and call its onCreate once the fragment joins a host activity's
 * lifecycle. Each screen takes the shared layout defaults, returns a fresh Presenter whose
 * onCreate only sets a flag, and supplies a plain loading dialog. The test adds both fragments to
 * one activity built by Robolectric and reads the flags back through mPresenter.
 */
package com.huawei.genexcloud.speedtest.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.mvp.BasePresenter;
import com.huawei.genexcloud.speedtest.mvp.IView;
import com.huawei.hms.network.speedtest.common.ui.activity.ILayoutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two MVP fragment bases, extended from outside their packages as an app screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpBaseFragmentTest {
    /**
     * Minimal presenter whose only behaviour is to record that the lifecycle reached onCreate,
     * which the test then asserts on.
     */
    static class Presenter extends BasePresenter<IView> {
        boolean created;

        Presenter() {
            // Passes null as the constructor argument; created is set only by onCreate, so the
            // assertions do not depend on that argument.
            super(null);
        }

        @Override
        public void onCreate(LifecycleOwner owner) {
            created = true;
        }
    }

    /** The layout part that both screens share. */
    interface BlankLayout extends ILayoutView {
        @Override
        default void initView() {
        }

        @Override
        default void onClick(View view) {
        }

        @Override
        default int getLayoutId() {
            // Any existing layout serves here, because initView and onClick do nothing and the
            // screens only need a layout to inflate.
            return R.layout.activity_aboutus;
        }
    }

    public static class AppScreen extends com.huawei.genexcloud.speedtest.mvp.BaseFragment<Presenter>
        implements BlankLayout {
        @Override
        public Presenter binPresenter() {
            return new Presenter();
        }

        @Override
        public Dialog initLoadingDialog() {
            // requireContext throws until the fragment is attached, so this dialog can only be
            // built once the transaction has added the fragment.
            return new Dialog(requireContext());
        }
    }

    public static class CommonScreen
        extends com.huawei.hms.network.speedtest.common.ui.mvp.BaseFragment<Presenter> implements BlankLayout {
        @Override
        public Presenter binPresenter() {
            return new Presenter();
        }

        @Override
        public Dialog initLoadingDialog() {
            return new Dialog(requireContext());
        }
    }

    @Test
    public void aScreenOutsideThePackageBindsItsPresenterToItsLifecycle() {
        AppScreen app = new AppScreen();
        CommonScreen common = new CommonScreen();
        // setup drives the activity through create, start and resume, so fragments added
        // afterwards receive their own lifecycle callbacks during the commit.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the flags can be asserted on the next
        // lines without idling the looper.
        host.getSupportFragmentManager().beginTransaction()
            .add(android.R.id.content, app).add(android.R.id.content, common).commitNow();

        assertTrue(app.mPresenter.created);
        assertTrue(common.mPresenter.created);
    }
}
