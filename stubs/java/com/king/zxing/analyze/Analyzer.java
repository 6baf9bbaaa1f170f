// Stand-in for zxing-lite's com.king.zxing.analyze.Analyzer. The real one analyses CameraX ImageProxy frames
// (CameraX is only on Google's repository); this one takes the frame's luminance bytes.
package com.king.zxing.analyze;

import com.google.zxing.Result;

public interface Analyzer {
    Result analyze(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height);
}
