/*
 * Asks an ordered list of image header parsers for an image's orientation or type, reading from a
 * rewindable file descriptor, an InputStream or a ByteBuffer. Each public method wraps its source
 * in a g_2 or h_2 callback and passes it to d or h, which try the parsers in list order and stop
 * at the first known answer. For descriptors and streams, the source is brought back to its start
 * after every parser, so each parser reads the same header bytes. A null stream or buffer returns
 * the unknown value without calling any parser.
 */
package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class a_2 {

  /**
   * Each parser gets its own FileInputStream, opened on the descriptor right after rewindAndGet,
   * so it starts reading at the file start.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static int a(@NonNull List<ImageHeaderParser> parsers, final @NonNull ParcelFileDescriptorRewinder rewinder,
      final @NonNull y2.b_2 byteArrayPool) throws IOException {
    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new RecyclableBufferedInputStream(
              new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
          return parser.getOrientation(is, byteArrayPool);
        } finally {
          // is is still null if opening the stream threw, so close is skipped. Close failures are
          // swallowed so they cannot replace the parser's result or exception.
          if (is != null) {
            try {
              is.close();
            } catch (IOException ioe) {}
          }
          // Rewinds again after closing, so the next parser, or the caller once the loop ends,
          // finds the descriptor at its start.
          rewinder.rewindAndGet();
        }
      }
    });
  }

  public static int b(@NonNull List<ImageHeaderParser> parsers,
                      @Nullable final InputStream is, final @NonNull y2.b_2 byteArrayPool) throws IOException {
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
    // Streams without mark support are wrapped so that the mark and reset below work.
    final InputStream look = !is.markSupported()
        ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
    // Mark the stream with a limit higher than we'll ever need to read the jpeg header. We won't
    // close this InputStream because we didn't create it, so we don't affect the behavior of
    // whatever level above Glide is closing the InputStream themselves.
    look.mark(5 * 1024 * 1024);
    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(look, byteArrayPool);
        } finally {
          // This is in finally, so the stream returns to the mark even when a parser throws. The
          // reset is only valid within the 5,242,880 bytes the mark allows.
          look.reset();
        }
      }
    });
  }

  /**
   * The same ByteBuffer goes to each parser in turn, and nothing here resets its position between
   * parsers.
   */
  public static int c(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer,
      final @NonNull y2.b_2 byteArrayPool) throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        return parser.getOrientation(byteBuffer, byteArrayPool);
      }
    });
  }

  /**
   * Example: with parsers [p1, p2, p3], where p1 returns UNKNOWN_ORIENTATION and p2 returns 6, the
   * result is 6 and p3 is never called. An empty list, or all-unknown results, gives
   * UNKNOWN_ORIENTATION. An IOException from any parser ends the loop and propagates.
   */
  private static int d(@NonNull List<ImageHeaderParser> parsers,
      g_2 op) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = op.a(parser);
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }
    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  @NonNull
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static ImageHeaderParser.ImageType e(@NonNull List<ImageHeaderParser> parsers, final @NonNull ParcelFileDescriptorRewinder rewinder,
      @NonNull final y2.b_2 byteArrayPool) throws IOException {
    return h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new RecyclableBufferedInputStream(
              new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
          return parser.getType(is);
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException ioe) {
            }
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }

  @NonNull
  public static ImageHeaderParser.ImageType f(@NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is,
      @NonNull final y2.b_2 byteArrayPool) throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    final InputStream look = !is.markSupported()
        ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
    // Mark the stream with a limit higher than we'll ever need to read the jpeg header. We won't
    // close this InputStream because we didn't create it, so we don't affect the behavior of
    // whatever level above Glide is closing the InputStream themselves.
    look.mark(5 * 1024 * 1024);
    return h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(look);
        } finally {
          look.reset();
        }
      }
    });
  }

  /**
   * Unlike c, this takes no byteArrayPool, because getType on a ByteBuffer is called with the
   * buffer alone.
   */
  @NonNull
  public static ImageHeaderParser.ImageType g(@NonNull List<ImageHeaderParser> parsers,
      @Nullable final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        return parser.getType(buffer);
      }
    });
  }

  /**
   * Works the same way as d, but stops at the first result other than ImageType.UNKNOWN.
   */
  @NonNull
  private static ImageHeaderParser.ImageType h(@NonNull List<ImageHeaderParser> parsers,
                                               h_2 op) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = op.a(parser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Reads one orientation from a source captured by the implementation, so d can share one loop
   * across all source kinds.
   */
  private interface g_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  private interface h_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }
}
