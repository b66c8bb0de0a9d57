/*
 * Checks that the feedback form's picture strip and its full-screen preview page through the media
 * store. Two test content providers stand in for the store, one with 25 pictures and one with 60,
 * and return rows for the offset and limit of each query. The form shows a first page of 20
 * thumbnails; the preview opens at the tapped one, loads the next page when it nears the end, and
 * returns the new pictures to the form. The second test swipes several times while a load is
 * running and expects that page to be added only once.
 */
package com.huawei.phoneservice.feedback.media.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.huawei.genexcloud.speedtest.fragment.FeedbackInnerInitCallback;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.ui.FeedbackSubmitActivity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The feedback form shows the phone's latest pictures a page at a time; the preview opens at the
 * tapped one, loads the next page when it nears the end, and hands the new pictures back.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaExtendPreviewActivityTest {
    /** The phone's media store: 25 pictures. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true tells the system the provider is ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // Rows run from the offset up to the smaller of 25 and offset + limit. For example,
            // offset 20 with limit 20 gives pictures 21 to 25, only five rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            int offset = args.getInt(ContentResolver.QUERY_ARG_OFFSET);
            int limit = args.getInt(ContentResolver.QUERY_ARG_LIMIT);
            for (int i = offset; i < Math.min(25, offset + limit); i++) {
                // MatrixCursor needs exactly as many values as the projection has columns: an id
                // counted from 1, a file name, a MIME type and a size.
                cursor.addRow(new Object[] {i + 1, "IMG_" + (i + 1) + ".jpg", "image/jpeg", 1000L});
            }
            return cursor;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Only the Bundle form of query returns rows; this form returns null.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** A fuller media store: 60 pictures, so every page of the preview is a full one. */
    public static class ManyPictures extends Pictures {
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            MatrixCursor cursor = new MatrixCursor(projection);
            int offset = args.getInt(ContentResolver.QUERY_ARG_OFFSET);
            // With 60 pictures, offset 20 and limit 20 give pictures 21 to 40, a full page.
            for (int i = offset; i < Math.min(60, offset + args.getInt(ContentResolver.QUERY_ARG_LIMIT)); i++) {
                cursor.addRow(new Object[] {i + 1, "IMG_" + (i + 1) + ".jpg", "image/jpeg", 1000L});
            }
            return cursor;
        }
    }

    /**
     * Finds the thumbnail whose content description is the first picture's name and returns its
     * parent, the strip that holds every thumbnail; it returns null until that thumbnail exists.
     */
    private static LinearLayout strip(Activity form) {
        ArrayList<View> found = new ArrayList<>();
        form.getWindow().getDecorView().findViewsWithText(found, "IMG_1.jpg", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : (LinearLayout) found.get(0).getParent();
    }

    @Test
    public void previewLoadsNextPageAndReturnsIt() {
        // Registered under the media store authority, so the form's queries reach this provider.
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        FragmentActivity app = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This callback starts the feedback form; the test reads the started intent and builds the
        // form from it.
        new FeedbackInnerInitCallback(app).onSuccess();
        FeedbackSubmitActivity form = Robolectric.buildActivity(FeedbackSubmitActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The first page holds 20 thumbnails.
        MainLooper.until(() -> strip(form) != null && strip(form).getChildCount() == 20);

        // Child 18 is the 19th picture, two from the end of the first page.
        strip(form).getChildAt(18).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        MediaExtendPreviewActivity preview = Robolectric.buildActivity(MediaExtendPreviewActivity.class, open).setup().get();
        assertEquals(18, preview.viewPager.getCurrentItem());
        // Opening near the end of the page starts the next load, and the remaining 5 pictures make
        // 25.
        MainLooper.until(() -> preview.previewItems.size() == 25);
        // The index text is counted from 1, so position 18 shows as 19.
        assertEquals("19 / 25", ((android.widget.TextView) preview.findViewById(R.id.feedback_sdk_preview_index)).getText().toString());

        preview.findViewById(R.id.feedback_sdk_preview_close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The preview's result is handed back to the form, which adds the new pictures to its
        // strip.
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(25, strip(form).getChildCount());
    }

    @Test
    public void swipingOnWhileThePageLoadsLoadsItOnce() {
        Robolectric.buildContentProvider(ManyPictures.class).create(MediaStore.AUTHORITY);
        FragmentActivity app = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new FeedbackInnerInitCallback(app).onSuccess();
        FeedbackSubmitActivity form = Robolectric.buildActivity(FeedbackSubmitActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MainLooper.until(() -> strip(form) != null && strip(form).getChildCount() == 20);

        strip(form).getChildAt(16).performClick();
        MediaExtendPreviewActivity preview = Robolectric.buildActivity(MediaExtendPreviewActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // Each of these positions is near the end of the first page, so each could start a load of
        // the same next page.
        preview.viewPager.setCurrentItem(17, false);
        preview.viewPager.setCurrentItem(18, false);
        preview.viewPager.setCurrentItem(19, false);
        MainLooper.until(() -> preview.previewItems.size() >= 40);
        // One more second lets any second load of the same page arrive before the count is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // Exactly one page of 20 was added to the first 20, not two.
        assertEquals(40, preview.previewItems.size());
    }
}
