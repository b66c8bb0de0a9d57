/*
 * Shows the media items passed in the launching intent as ViewPager2 pages, one fit-centred image
 * each, with a "current / total" label. initView fills previewItems and attaches the adapter;
 * initListener ties the close button, page swipes and adapter data changes to showIndex; initData
 * writes the first label. initListener uses viewPager and previewAdapter, which initView creates,
 * so initView must run first. The adapter and the label both read previewItems, so the pages and
 * the label always agree on the count.
 */
package com.huawei.phoneservice.feedback.media.impl.ui;

import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.media.impl.bean.MediaItem;
import com.huawei.phoneservice.feedback.media.impl.ui.compose.PreviewDataBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the media items handed in as a PreviewDataBinder under "key_preview";
 * the close button and Back end it.
 */
public class MediaPreviewActivity extends BaseActivity implements View.OnClickListener {
    protected ViewPager2 viewPager;

    /**
     * Final and filled once in initView; later inserts or changes reported through previewAdapter
     * refresh the label through the observer below.
     */
    protected final List<MediaItem> previewItems = new ArrayList<>();

    protected RecyclerView.Adapter<PreviewHolder> previewAdapter;

    private TextView indexView;

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_sdk_activity_media_preview;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        // A missing bundle or key gives null, which fails the instanceof test, so the pager opens
        // empty instead of throwing; the cast only succeeds for the binder object of this same
        // process.
        IBinder binder = extras == null ? null : extras.getBinder("key_preview");
        if (binder instanceof PreviewDataBinder) {
            previewItems.addAll(((PreviewDataBinder) binder).getItems());
        }
        viewPager = findViewById(R.id.feedback_sdk_preview_pager);
        indexView = findViewById(R.id.feedback_sdk_preview_index);
        previewAdapter = new PreviewAdapter();
        viewPager.setAdapter(previewAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.feedback_sdk_preview_close).setOnClickListener(this);
        // Keeps the label in step when the user swipes to another page.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Inserted or changed items can change the total, so the label is rebuilt from the page
        // currently shown.
        previewAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                showIndex(viewPager.getCurrentItem());
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showIndex(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    protected void initData() {
        // Writes the first label; with an empty list this clears the text.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Position is zero-based: on the first of 3 items, position 0 shows "1 / 3"; with no items
        // the label is empty rather than "1 / 0".
        indexView.setText(previewItems.isEmpty() ? "" : (position + 1) + " / " + previewItems.size());
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so any click ends the screen.
        finish();
    }

    /**
     * One page: the picture of one item.
     */
    protected static class PreviewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PreviewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    private class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {
        @Override
        public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page is a bare ImageView sized MATCH_PARENT, because ViewPager2 requires its
            // pages to fill the pager.
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new PreviewHolder(image);
        }

        @Override
        public void onBindViewHolder(PreviewHolder holder, int position) {
            MediaItem item = previewItems.get(position);
            // The item's name doubles as the accessibility description; setImageURI decodes the
            // image on the main thread as the page is bound.
            holder.image.setContentDescription(item.getMedia().getName());
            holder.image.setImageURI(item.getMedia().getUri());
        }

        @Override
        public int getItemCount() {
            return previewItems.size();
        }
    }
}
