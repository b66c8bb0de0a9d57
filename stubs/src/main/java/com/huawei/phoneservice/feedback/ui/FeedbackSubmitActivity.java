package com.huawei.phoneservice.feedback.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.phoneservice.faq.base.FaqSdk;
import com.huawei.phoneservice.faq.base.util.SdkListener;
import com.huawei.phoneservice.feedback.media.api.loader.bean.PageInfo;
import com.huawei.phoneservice.feedback.media.api.model.Media;
import com.huawei.phoneservice.feedback.media.impl.bean.MediaFolder;
import com.huawei.phoneservice.feedback.media.impl.bean.MediaItem;
import com.huawei.phoneservice.feedback.media.impl.data.loader.MediaRepository;
import com.huawei.phoneservice.feedback.media.impl.ui.compose.PreviewDataBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the feedback SDK's form (the SDK is not served): a description and a contact,
 * sent with the app's saved SDK values to the feedback service (the local backend). Unless
 * "hideAddAttachment" is "Y", it shows the device's latest pictures, a page at a time; tapping one
 * opens the SDK's preview (MediaExtendPreviewActivity), which may load further pages.
 */
public class FeedbackSubmitActivity extends Activity {
    public static final String EXTRA_PROBLEM_ID = "problemId";

    /** Type "2": the form may be sent without an account token. */
    private static final String TYPE_NO_LOGIN = "2";

    private static final int PADDING = 32;

    private static final int PAGE_SIZE = 20;

    private static final int THUMB_SIZE = 160;

    private static final int REQUEST_PREVIEW = 1003;

    private static final String PREVIEW_ACTIVITY =
            "com.huawei.phoneservice.feedback.media.impl.ui.MediaExtendPreviewActivity";

    private final List<Media> pictures = new ArrayList<>();

    private final MediaFolder folder = new MediaFolder("", new PageInfo(1, PAGE_SIZE));

    private LinearLayout strip;

    private EditText description;

    private EditText contact;

    private Button submit;

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Feedback");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(PADDING, PADDING, PADDING, PADDING);
        description = new EditText(this);
        description.setHint("Describe the problem");
        description.setMinLines(4);
        description.setContentDescription("description");
        contact = new EditText(this);
        contact.setHint("Phone or e-mail");
        contact.setInputType(InputType.TYPE_CLASS_TEXT);
        contact.setContentDescription("contact");
        submit = new Button(this);
        submit.setText("Submit");
        submit.setOnClickListener(v -> submit());
        status = new TextView(this);
        root.addView(description);
        root.addView(contact);
        root.addView(submit);
        root.addView(status);
        if (!"Y".equals(FaqSdk.getInstance().getSdk("hideAddAttachment"))) {
            HorizontalScrollView scroll = new HorizontalScrollView(this);
            strip = new LinearLayout(this);
            scroll.addView(strip);
            root.addView(scroll);
            loadPictures();
        }
        setContentView(root);
    }

    private void loadPictures() {
        new Thread(() -> {
            List<Media> page;
            try {
                page = MediaRepository.loadMedias(getApplicationContext(), folder.getFolderId(),
                        folder.getPageInfo()).blockingFirst();
            } catch (RuntimeException e) {
                page = new ArrayList<>();
            }
            List<Media> loaded = page;
            runOnUiThread(() -> {
                if (!loaded.isEmpty()) {
                    folder.getPageInfo().moveToNextPage();
                    addPictures(loaded);
                }
            });
        }, "feedback-pictures").start();
    }

    private void addPictures(List<Media> medias) {
        for (Media media : medias) {
            int index = pictures.size();
            pictures.add(media);
            ImageView thumb = new ImageView(this);
            thumb.setLayoutParams(new LinearLayout.LayoutParams(THUMB_SIZE, THUMB_SIZE));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setContentDescription(media.getName());
            thumb.setImageURI(media.getUri());
            thumb.setOnClickListener(v -> preview(index));
            strip.addView(thumb);
        }
    }

    private void preview(int index) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            MediaItem item = MediaItem.from(pictures.get(i));
            item.setPosition(i);
            items.add(item);
        }
        Bundle bundle = new Bundle();
        bundle.putBinder("key_preview", new PreviewDataBinder(items));
        Intent intent = new Intent().setClassName(this, PREVIEW_ACTIVITY);
        intent.putExtra("key_preview_index", index);
        intent.putExtra("key_preview_folder", folder);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PREVIEW || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The preview loaded further pages: keep them, and go on from where it stopped.
        Serializable more = data.getSerializableExtra("key_diff_medias");
        if (more instanceof List) {
            List<Media> medias = new ArrayList<>();
            for (Object o : (List<?>) more) {
                if (o instanceof Media) {
                    medias.add((Media) o);
                }
            }
            addPictures(medias);
        }
        PageInfo pageInfo = folder.getPageInfo();
        int page = data.getIntExtra("key_preview_folder", pageInfo.getCurrentPage());
        while (pageInfo.getCurrentPage() < page) {
            pageInfo.moveToNextPage();
        }
        pageInfo.setHasMore(data.getBooleanExtra("key_preview_more", pageInfo.hasMore()));
    }

    private void submit() {
        FaqSdk sdk = FaqSdk.getInstance();
        String text = description.getText().toString().trim();
        String phone = contact.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Describe the problem first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.isEmpty() && !"Y".equals(sdk.getSdk("contactNotNecessary"))) {
            Toast.makeText(this, "Enter a phone number or an e-mail address", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TYPE_NO_LOGIN.equals(sdk.getSdk("Type")) && sdk.getSdk("accessToken").isEmpty()) {
            reportTokenProblem(sdk, "no accessToken");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            for (Map.Entry<String, String> e : sdk.getValues().entrySet()) {
                if (!"accessToken".equals(e.getKey())) {
                    body.put(e.getKey(), e.getValue());
                }
            }
            body.put("content", text);
            body.put("contact", phone);
            body.put("problemId", getIntent().getStringExtra(EXTRA_PROBLEM_ID));
        } catch (JSONException e) {
            return;
        }
        submit.setEnabled(false);
        status.setText("Sending...");
        new Thread(() -> {
            FaqSdk.Response r;
            try {
                r = sdk.post("/feedback/v1/submit", body.toString());
            } catch (IOException e) {
                r = null;
            }
            FaqSdk.Response result = r;
            runOnUiThread(() -> onSubmitted(sdk, result));
        }, "feedback-submit").start();
    }

    private void onSubmitted(FaqSdk sdk, FaqSdk.Response r) {
        submit.setEnabled(true);
        if (r != null && r.code == 200) {
            String problemId = "";
            try {
                problemId = new JSONObject(r.body).optString("problemId");
            } catch (JSONException e) {
                problemId = "";
            }
            status.setText("Sent, number " + problemId);
            Toast.makeText(this, "Thank you, your feedback was sent", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK, getIntent().putExtra(EXTRA_PROBLEM_ID, problemId));
            finish();
        } else if (r != null && r.code == 401) {
            reportTokenProblem(sdk, r.body);
        } else {
            status.setText("Not sent");
            Toast.makeText(this, "Feedback could not be sent, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void reportTokenProblem(FaqSdk sdk, String message) {
        status.setText("Not sent: sign in again");
        SdkListener listener = sdk.getListener();
        if (listener != null && listener.haveSdkErr("accessToken")) {
            listener.onSdkErr("accessToken", message);
        }
    }
}
