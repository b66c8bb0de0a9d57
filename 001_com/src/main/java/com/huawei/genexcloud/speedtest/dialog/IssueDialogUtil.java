/*
 * Builds and shows a notice dialog about changed privacy and terms documents. showIssueDialog
 * loads localized strings and asks getSpanableString for a styled paragraph that embeds the
 * privacy statement and terms titles. setBoldSpan and setReminder then find each title inside the
 * formatted paragraph and attach bold, colour and click spans to it. Tapping a title opens
 * WebViewActivity with the matching URL under the "loadurl" extra, while the dialog's view-detail
 * action opens PrivacyChangeDetailActivity with the privacy URL, and the two buttons run
 * caller-supplied actions.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.privacy.component.PrivacyTermsChangeDialog;
import com.huawei.genexcloud.speedtest.privacy.utils.IssueUrlUtil;
import com.huawei.genexcloud.speedtest.ui.PrivacyChangeDetailActivity;
import com.huawei.genexcloud.speedtest.ui.WebViewActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

public class IssueDialogUtil {
    /**
     * Formats the detail string with the two titles as arguments, then styles each title where it
     * appears. Each title first gets a bold span, and setReminder then adds colour, another bold
     * span and a click handler over the same range. Styling depends on each title appearing
     * verbatim in the formatted text; a title the format string leaves out stays plain and cannot
     * be clicked.
     */
    private static SpannableStringBuilder getSpanableString(final Context context, int type) {
        String[] html =
                new String[] {
                    context.getString(R.string.privacy_statement), context.getString(R.string.terms)
                };
        SpannableStringBuilder style = new SpannableStringBuilder();
        String source =
                context.getResources().getString(R.string.privacy_terms_detail, html[0], html[1]);
        // The spans below use offsets into source, so the builder must hold exactly this text with
        // nothing before it.
        style.append(source);
        setBoldSpan(source, style, html[0]);
        setBoldSpan(source, style, html[1]);
        setReminder(
                context,
                source,
                style,
                html[0],
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("loadurl", IssueUrlUtil.getPrivacyUrl());
                        IntentUtils.safeStartActivity(context, intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the link colour set by setReminder but removes the underline that
                        // ClickableSpan draws by default.
                        ds.setUnderlineText(false);
                    }
                });
        setReminder(
                context,
                source,
                style,
                html[1],
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("loadurl", IssueUrlUtil.getTermsUrl());
                        IntentUtils.safeStartActivity(context, intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                });
        return style;
    }

    /**
     * Marks the first occurrence of s in source as bold; a title repeated in the text is bold only
     * once. When s is absent, indexOf returns -1 and the method returns without adding a span.
     * Example: source "See Terms" and s "Terms" give start 4 and stop 9.
     */
    private static void setBoldSpan(String source, SpannableStringBuilder style, String s) {
        int startEdit = source.indexOf(s);
        int stopEdit = s.length() + startEdit;
        if (startEdit == -1) {
            return;
        }
        startEdit = startEdit > source.length() ? source.length() : startEdit;

        style.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD),
                startEdit,
                stopEdit,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Turns the first occurrence of result into a coloured, bold, clickable link. The end offset
     * is clamped to the source length, and absent text (-1) adds nothing. All three spans share
     * one range and use SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge of the range
     * would join the link.
     */
    private static void setReminder(
            final Context context,
            String source,
            SpannableStringBuilder style,
            String result,
            ClickableSpan clickableSpan) {
        int startEdit = source.indexOf(result);
        int stopEdit = startEdit + result.length();
        if (startEdit == -1) {
            return;
        }
        stopEdit = stopEdit > source.length() ? source.length() : stopEdit;
        style.setSpan(
                new ForegroundColorSpan(ResUtil.getSkinColor(context, R.color.color_5C6CF9)),
                startEdit,
                stopEdit,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD),
                startEdit,
                stopEdit,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(clickableSpan, startEdit, stopEdit, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Shows the change notice, which touching outside does not dismiss. Button 1 is cancel and
     * button 2 is agree. Either Runnable may be null, in which case that button runs nothing here.
     */
    public static void showIssueDialog(
            Context context, int type, Runnable btn1Action, Runnable btn2Action) {
        String title = context.getString(R.string.privacy_terms_change_notice);
        String content2 = context.getString(R.string.privacy_terms_change_content2);
        String viewDetail = context.getString(R.string.privacy_terms_change_detail);
        SpannableStringBuilder additional = getSpanableString(context, type);
        new PrivacyTermsChangeDialog.Builder(context)
                .setTitle(title)
                .setText(content2)
                .setViewDetail(viewDetail)
                .setAdditional(additional)
                .setOutsideCancelable(false)
                .setBtnAllCaps(true)
                .setBtn1Text(context.getString(R.string.speedtest_cancel))
                .setBtn2Text(context.getString(R.string.userprivacy_agree))
                .setCallBack(
                        new PrivacyTermsChangeDialog.DialogBtnCallBack() {
                            @Override
                            public void onBtn1Click() {
                                if (btn1Action != null) {
                                    btn1Action.run();
                                }
                            }

                            @Override
                            public void onBtn2Click() {
                                if (btn2Action != null) {
                                    btn2Action.run();
                                }
                            }

                            @Override
                            public void onViewDetailClick() {
                                // View detail opens the change-detail screen rather than the web
                                // view, still passing the privacy URL as "loadurl".
                                Intent intent =
                                        new Intent(context, PrivacyChangeDetailActivity.class);
                                intent.putExtra("loadurl", IssueUrlUtil.getPrivacyUrl());
                                IntentUtils.safeStartActivity(context, intent);
                            }
                        })
                .build()
                .show();
    }
}
