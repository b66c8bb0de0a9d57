/*
 * Runs the first-launch guide as a swipeable ViewPager of pages, built from three parallel
 * resource arrays. A row of plain dots sits beneath, with a separate selected dot whose left
 * margin is moved as the pages scroll. The start button shows only on the last page. Tapping it,
 * or dragging past the last page, opens SpeedMainActivity, records that the guide was shown and
 * finishes. initView must run initViewPager before initPoint, because initPoint sizes the dot row
 * from the adapter.
 */
package com.huawei.genexcloud.speedtest.guide;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.guide.adapter.GuidePageAdapter;
import com.huawei.genexcloud.speedtest.guide.constant.GuideConstant;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WelcomeGuideActivity extends APPBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * True only while the ViewPager reports scroll state 1, meaning the user is dragging.
     */
    private boolean isPress;
    /**
     * Pixel distance between two neighbouring dots. It is measured once after layout and stays 0
     * until then, so the selected dot does not move before that.
     */
    private int left;
    private ImageView mChoseImage;
    private List<GuideDataBean> mDataList;
    private GuidePageAdapter mGuideAdapter;
    private LinearLayout mLinearPoint;
    private RelativeLayout mRelativePoint;
    private FrameLayout mStartButton;
    private ViewPager mViewPager;
    /**
     * Index i of mGuideIcon, mGuideTitle and mGuideContent together describe page i. The page
     * count is taken from mGuideIcon.length, so the other two arrays must be at least that long.
     */
    private final int[] mGuideIcon = {R.drawable.guide_pic_open_speed, R.drawable.guide_pic_open_diagnose};
    private final int[] mGuideTitle = {R.string.guide_title_speed, R.string.guide_title_diagnose};
    private final int[] mGuideContent = {R.string.guide_content_speed, R.string.guide_content_diagnose};
    /**
     * Guards against starting SpeedMainActivity twice, since both onClick and onPageScrolled can
     * trigger it.
     */
    private AtomicBoolean isOpen = new AtomicBoolean(false);

    private void initGuideData() {
        this.mDataList = new ArrayList<>();
        for (int index = 0; index < this.mGuideIcon.length; index++) {
            GuideDataBean guideDataBean = new GuideDataBean();
            guideDataBean.setGuideImage(ResUtil.getSkinDrawable(this.mGuideIcon[index]));
            guideDataBean.setGuideTitle(getString(this.mGuideTitle[index]));
            guideDataBean.setGuideContent(getString(this.mGuideContent[index]));
            this.mDataList.add(guideDataBean);
        }
    }

    private void initPoint() {
        // One unselected dot per adapter page.
        for (int index = 0; index < this.mGuideAdapter.getCount(); index++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.unchose_circle);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get the left margin, so the margin sits between dots and
            // not before the row.
            if (index > 0) {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.guide_point_left_margin);
            }
            imageView.setLayoutParams(layoutParams);
            this.mLinearPoint.addView(imageView);
            RelativeLayout.LayoutParams pointsLayoutParams = (RelativeLayout.LayoutParams) this.mLinearPoint.getLayoutParams();
            pointsLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.mLinearPoint.setLayoutParams(pointsLayoutParams);
        }
        // The selected dot lives in mRelativePoint rather than in the dot row, so onPageScrolled
        // can slide it freely by changing its leftMargin.
        this.mChoseImage = new ImageView(this);
        this.mChoseImage.setImageResource(R.drawable.chose_circle);
        this.mRelativePoint.addView(this.mChoseImage);
        this.mChoseImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
            public void onGlobalLayout() {
                // distance between two neighbouring indicator points
                WelcomeGuideActivity welcomeGuideActivity = WelcomeGuideActivity.this;
                // This needs at least two dots, because child 1 must exist. The listener removes
                // itself, so the distance is measured on the first layout pass only.
                welcomeGuideActivity.left = welcomeGuideActivity.mLinearPoint.getChildAt(1).getLeft() - WelcomeGuideActivity.this.mLinearPoint.getChildAt(0).getLeft();
                WelcomeGuideActivity.this.mChoseImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initViewPager() {
        initGuideData();
        this.mGuideAdapter = new GuidePageAdapter(this, this.mDataList);
        this.mViewPager.setAdapter(this.mGuideAdapter);
        this.mViewPager.setOnPageChangeListener(this);
    }

    private void startSpeedMainActivity() {
        // Marked before starting the activity, so further clicks or scroll callbacks during the
        // transition are ignored.
        this.isOpen = new AtomicBoolean(true);
        IntentUtils.safeStartActivity(this, new Intent(this, SpeedMainActivity.class));
        GuideConstant.setGuideShown(true);
        finish();
    }

    @Override // com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity
    public int getLayoutId() {
        return R.layout.activity_welcome_guide;
    }

    @Override // com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity
    protected void initData() {
    }

    @Override // com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity
    public void initView() {
        this.mViewPager = (ViewPager) findViewById(R.id.guide_vp);
        this.mLinearPoint = (LinearLayout) findViewById(R.id.guide_ll_point);
        this.mRelativePoint = (RelativeLayout) findViewById(R.id.guide_rl_point);
        this.mStartButton = (FrameLayout) findViewById(R.id.guide_ib_start);
        this.mStartButton.setOnClickListener(getOnClickListener());
        initViewPager();
        initPoint();
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving after the guide has already opened the main screen are ignored.
        if (!this.isOpen.get() && view.getId() == R.id.guide_ib_start) {
            startSpeedMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.isOpen = new AtomicBoolean(false);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
        this.isPress = state == 1;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A drag on the last page that still has offset 0 means the user is swiping beyond the
        // final page. With two pages that is position 1, and that swipe opens the main screen.
        if (this.mGuideAdapter.getCount() - 1 == position && this.isPress && positionOffsetPixels == 0 && !this.isOpen.get()) {
            startSpeedMainActivity();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mChoseImage.getLayoutParams();
        // margin = left × (position + offset). For example, with left = 40 px, position 0 and
        // offset 0.5 the margin is 20 px, halfway between the dots. Position 1 with offset 0 gives
        // 40 px.
        layoutParams.leftMargin = (int) ((((float) this.left) * positionOffset) + ((float) (this.left * position)));
        this.mChoseImage.setLayoutParams(layoutParams);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        GuidePageAdapter guidePageAdapter = this.mGuideAdapter;
        // The button stays hidden on every page except the last, and also while no adapter is set.
        if (guidePageAdapter == null || position != guidePageAdapter.getCount() - 1) {
            this.mStartButton.setVisibility(View.GONE);
        } else {
            this.mStartButton.setVisibility(View.VISIBLE);
        }
    }
}
