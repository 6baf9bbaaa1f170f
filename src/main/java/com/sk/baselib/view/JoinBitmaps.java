/*
 * Builds one composite image from up to JoinLayout.max() bitmaps, each cropped to a circle and
 * drawn as a tile. createBitmap allocates an ARGB_8888 bitmap and hands its canvas to join. join
 * asks JoinLayout for the tile scale len[0], each tile's offset and each tile's rotation. It
 * scales every source to a size×size square times len[0], masks it with createMaskBitmap and draws
 * it at that offset. The ratio parameter, 0.15 unless given, sets how deep a notch is cut from
 * each circle, in the direction given by its rotation.
 */
package com.sk.baselib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public class JoinBitmaps {

    /**
     * Caps the count at JoinLayout.max(), so extra bitmaps are ignored; unlike join, this overload
     * calls size() on the list without a null check.
     */
    public static final Bitmap createBitmap(int width, int height, List<Bitmap> bitmapList) {
        int count = Math.min(bitmapList.size(), JoinLayout.max());
        float[] len = JoinLayout.size(count);
        return createBitmap(width, height, bitmapList, count, len);
    }

    public static final Bitmap createBitmap(int width, int height, List<Bitmap> bitmapList, int count, float[] len) {
        return createBitmap(width, height, bitmapList, count, len, 0.15f);
    }

    public static final Bitmap createBitmap(int width, int height, List<Bitmap> bitmapList, int count, float[] len, float ratio) {
        // join receives min(width, height) as the tile base size, so for a 200×150 target each
        // source is first scaled to 150×150.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 画图
        join(canvas, Math.min(width, height), bitmapList, count, len, ratio);
        return bitmap;
    }

    /**
     * 把头像变成圆形的
     *
     * @param bitmap   头像
     * @param size     单个头像的宽度
     * @param height   单个头像的高度
     * @param rotation 旋转的角度
     * @param ratio    缺口比例
     */
    public static final Bitmap createMaskBitmap(Bitmap bitmap, int size, int height, int rotation, float ratio) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // The mask circle is centred at (size/2, size/2) with radius size/2, so it fits the tile's
        // width; height only sets the rotation pivot.
        float x = Math.round((size / 2.0f));
        float cx = x;
        float cy = x;
        float radius = x;
        float bitmap_center_x = size / 2;
        float bitmap_center_y = height / 2;
        float mask_center_x = bitmap_center_x;
        float mask_center_y = bitmap_center_y;
        // Worked example with size 100 and ratio 0.15: anti_ratio is 1.35, and the cleared circle
        // is centred at x 135 with radius 50. Its left edge is therefore at 85, and it bites 15
        // pixels, ratio × size, into the avatar before rotation.
        float anti_ratio = 1.5f - ratio;
        // draw mask circle
        canvas.drawCircle(cx, cy, radius, paint);
        // draw src in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, giving a round crop.
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);

        // A rotation of 360 means no notch; any other angle turns the clearing circle around the
        // tile centre, so the notch points that way.
        if (rotation != 360) {
            Matrix matrix = new Matrix();
            matrix.setRotate((float) rotation, mask_center_x, mask_center_y);
            // The rotation only affects the CLEAR draw that follows, because the circular crop is
            // already done.
            canvas.setMatrix(matrix);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawCircle(size * anti_ratio, cx, radius, paint);
        }
        return output;
    }

    /**
     * 把图片进行拼接
     */
    public static final void join(Canvas canvas, int size, List<Bitmap> list) {
        if (list == null) {
            return;
        }
        int count = Math.min(list.size(), JoinLayout.max());
        float[] len = JoinLayout.size(count);
        join(canvas, size, list, count, len);
    }

    public static final void join(Canvas canvas, int size, List<Bitmap> list, float ratio) {
        if (list == null) {
            return;
        }
        int count = Math.min(list.size(), JoinLayout.max());
        float[] len = JoinLayout.size(count);
        join(canvas, size, list, count, len, ratio);
    }

    /**
     * 把图片进行拼接
     *
     * @param canvas 画布
     * @param size   头像大小
     * @param list   头像集合
     * @param count  头像个数
     * @param len    布局尺寸参数
     */
    public static final void join(Canvas canvas, int size, List<Bitmap> list, int count, float[] len) {
        join(canvas, size, list, count, len, 0.15f);
    }


    /**
     * bitmap_list must hold at least count entries, and the rotation array must have count values,
     * since both are indexed up to count - 1.
     */
    public static final void join(Canvas canvas, int size, List<Bitmap> bitmap_list, int count, float[] len, float ratio) {
        Bitmap bitmap;
        Bitmap join_bitmap;
        Bitmap mask_bitmap;
        Matrix bitmap_matrix;

        if (bitmap_list == null) {
            return;
        }

        float[] rotation_list = JoinLayout.rotation(count);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Matrix canvas_matrix = new Matrix();
        canvas_matrix.postScale(len[0], len[0]);
        canvas.save();

        for (int i = 0; i < count; i++) {
            bitmap = bitmap_list.get(i);

            bitmap_matrix = new Matrix();
            // Example: a 200×200 source with size 120 and len[0] 0.5 is scaled by 0.6, then by 0.5
            // through the concatenated canvas_matrix, giving a 60×60 tile.
            bitmap_matrix.postScale(size / (float) bitmap.getWidth(),
                    size / (float) bitmap.getHeight());  // canvas size / bitmap size

            // Per-tile save and restore, so each translate starts from the canvas state set before
            // the loop rather than adding to the previous tile's offset.
            canvas.save();
            bitmap_matrix.postConcat(canvas_matrix);
            float[] offset = JoinLayout.offset(count, i, size, len);
            canvas.translate(offset[0], offset[1]);

            // create scaled bitmap
            join_bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    bitmap_matrix,
                    true);

            // create mask bitmap
            mask_bitmap = createMaskBitmap(
                    join_bitmap,
                    join_bitmap.getWidth(),
                    join_bitmap.getHeight(),
                    (int) rotation_list[i],
                    ratio);

            // draw bitmap
            canvas.drawBitmap(mask_bitmap, 0.0f, 0.0f, paint);
            canvas.restore();
        }
        // Balances the save made before the loop.
        canvas.restore();
    }
}
