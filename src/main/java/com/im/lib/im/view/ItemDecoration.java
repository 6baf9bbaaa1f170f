/*
 * Spaces the items of a four-column RecyclerView grid. The first column gets a 20-pixel left
 * inset, the last column gets a 20-pixel right inset, and every other side gets zero.
 */
package com.im.lib.im.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int mColumn = 4;
        int position = parent.getChildAdapterPosition(view);
        // For example, position 7 falls in column 3 and gets a right inset. A view with no adapter
        // position (-1) gives -1 here and gets no inset.
        int column = position % mColumn;
        if (column == 0) {
            //左边设置比较大的距离
            outRect.left = 20;
            outRect.top = 0;
            outRect.right = 0;
        } else{
             outRect.left = 0;
            outRect.top = 0;
            if(column==3){
                //右边设置比较大的距离
                outRect.right = 20;
            }else{
                outRect.right = 0;
            }


        }
        outRect.bottom = 0;
    }
}
