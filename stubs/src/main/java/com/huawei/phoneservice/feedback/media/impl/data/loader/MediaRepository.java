package com.huawei.phoneservice.feedback.media.impl.data.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.phoneservice.feedback.media.api.loader.bean.PageInfo;
import com.huawei.phoneservice.feedback.media.api.model.Media;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the feedback SDK's media loader (the SDK is not served): reads one page of the
 * device's pictures, newest first, from the media store (a folder id narrows it to one bucket).
 */
public final class MediaRepository {
    private MediaRepository() {
    }

    /**
     * The page the pageInfo points at; pageInfo learns whether more pages follow.
     */
    public static Observable<List<Media>> loadMedias(Context context, String folderId, PageInfo pageInfo) {
        return Observable.fromCallable(() -> query(context.getContentResolver(), folderId, pageInfo));
    }

    private static List<Media> query(ContentResolver resolver, String folderId, PageInfo pageInfo) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(folderId)) {
            args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, MediaStore.MediaColumns.BUCKET_ID + "=?");
            args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, new String[] {folderId});
        }
        args.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS,
                new String[] {MediaStore.MediaColumns.DATE_ADDED});
        args.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
        args.putInt(ContentResolver.QUERY_ARG_LIMIT, pageInfo.getPageSize());
        args.putInt(ContentResolver.QUERY_ARG_OFFSET, (pageInfo.getCurrentPage() - 1) * pageInfo.getPageSize());
        List<Media> medias = new ArrayList<>();
        try (Cursor cursor = resolver.query(images, projection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                medias.add(new Media(id, ContentUris.withAppendedId(images, id).toString(), cursor.getString(1),
                        cursor.getString(2), cursor.getLong(3)));
            }
        }
        pageInfo.setHasMore(medias.size() >= pageInfo.getPageSize());
        return medias;
    }
}
