/*
 * Shows bitmaps or drawable resources in an ImageView with rounded corners: resources are decoded
 * to bitmaps and sent through the bitmap path, optional background colour and top padding are
 * applied first, and toRounded draws the source through a shader into a new bitmap.
 */
package app.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.widget.ImageView;

/**
 * 聊天图片显示工具：把图片裁成圆角后显示到ImageView上。
 */
public class ImageLoaderHelper {
    private static final String TAG = "ImageLoaderHelper";

    /**
     * 以圆角方式显示一张位图。
     *
     * @param radiusPx      圆角半径（像素）
     * @param marginDimenId 视图上边距的dimen资源id（无效时忽略）
     * @param bgColorId     视图背景色的color资源id（无效时忽略）
     */
    public static void setRoundedBitmap(Context context, Bitmap bmp, ImageView iv, int radiusPx, int marginDimenId, int bgColorId) {
        if (iv == null)
            return;
        // A null bitmap clears the view and skips the decorations.
        if (bmp == null) {
            iv.setImageDrawable(null);
            return;
        }
        applyDecorations(context, iv, marginDimenId, bgColorId);
        iv.setImageBitmap(toRounded(bmp, radiusPx));
    }

    /**
     * 以圆角方式显示一个drawable资源（如加载失败时的占位图）。
     */
    public static void setRoundedResource(Context context, int drawableResId, ImageView iv, int radiusPx, int marginDimenId, int bgColorId) {
        if (iv == null)
            return;
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeResource(context.getResources(), drawableResId);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        // Both a null decode and a thrown exception land here, so the resource is shown unrounded
        // but still decorated.
        if (bmp == null) {
            // 非位图资源（如XML shape）直接显示
            applyDecorations(context, iv, marginDimenId, bgColorId);
            iv.setImageResource(drawableResId);
            return;
        }
        setRoundedBitmap(context, bmp, iv, radiusPx, marginDimenId, bgColorId);
    }

    /**
     * Each id is used only when non-zero and of the matching resource type, so an id of another
     * kind is ignored; a missing resource is swallowed, and the margin id actually sets top
     * padding while keeping the other three paddings.
     */
    private static void applyDecorations(Context context, ImageView iv, int marginDimenId, int bgColorId) {
        Resources res = context.getResources();
        try {
            if (bgColorId != 0 && "color".equals(res.getResourceTypeName(bgColorId)))
                iv.setBackgroundColor(res.getColor(bgColorId));
        } catch (Resources.NotFoundException ignored) {
        }
        try {
            if (marginDimenId != 0 && "dimen".equals(res.getResourceTypeName(marginDimenId))) {
                int top = res.getDimensionPixelSize(marginDimenId);
                iv.setPadding(iv.getPaddingLeft(), top, iv.getPaddingRight(), iv.getPaddingBottom());
            }
        } catch (Resources.NotFoundException ignored) {
        }
    }

    /** 生成圆角位图，半径不大于0时原样返回。 */
    public static Bitmap toRounded(Bitmap src, int radiusPx) {
        // A null source also comes back as null.
        if (src == null || radiusPx <= 0)
            return src;
        // ARGB_8888 has an alpha channel, so pixels outside the rounded rectangle stay
        // transparent.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 100x60 source and radius 8, the rectangle 0,0,100,60 is filled with the source
        // pixels except for four corner arcs of radius 8.
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radiusPx, radiusPx, paint);
        return out;
    }
}
