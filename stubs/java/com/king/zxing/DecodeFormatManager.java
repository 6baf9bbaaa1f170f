// Stand-in for zxing-lite's com.king.zxing.DecodeFormatManager (decode hint sets for zxing core).
package com.king.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public final class DecodeFormatManager {

    public static final Map<DecodeHintType, Object> ALL_HINTS = createDecodeHints(BarcodeFormat.values());
    public static final Map<DecodeHintType, Object> QR_CODE_HINTS = createDecodeHint(BarcodeFormat.QR_CODE);
    public static final Map<DecodeHintType, Object> DEFAULT_HINTS = createDecodeHints(BarcodeFormat.QR_CODE,
            BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417);

    public static Map<DecodeHintType, Object> createDecodeHints(BarcodeFormat... formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(formats));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    public static Map<DecodeHintType, Object> createDecodeHint(BarcodeFormat format) {
        return createDecodeHints(format);
    }
}
