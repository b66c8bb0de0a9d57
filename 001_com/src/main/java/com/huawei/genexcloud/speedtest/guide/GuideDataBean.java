/*
 * Holds the title, body text and image for one onboarding page. Each field stays null until its
 * setter is called, and WelcomeGuideActivity builds one instance per page for the page adapter.
 */
package com.huawei.genexcloud.speedtest.guide;

import android.graphics.drawable.Drawable;

public class GuideDataBean {
    private String guideContent;
    private Drawable guideImage;
    private String guideTitle;

    public String getGuideContent() {
        return this.guideContent;
    }

    public Drawable getGuideImage() {
        return this.guideImage;
    }

    public String getGuideTitle() {
        return this.guideTitle;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public void setGuideImage(Drawable guideImage) {
        this.guideImage = guideImage;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }
}
