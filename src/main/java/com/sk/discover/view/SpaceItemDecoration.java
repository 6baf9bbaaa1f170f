/*
 * Gives grid items horizontal offsets by the parity of their adapter position, which fits a
 * two-column grid: even positions (left column) get 20dp on the left and 10dp on the right, odd
 * positions the reverse. Outer edges end up with 20dp, and the gap between the two columns is
 * 10+10=20dp.
 */
package com.sk.discover.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.lib.im.utils.DisplayUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public SpaceItemDecoration(int space) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
       // Example: position 4 is even, so its offsets are 20dp on the left and 10dp on the right;
       // position 5 gets 10dp on the left and 20dp on the right.
       if(parent.getChildAdapterPosition(view)%2 ==0){
           outRect.left = DisplayUtil.INSTANCE.dip2px(parent.getContext(),20);
           outRect.right = DisplayUtil.INSTANCE.dip2px(parent.getContext(),10);
       }else{
           outRect.left = DisplayUtil.INSTANCE.dip2px(parent.getContext(),10);
           outRect.right = DisplayUtil.INSTANCE.dip2px(parent.getContext(),20);
        }

    }
}
