package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A paged panel: inflates layoutId into itself, shows the pages given to setViews in the
 * ViewPager viewPagerId and one indicator per page in the layout layoutBottomId, marking the
 * indicator of the current page as selected.
 */
public class SimpleViewPager extends FrameLayout {

    /** Marks whether its page is the current one. */
    public interface PagerIndicator {
        void setIndicatorSelected(boolean selected);
    }

    /** An image indicator; subclasses pick the image for each state. */
    public abstract static class DefaultPaggerIndicatorImageView extends ImageView implements PagerIndicator {
        public DefaultPaggerIndicatorImageView(Context context) {
            super(context);
            int pad = (int) (3 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
        }
    }

    protected final Activity activity;
    protected final View layoutView;
    protected final ViewPager viewPager;
    protected final ViewGroup layoutBottom;
    private final ArrayList<View> views = new ArrayList<>();
    private final ArrayList<PagerIndicator> indicators = new ArrayList<>();

    public SimpleViewPager(Activity activity, int layoutId, int layoutBottomId, int viewPagerId) {
        super(activity);
        this.activity = activity;
        this.layoutView = LayoutInflater.from(activity).inflate(layoutId, this, true);
        this.viewPager = layoutView.findViewById(viewPagerId);
        this.layoutBottom = layoutView.findViewById(layoutBottomId);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = views.get(position);
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /** Replaces the pages and their indicators and shows the first page. */
    public void setViews(ArrayList<View> pages, ArrayList<PagerIndicator> pageIndicators) {
        views.clear();
        if (pages != null) {
            views.addAll(pages);
        }
        indicators.clear();
        if (layoutBottom != null) {
            layoutBottom.removeAllViews();
        }
        if (pageIndicators != null) {
            indicators.addAll(pageIndicators);
            for (PagerIndicator p : pageIndicators) {
                if (p instanceof View && layoutBottom != null) {
                    layoutBottom.addView((View) p);
                }
            }
        }
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        selectIndicator(0);
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setIndicatorSelected(i == position);
        }
    }
}
