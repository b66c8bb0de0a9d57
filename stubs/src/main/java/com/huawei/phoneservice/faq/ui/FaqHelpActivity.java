package com.huawei.phoneservice.faq.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.phoneservice.faq.base.FaqSdk;
import com.huawei.phoneservice.feedback.ui.FeedbackSubmitActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Stand-in for the FAQ SDK's help screen (the SDK is not served): a plain list of the questions
 * and answers the help service (the local backend) keeps for this app, and a button to the
 * feedback form.
 */
public class FaqHelpActivity extends Activity {
    private static final int PADDING = 32;

    private LinearLayout list;

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Help");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(PADDING, PADDING, PADDING, PADDING);
        TextView title = new TextView(this);
        title.setText("Help and feedback");
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);
        status = new TextView(this);
        status.setText("Loading...");
        root.addView(status);
        Button feedback = new Button(this);
        feedback.setText("Feedback");
        feedback.setOnClickListener(v -> startActivity(new Intent(this, FeedbackSubmitActivity.class)));
        root.addView(feedback);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        load();
    }

    private void load() {
        FaqSdk sdk = FaqSdk.getInstance();
        String path = "/faq/v1/list?language=" + FaqSdk.encode(sdk.getSdk("language"))
                + "&country=" + FaqSdk.encode(sdk.getSdk("country"))
                + "&typeCode=" + FaqSdk.encode(sdk.getSdk("typeCode"));
        new Thread(() -> {
            JSONArray items = null;
            try {
                FaqSdk.Response r = sdk.get(path);
                if (r.code == 200) {
                    items = new JSONObject(r.body).optJSONArray("faqList");
                }
            } catch (IOException | JSONException e) {
                items = null;
            }
            JSONArray result = items;
            runOnUiThread(() -> show(result));
        }, "faq-list").start();
    }

    private void show(JSONArray items) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (items == null) {
            status.setText("Help could not be loaded. Check the network and try again.");
            return;
        }
        status.setText(items.length() == 0 ? "No questions yet." : "");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TextView q = new TextView(this);
            q.setText(item.optString("question"));
            q.setTypeface(Typeface.DEFAULT_BOLD);
            q.setPadding(0, PADDING, 0, 0);
            TextView a = new TextView(this);
            a.setText(item.optString("answer"));
            list.addView(q);
            list.addView(a);
        }
    }
}
