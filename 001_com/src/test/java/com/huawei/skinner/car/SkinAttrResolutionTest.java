/*
 * Robolectric tests that drive the skin code through a real activity. A SkinnableProcessor set up
 * on the activity lets app layouts be inflated and then reskinned with applySkin. A skin loaded on
 * the SkinManager singleton is expected to reach views inflated afterwards. A textAppearance
 * attribute is resolved through the style it references, and two skinned widgets are checked for
 * working without optional attributes. The @After hook returns the singleton to the default skin
 * so that no test inherits another test's skin.
 */
package com.huawei.skinner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.factory.SkinAttrsFactory;
import com.huawei.skinner.car.processor.SkinnableProcessor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import skin.support.uikit.widget.SkinHwEditText;
import skin.support.uikit.widget.SkinHwSubTabWidget;

/**
 * The skin rules every skinnable screen rests on: the factory records resource-referencing
 * attributes, a skin name resolves each to its "_white" twin, a missing twin keeps the default,
 * and the default skin restores the original resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinAttrResolutionTest {
    @After
    public void restoreDefaultSkin() {
        // SkinManager is shared across tests, so the skin loaded in
        // viewInflatedUnderActiveSkinIsSkinnedAtOnce would otherwise still be active when the next
        // test inflates its views.
        SkinManager.getInstance().restoreDefaultTheme();
        // Idling the main looper runs whatever the restore queued there before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inflatedAttributesFollowTheSkinAndFallBackWithoutTwin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinnableProcessor processor = new SkinnableProcessor(activity);
        // onCreate comes before any inflation so that both layouts below are made while the
        // processor is set up and can be reached by the applySkin calls.
        processor.onCreate(processor);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialog = inflater.inflate(R.layout.dialog_layout_harmony_title_text_btns, null);
        View translucent = inflater.inflate(R.layout.layout_translate, null);
        TextView title = dialog.findViewById(R.id.tvDialogTitle);

        // Skin "white" maps color_top_note_title to color_top_note_title_white. The dialog
        // background is a GradientDrawable, so its colour is read from the drawable's colour state
        // list rather than as a ColorDrawable colour.
        processor.applySkin("white");
        assertEquals(activity.getColor(R.color.color_top_note_title_white), title.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.color_top_dialog_bg_white),
                ((GradientDrawable) dialog.getBackground()).getColor().getDefaultColor());
        // No "transparent_white" exists, so the default resource stays.
        assertEquals(activity.getColor(R.color.transparent), ((ColorDrawable) translucent.getBackground()).getColor());

        // An empty skin name stands for the default skin and brings the title back to its original
        // colour.
        processor.applySkin("");
        assertEquals(activity.getColor(R.color.color_top_note_title), title.getCurrentTextColor());
    }

    @Test
    public void viewInflatedUnderActiveSkinIsSkinnedAtOnce() {
        // The skin is loaded before the activity exists, and the looper is idled so the load has
        // finished. No applySkin call follows, so the white colour must come from inflation alone.
        SkinManager.getInstance().loadSkin("white", null);
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinnableProcessor processor = new SkinnableProcessor(activity);
        processor.onCreate(processor);
        View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_layout_harmony_title_text_btns, null);

        TextView title = dialog.findViewById(R.id.tvDialogTitle);
        assertEquals(activity.getColor(R.color.color_top_note_title_white), title.getCurrentTextColor());
    }

    @Test
    public void textColorOfTheReferencedTextAppearanceFollowsTheSkin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only textAppearance is set, so the text colour can only come from the attributes of the
        // referenced style.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/MineAboutRowText").build();
        SkinAttr appearance = SkinAttrsFactory.getGroupAttr("textAppearance", activity, attrs);
        TextView text = new TextView(activity);

        // The TextView is built directly rather than inflated, so only this SkinAttr can change
        // its colour.
        appearance.applySkin(text, "white");
        assertEquals(activity.getColor(R.color.mine_text_primary_white), text.getCurrentTextColor());
    }

    @Test
    public void subTabWidgetWithoutItemTextColorStillAddsTabs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built without an AttributeSet, so no item text colour is given, and adding a tab must
        // not depend on one.
        SkinHwSubTabWidget tabs = new SkinHwSubTabWidget(activity);

        tabs.addSubTab(tabs.newSubTab("Wi-Fi"), true);
        assertEquals(1, tabs.getSubTabCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editTextWithoutCursorColorKeepsAVisibleCursor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Drawable cursor = new SkinHwEditText(activity).getTextCursorDrawable();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cursor.setBounds(0, 0, 8, 8);
        // The cursor is drawn into an 8 by 8 bitmap. The centre pixel (4, 4) must have non-zero
        // alpha, so the default cursor paints something where it is drawn.
        cursor.draw(new Canvas(bitmap));

        assertNotEquals(0, Color.alpha(bitmap.getPixel(4, 4)));
    }
}
