/*
 * Media preview screen that pages in more items from a folder as the user nears the end.
 * startPreview passes the initial items through a binder in the bundle, plus a start index and the
 * folder. onCreate reads those extras before super.onCreate, because initView uses previewIndex.
 * Selecting a page within three items of the end triggers loadMoreMedias. Its observer appends the
 * new items to the adapter and advances the folder's page. Each loaded batch is also kept in
 * diffMedias and returned to the caller as an activity result when the screen closes.
 */
package com.huawei.phoneservice.feedback.media.impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.huawei.phoneservice.faq.base.util.FaqLogger;
import com.huawei.phoneservice.feedback.media.api.exception.MediaException;
import com.huawei.phoneservice.feedback.media.api.loader.bean.PageInfo;
import com.huawei.phoneservice.feedback.media.api.model.Media;
import com.huawei.phoneservice.feedback.media.api.observe.SimpleObserver;
import com.huawei.phoneservice.feedback.media.impl.bean.MediaFolder;
import com.huawei.phoneservice.feedback.media.impl.bean.MediaItem;
import com.huawei.phoneservice.feedback.media.impl.data.loader.MediaRepository;
import com.huawei.phoneservice.feedback.media.impl.ui.compose.PreviewDataBinder;
import com.huawei.secure.android.common.intent.SafeIntent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview Page Extension
 *
 */
public class MediaExtendPreviewActivity extends MediaPreviewActivity {


    /**
     * Media file collection
     */
    private final ArrayList<Media> diffMedias = new ArrayList<>();
    /**
     * Folder information
     */
    private MediaFolder folder;
    /**
     * Any media loaded by paging, accumulated across pages; if non-empty, closing the screen
     * returns it to the caller.
     */
    private PageChangeListener pageListener;
    private int previewIndex = 0;
    /**
     * Guards against starting a second load while one is running; set in loadMoreMedias and
     * cleared by both observer callbacks.
     */
    private boolean isLoadingMore;

    @Override
    protected void initView() {
        super.initView();
        pageListener = new PageChangeListener();
        // Registered here and unregistered in onDestroy; it is created once per activity instance.
        viewPager.registerOnPageChangeCallback(pageListener);
        viewPager.setCurrentItem(previewIndex, false);
    }

    @Override
    protected void onDestroy() {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageListener);
        }
        super.onDestroy();
    }

    /**
     * Start Preview
     *
     * @param activity .
     */
    public static void startPreview(Activity activity, ArrayList<MediaItem> classifySelectList, int itemPosition, MediaFolder mediaFolder) {
        PreviewDataBinder binder = new PreviewDataBinder(classifySelectList);
        Bundle bundle = new Bundle();
        bundle.putBinder("key_preview", binder);
        Intent intent = new Intent(activity, MediaExtendPreviewActivity.class);
        intent.putExtra("key_preview_index", itemPosition);
        intent.putExtra("key_preview_folder", mediaFolder);
        intent.putExtras(bundle);
        // The caller receives the result under request code 1003 once this screen finishes.
        activity.startActivityForResult(intent, 1003);
    }

    private List<MediaItem> convertMediaList(List<Media> data) throws Throwable {
        return toPreviewItems(folder, data);
    }

    /**
     * Gives each item its absolute position in the folder from the page number as it stands before
     * onNext advances it. For example, current page 2, page size 50 and index 3 give (2-1)*50+3 =
     * 53. This runs inside the map step on the io thread.
     */
    private List<MediaItem> toPreviewItems(MediaFolder folder, List<Media> subList) {
        List<MediaItem> items = new ArrayList<>();
        PageInfo pageLoader = folder.getPageInfo();
        for (int index = 0; index < subList.size(); index++) {
            Media media = subList.get(index);
            MediaItem mediaItem = MediaItem.from(media);
            int realPosition = (pageLoader.getCurrentPage() - 1) * pageLoader.getPageSize() + index;
            mediaItem.setPosition(realPosition);
            items.add(mediaItem);
        }

        diffMedias.addAll(subList);
        return items;
    }

    private boolean shouldLoadMore(int position) {
        if (folder == null) {
            return false;
        }
        PageInfo pageInfo = folder.getPageInfo();
        if (pageInfo == null) {
            return false;
        }
        // Loads when more pages exist and the position is in the last three items. For example,
        // with 20 items, positions 17 to 19 qualify, since 17 >= 20-3.
        return pageInfo.hasMore() && position >= previewItems.size() - 3;
    }

    private boolean hasDiffMedias() {
        return diffMedias != null && !diffMedias.isEmpty();
    }

    /**
     * Only when extra pages were loaded does back set a result and finish; otherwise the
     * superclass handles back as usual.
     */
    @Override
    public void onBackPressed() {
        if (hasDiffMedias()) {
            returnResult();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Finishes on every click, but sets the result only if extra media were loaded.
        if (hasDiffMedias()) {
            returnResult();
        }
        finish();
    }

    /**
     * Sends the loaded media, the folder's current page number and whether more pages remain.
     * folder is non-null here, because diffMedias can only be filled after a load that
     * shouldLoadMore allowed only with a folder present.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("key_diff_medias", diffMedias);
        intent.putExtra("key_preview_folder", folder.getPageInfo().getCurrentPage());
        intent.putExtra("key_preview_more", folder.getPageInfo().hasMore());
        FaqLogger.e("model_medias", "MediaExtendPreviewActivity : " + folder.getPageInfo().getCurrentPage());
        setResult(RESULT_OK, intent);
    }

    private void loadMoreMedias() {
        isLoadingMore = true;
        // Fetches on the io scheduler and delivers to the observer on the main thread, so adapter
        // updates happen on the UI thread.
        MediaRepository.loadMedias(getApplication(), folder.getFolderId(), folder.getPageInfo())
                .map(this::convertMediaList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageLoadObserver());
    }


    private class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (!isLoadingMore && shouldLoadMore(position)) {
                loadMoreMedias();
            }
        }
    }

    private class PageLoadObserver extends SimpleObserver<List<MediaItem>> {

        @Override
        public void onError(MediaException error) {
            isLoadingMore = false;
        }

        @Override
        public void onNext(List<MediaItem> mediaList) {
            isLoadingMore = false;
            // An empty batch clears the loading flag without advancing the page, so a later page
            // selection near the end requests the same page again.
            if (mediaList == null || mediaList.isEmpty()) {
                return;
            }

            int positionStart = previewItems.size();
            previewItems.addAll(mediaList);

            // Notifies only the appended range, starting at the old item count, so items already
            // displayed are not rebound.
            previewAdapter.notifyItemRangeInserted(positionStart, mediaList.size());
            folder.getPageInfo().moveToNextPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SafeIntent intent = new SafeIntent(getIntent());
        // Must be read before super.onCreate, which calls initView and jumps to this index; the
        // folder is also needed by later loads.
        previewIndex = intent.getIntExtra("key_preview_index", 0);
        folder = (MediaFolder) intent.getSerializableExtra("key_preview_folder");
        super.onCreate(savedInstanceState);
    }
}
