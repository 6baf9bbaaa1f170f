/*
 * Feeds a grid with one square image per asset file name in the given list, decoding the picture
 * from the assets' face/default folder every time a cell is bound. The list holds plain file
 * names, getItem hands back that name, and the item id is simply the position.
 */
package com.sk.baselib.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.List;

/**
 * One page of the emoji keyboard: the face images (file names under assets/face/default/) in a grid.
 */
public class FaceGVAdapter extends BaseAdapter {

    private final List<String> list;
    private final Context context;

    public FaceGVAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Reuses a recycled cell only when it is already an ImageView; otherwise builds a 32dp
        // square, e.g. 64 by 64 pixels at density 2.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        try (InputStream in = context.getAssets().open("face/default/" + list.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            Log.w("FaceGVAdapter", e);
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
