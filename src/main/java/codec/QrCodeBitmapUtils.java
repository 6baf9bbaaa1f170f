/*
 * Turns text into a QR code bitmap, optionally with a logo in the middle, and reads QR text back
 * from a bitmap, using zxing core. Both methods return null for bad input or any exception instead
 * of throwing.
 */
package codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码图片的生成与识别（zxing core）.
 */
public class QrCodeBitmapUtils {

    /**
     * 生成边长为 size 像素的二维码图片；logo 不为 null 时画在中央（约占边长的1/5）。失败时返回 null.
     */
    public static Bitmap encodeQrBitmap(String content, int size, Bitmap logo) {
        if (content == null || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H has the most error correction, which keeps the code readable with its center
            // covered by the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of 1 keeps a one-module quiet zone inside the requested size.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The pixels are row-major; for size 200, x=3 and y=2 give index 403.
                    pixels[y * size + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null) {
                // Example: for size 300, the logo is 60 pixels wide at offset 120, drawn into the
                // square from 120 to 180.
                int l = size / 5;
                int off = (size - l) / 2;
                new Canvas(bmp).drawBitmap(logo, null, new Rect(off, off, off + l, off + l), null);
            }
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    /** 识别图片中的二维码内容；识别不到时返回 null. */
    public static String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            // The ARGB pixels feed RGBLuminanceSource, which works on the packed int array.
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            // TRY_HARDER trades speed for a more thorough search.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return r == null ? null : r.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
