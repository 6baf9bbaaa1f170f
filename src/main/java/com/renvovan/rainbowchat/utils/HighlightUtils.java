/*
 * Builds short preview snippets of text with the first case-insensitive occurrence of a search
 * term coloured. Text longer than 12 characters is trimmed to a 12-character window with ellipses.
 * buildHighlightedText passes a chat message's text to buildHighlightSpan with no media label, and
 * buildHighlightSpan picks the window from where the term falls. createBlueHighlight colours a
 * caller-given range in another colour.
 */
package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.im.lib.im.R;
import app.chat.state.ChatMessageHolder;

public class HighlightUtils {

    public static SpannableStringBuilder buildHighlightedText(String search, ChatMessageHolder messageHolder, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        return buildHighlightSpan(search, messageHolder.getMessage().getText(), 0, context);
    }


    /**
     * Returns an empty builder when text does not contain search, ignoring case. Otherwise it
     * returns an optional label for mediaType 1 or 2 (other values add none), followed by the
     * snippet.
     */
    public static SpannableStringBuilder buildHighlightSpan(String search, String text, int mediaType, Context context) {
        SpannableStringBuilder span1 = new SpannableStringBuilder();
        String searchLower = search.toLowerCase();
        String text1 = text.toLowerCase();
        // 包含搜索关键字才构建

        if (text1.contains(searchLower)) {
            SpannableStringBuilder span = new SpannableStringBuilder();
            if (mediaType != 0) {
                switch (mediaType) {
                    case 1:
                        span.append(context.getString(R.string.msg_reference_link));   // 链接
                        break;
                    case 2:
                        span.append(context.getString(R.string.msg_reference_file));   // file
                        break;
                }
            }

            // index is the first match in the lowercased text, and length counts the characters
            // from the match to the end; both choose the window below.
            int length1 = text.length();
            int index = text1.indexOf(searchLower);
            String substring = text.substring(index);
            int length = 0;
            if (substring != null) {
                length = substring.length();
            }

            // Example: hello world (11 characters) with search wor gives index 6, so the whole
            // text is shown with characters 6 to 8 coloured.
            if (length1 <= 12) { //内容不超过12个字符，全部显示
                SpannableStringBuilder highlight = new SpannableStringBuilder(text);
                highlight.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), index, index + search.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                span.append(highlight);
            } else {
                /**
                 * 内容比较长的情况
                 */
                if (index + search.length() < 12) { //关键字在前12个字符内，截取开头12个
                    // The match ends before position 12, so the first 12 characters hold all of
                    // it. Example: 20 characters, index 2, search length 3 gives 5, shown as the
                    // first 12 characters plus ...
                    String substring2 = text.substring(0, 12);

                    SpannableStringBuilder highlight = new SpannableStringBuilder(substring2);
                    highlight.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), index, index + search.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    highlight.append("...");

                    span.append(highlight);
                } else {
                    if (length < 12) { //关键字之后的内容不足12个字符
                        // Fewer than 12 characters remain from the match onward, so the last 12
                        // are shown after a leading ..., and the term is searched again inside
                        // them for its local offset. Example: length 20, index 10, search length 3
                        // gives window 8 to 19 and offset 2.
                        int index1 = length1 - 12;  //后面取12个  在去搜索有无关键字
                        String substring2 = text.substring(index1, length1);

                        String substring1 = text1.substring(index1, length1);
                        int index2 = substring1.indexOf(searchLower);

                        SpannableStringBuilder dot = new SpannableStringBuilder("...");
                        SpannableStringBuilder highlight = new SpannableStringBuilder(substring2);
                        highlight.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), index2, index2 + search.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        dot.append(highlight);

                        span.append(dot);
                    } else {
                        //关键字位于中间：截取关键字附近12个字符，两端加省略号
                        String substring1;
                        String substring2;
                        int index2;

                        // With at least 5 characters before the match, the window runs from 5
                        // before it to 7 after its start: 12 characters with the match at offset
                        // 5. A term longer than 7 characters is looked up by its first 7. Example:
                        // index 14 gives window 9 to 20.
                        if (index >= 5) {
                            int index1 = index - 5;
                            substring1 = text.substring(index1, index + 7);
                            substring2 = text1.substring(index1, index + 7);
                            if (searchLower.length() > 7) {
                                //截取出长度为7的关键词来取出
                                String search1 = searchLower.substring(0, 7);
                                index2 = substring2.indexOf(search1);
                            } else {
                                index2 = substring2.indexOf(searchLower);
                            }
                        } else {
                            // Here index is under 5 yet the match reaches past position 12, so
                            // search is longer than 7; the window starts at the match and the
                            // offset is 0.
                            int index1 = index + 12;
                            substring1 = text.substring(index, index1);
                            substring2 = text1.substring(index, index1);
                            index2 = 0;
                        }

                        SpannableStringBuilder dot = new SpannableStringBuilder("...");
                        SpannableStringBuilder highlight = new SpannableStringBuilder(substring1);
                        // clampEnd keeps the span end inside the window when the term runs past
                        // it.
                        highlight.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), index2, clampEnd(substring1.length(), index2 + search.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        dot.append(highlight);

                        dot.append("...");
                        span.append(dot);
                    }
                }
            }
            span1 = span;
        }

        return span1;
    }


    private static int clampEnd(int end1, int end2) {
        return end1 > end2 ? end2 : end1;
    }

    public static SpannableStringBuilder createBlueHighlight(String text, int sta, int end) {
        SpannableStringBuilder result;
        if (TextUtils.isEmpty(text)) {
            result = new SpannableStringBuilder();
        } else {
            result = new SpannableStringBuilder(text);
        }

        // sta and end must lie within text; for null or empty text only 0 to 0 is valid, and
        // setSpan throws otherwise.
        result.setSpan(new ForegroundColorSpan(Color.parseColor("#3E5DF9")), sta, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return result;
    }
}
