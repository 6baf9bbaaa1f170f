package com.renvovan.rainbowchat.logic.chat_root.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.FaceEntity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns face tags in text into image spans, using the face descriptions from the IM manager's face
 * list.
 */
public class EmojiSpanBuilder {


    // 构造一个匹配表情标签（如 [/xxx]）的Pattern表达式
    private static Pattern tagPattern = Pattern.compile("\\[/[^\\[\\]]+\\]");


    /**
     * Resize the face image to expected size.
     *
     * @param context The context
     * @param img     face tag, matched against the face description
     * @return The resized Drawable corresponding to the tag, or null if absent.
     */
    public static Drawable buildDrawable(Context context, String img, int w, int h) {
        Drawable drawable = findFaceDrawable(img);
        Drawable resized = null;
        if (null != drawable) {
            // newDrawable gives a separate instance, so setBounds does not change the shared face
            // image. Without a constant state, null is returned and the tag stays as text.
            Drawable.ConstantState state = drawable.getConstantState();
            if (null != state) {
                resized = state.newDrawable();
            }
            if (null != resized) {
                resized.setBounds(0, 0, w, h);
            }
        }
        return resized;
    }
    /**
     * Returns the first face whose desc equals the tag exactly, or null. It needs the IM manager
     * to be non-null.
     */
    public static FaceEntity findFaceByDesc(String img) {
        if (TextUtils.isEmpty(img)) {
            return null;
        }
        List<FaceEntity> faceEntitiesAll = MyApplication.getInstance().getImManager().getFaceManager().getFaceList();

        for (FaceEntity entity : faceEntitiesAll) {
            if (img.equals(entity.getDesc())) {
                return entity;
            }
        }
        return null;
    }
    /**
     * 根据表情描述找到对应的表情图
     *
     * @param img face tag, matched against the face description
     * @return The Drawable corresponding to the tag, or null if absent.
     */
    private static Drawable findFaceDrawable(String img) {
        Drawable drawable = null;
        if (TextUtils.isEmpty(img)) {
            return drawable;
        }
        FaceEntity faceEntitiesBack = findFaceByDesc(img);
        if (null != faceEntitiesBack) {
            drawable = faceEntitiesBack.getImage();
        }
        return drawable;
    }



    public static SpannableString replaceTagsWithImages(Context context, String input, int width, int height, int align) {
        // Null or empty input gives an empty spannable instead of failing.
        if (TextUtils.isEmpty(input)) {
            input = "";
        }
        SpannableString
                spannable = new SpannableString(input);
        // Any text without brackets may form a tag name, so tags like [/abc_1] and [/尴尬] are found.
        Matcher matcher = tagPattern.matcher(input);
        while (matcher.find()) {
            int p1 = matcher.start();            // 1 是起始表情符
            int p2 = matcher.end();               // 2 是终止表情符
            String image = input.substring(p1, p2);    // [/尴尬]  如果有错乱请通过断点搞清楚
            Drawable resized = buildDrawable(context, image, width, height);
            if (null != resized) {
                // The span covers the whole tag from "[" to "]". Tags with no matching face stay
                // as plain text.
                spannable.setSpan(new ImageSpan(resized, align), p1, p2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }
}
