/*
 * Base binding for the square detail screen. From the eleven views its constructor receives, it
 * keeps the title view and the comment list as public final fields. A subclass resolves the
 * layout's views and supplies them positionally.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public abstract class ActivitySquareDetailBinding extends ViewDataBinding {
  @NonNull
  public final View lbTile;

  @NonNull
  public final RecyclerView listView;

  /**
   * lbTile becomes lbTile and rlList becomes listView. Subclasses must pass views in exactly
   * this parameter order.
   */
  protected ActivitySquareDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout emojicons, ImageView emotionButton, ImageView ivSend, View lbTile,
      FrameLayout llBottomTab, LinearLayout llChat, LinearLayout llComment,
      EmojiconEditText mChatEdit, RecyclerView rlList, TextView tvSend, FrameLayout vBottomPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lbTile = lbTile;
    this.listView = rlList;
  }
}
