/*
 * Generic interface over a source type T and a result type Z. a returns a boolean for a source and
 * an e_2 value. b returns a possibly null s_2<Z> for a source, a width, a height and an e_2 value.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.s_2;

import java.io.IOException;

import w2.e_2;

public interface b_2<T, Z> {

  boolean a(@NonNull T source, @NonNull e_2 options) throws IOException;

  @Nullable
  s_2<Z> b(@NonNull T source, int width, int height, @NonNull e_2 options)
      throws IOException;
}
