package com.im.lib.im.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.im.lib.im.activity.WebsiteActivity;
import com.im.lib.im.utils.LinkMovementClickMethod;
import com.sk.baselib.utils.UiUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpTextView extends AppCompatTextView {
    private boolean needToRegionUrl=true;
    private interface SpanApplier {
        void apply(SpannableStringBuilder builder, int start, int end);
    }
    public HttpTextView(Context context) {
        this(context, null);
    }
    public HttpTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public HttpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Calls the applier once for each gap between the clickable spans already in the builder, and
     * once for the tail after the last span. This keeps new matches off text that is already
     * linked. For example, with length 20 and one span at 5–10, the applier gets 0–5 and 10–20.
     */
    private void build(SpannableStringBuilder builder, SpanApplier applier) {
        ClickableSpan[] oldSpans = builder.getSpans(0, builder.length(), ClickableSpan.class);
        int index = 0;
        for (ClickableSpan oldSpan : oldSpans) {
            int start = builder.getSpanStart(oldSpan);
            if (start > index) {
                applier.apply(builder, index, start);
            }
            index = builder.getSpanEnd(oldSpan);
        }
        if (builder.length() > index) {
            applier.apply(builder, index, builder.length());
        }
    }
    /**
     * 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a
     * span is not taken into it.
     */
    private static final int flag = 33;
    //URL正则
    private static final Pattern urlPattern = Pattern.compile("((((ht|f)tp(s?))\\:\\/\\/)([a-zA-Z0-9\\-]{1,63})(\\.[a-zA-Z0-9\\-]{1,63})+|([a-zA-Z0-9\\-]{1,63}\\.)+(com|cn|cc|top|xyz|edu|gov|mil|net|org|biz|info|name|museum|us|ca|uk))(\\:\\d+)?(\\/([\\w_\\-\\.~!*\\'()\\;\\:@&=+&$,/?#%]*))*");
    //手机号匹配规则
    private static final Pattern phonePattern = Pattern.compile("(86)?1\\d{10}");

    private static class UrlSpan extends ClickableSpan {
        private String url;
        public UrlSpan(String url) {
            this.url = url;
        }
        @Override
        public void onClick(View widget) {
            if(UiUtils.isNormalClick(widget)){
                Context context = widget.getContext();
                Intent intent = new Intent(context, WebsiteActivity.class);
                String url = this.url;
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    url = "http://" + url;
                }
                intent.putExtra("extra", url);
                context.startActivity(intent);
            }
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#252A78"));
            ds.setUnderlineText(false);
        }
    }
    private static class PhoneSpan extends ClickableSpan {
        public PhoneSpan(String clickSpanPhoneNum) {
        }
        @Override
        public void onClick(View widget) {
            UiUtils.isNormalClick(widget);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xFF517FAE);
            ds.setUnderlineText(false);
        }
    }
    private void urlMakeSpan(SpannableStringBuilder builder, int start, int end) {
        if (end <= start) {
            return;
        }
        // The matcher runs on a subsequence, so its positions are relative to that subsequence and
        // are shifted by start to get builder offsets.
        Matcher matcher = urlPattern.matcher(builder.subSequence(start, end));
        while (matcher.find()) {
            int urlStart = matcher.start() + start;
            int urlEnd = matcher.end() + start;
            builder.setSpan(new UrlSpan(builder.subSequence(urlStart, urlEnd).toString()), urlStart, urlEnd, flag);
        }
    }
    private void phoneMakeSpan(SpannableStringBuilder builder, int start, int end) {
        if (end <= start) {
            return;
        }
        Matcher matcher = phonePattern.matcher(builder.subSequence(start, end));
        while (matcher.find()) {
            int phoneStart = matcher.start() + start;
            int phoneEnd = matcher.end() + start;
            builder.setSpan(new PhoneSpan(builder.subSequence(phoneStart, phoneEnd).toString()), phoneStart, phoneEnd, flag);
        }
    }
    public boolean getIsNeedToRegionUrl(){
        return this.needToRegionUrl;
    }
    //设置是否需要识别url
    public void setOpenRegionUrl(boolean isOpen){
        this.needToRegionUrl=isOpen;
    }
    public void setUrlText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            super.setText(text);
            return;
        }
        if (needToRegionUrl){
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Phone numbers are matched after URLs, so digits inside an address that is already
            // linked do not get a PhoneSpan.
            build(builder, (builder1, start, end) -> urlMakeSpan(builder1, start, end));
            build(builder, (builder1, start, end) -> phoneMakeSpan(builder1, start, end));
            super.setText(builder);
            setMovementMethod(LinkMovementClickMethod.getInstance());
        }else {
            super.setText(text);
        }
    }

}
