/*
 * Opens a full-screen pager over a list of image urls. The static starters pack the urls, the
 * start position and the optional extras into an intent. onCreate builds the views in code and
 * clamps the position into the list, and each page loads its url with Glide only when the pager
 * asks for it. A page-change listener keeps the bottom counter in step with the page shown.
 */
package com.im.lib.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.common.lib.bean.MyCollectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image pager: swipes through the given image urls starting at position and shows
 * "n/total". A tap closes it. The optional member id (whose album is shown) and favourite entry
 * are passed on as extras.
 */
public class ImagePreviewNewActivity extends AppCompatActivity {
    public static final String EXTRA_URLS = "imageUrls";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_MEMBER_ID = "memberId";
    public static final String EXTRA_IS_COLLECT = "isCollect";
    public static final String EXTRA_COLLECT = "collect";

    private List<String> urls = new ArrayList<>();
    private TextView indexText;

    public static void startActivity(Context context, List<String> imageUrls, int position) {
        context.startActivity(buildIntent(context, imageUrls, position));
    }

    public static void startActivity(Context context, List<String> imageUrls, int position, int memberId) {
        Intent intent = buildIntent(context, imageUrls, position);
        intent.putExtra(EXTRA_MEMBER_ID, memberId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, List<String> imageUrls, int position, boolean isCollect, MyCollectBean collect) {
        Intent intent = buildIntent(context, imageUrls, position);
        intent.putExtra(EXTRA_IS_COLLECT, isCollect);
        if (collect != null) {
            // The favourite entry travels as a JSON string made by Gson, so it fits in a plain
            // string extra.
            intent.putExtra(EXTRA_COLLECT, new com.google.gson.Gson().toJson(collect));
        }
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, List<String> imageUrls, int position) {
        Intent intent = new Intent(context, ImagePreviewNewActivity.class);
        // The urls are copied into an ArrayList, the type the string-list extra needs; a null list
        // becomes an empty one.
        intent.putStringArrayListExtra(EXTRA_URLS, imageUrls == null ? new ArrayList<String>() : new ArrayList<>(imageUrls));
        intent.putExtra(EXTRA_POSITION, position);
        // Starting an activity from a non-activity context, such as the Application, needs the
        // new-task flag or the platform refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (list != null) {
            urls = list;
        }
        // Clamps the start into 0..size-1: position 5 with 3 urls gives 2, -1 gives 0, and an
        // empty list gives 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), Math.max(0, urls.size() - 1)));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Puts the counter 32 dp above the bottom edge, converted to pixels by the screen density.
        lp.bottomMargin = (int) (32 * getResources().getDisplayMetrics().density);
        root.addView(indexText, lp);
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int pos) {
                ImageView iv = new ImageView(ImagePreviewNewActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(v -> finish());
                container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Glide is tied to this activity, so the load stops when the screen is destroyed.
                Glide.with(ImagePreviewNewActivity.this).load(urls.get(pos)).into(iv);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
                // Pages that scroll out of the range the pager keeps are removed here and built
                // again when they come back.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                updateIndex(pos);
            }
        });
        // The first page is shown without animation. The counter is set directly because moving to
        // the page that is already current, such as 0, fires no page-change callback.
        pager.setCurrentItem(position, false);
        updateIndex(position);
    }

    private void updateIndex(int pos) {
        // Shows pos+1 over the total, so pos 0 of 3 urls gives 1/3; an empty list leaves the
        // counter blank.
        indexText.setText(urls.isEmpty() ? "" : (pos + 1) + "/" + urls.size());
    }
}
