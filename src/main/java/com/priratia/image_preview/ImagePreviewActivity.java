/*
 * Builds a full-screen black pager in code, with no layout file, and creates one page per url,
 * loading each image with Glide when the pager creates that page. start packs the current url and
 * the url list into the intent. onCreate reads them back, makes sure the current url is in the
 * list, and uses its index as the first page. The page-change listener and the first call both go
 * through showIndex, so the counter follows the pager. A tap on an image calls finish, while an
 * edge swipe is handled by the parent activity.
 */
package com.priratia.image_preview;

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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.priratia.image_preview.swipebacklayout.activity.SwipeBackActivity;

import java.util.ArrayList;

/**
 * Swipe-back image preview: pages through the image urls starting at the current one and shows
 * "n/total". A tap or a swipe from the left edge closes it.
 */
public class ImagePreviewActivity extends SwipeBackActivity {
    /**
     * Both keys are shared by start, which writes the intent, and onCreate, which reads it.
     */
    public static final String EXTRA_CURRENT = "currentUrl";
    public static final String EXTRA_URLS = "imageUrls";

    /**
     * Starts empty, so getCount and showIndex still work when the intent carries no list.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private TextView indexText;

    public static void start(Context context, String currentUrl, ArrayList<String> imageUrls) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_CURRENT, currentUrl);
        // A null list is sent as an empty one, so onCreate finds a list whenever the activity is
        // started through this method.
        intent.putStringArrayListExtra(EXTRA_URLS, imageUrls == null ? new ArrayList<String>() : imageUrls);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (list != null) {
            urls = list;
        }
        String current = getIntent().getStringExtra(EXTRA_CURRENT);
        // A current url missing from the list is put first: current c with urls [a, b] becomes [c,
        // a, b], and start is 0.
        if (current != null && !urls.contains(current)) {
            urls.add(0, current);
        }
        // After the insert above, indexOf finds the current url; for example, current b in [a, b,
        // c] gives start 1. With no current url, the first page is used.
        int start = current == null ? 0 : Math.max(0, urls.indexOf(current));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        // ViewPager needs an id to save its state, and generateViewId supplies one that does not
        // clash with resource ids.
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 32 dp to pixels, e.g. 96 px at density 3.0.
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
                // Each page's key object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView iv = new ImageView(ImagePreviewActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any image closes the preview.
                iv.setOnClickListener(v -> finish());
                container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Tying Glide to this activity makes loads follow the activity's lifecycle.
                Glide.with(ImagePreviewActivity.this).load(urls.get(position)).into(iv);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the ImageView that instantiateItem returned for this position.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // false jumps to the page without scrolling. When start is 0 the pager is already there
        // and no page-selected call comes, so the counter is set directly on the next line.
        pager.setCurrentItem(start, false);
        showIndex(start);
    }

    private void showIndex(int position) {
        // Shows the 1-based position over the count, e.g. position 2 of 5 urls reads 3/5. An empty
        // list shows no text.
        indexText.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
