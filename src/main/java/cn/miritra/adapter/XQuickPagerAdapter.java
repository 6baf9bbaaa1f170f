/*
 * Adapts a list of items to a ViewPager. setData replaces the adapter's own copy of the items and
 * notifies the pager. instantiateItem builds each page with the subclass's createView, adds it to
 * the container and returns the view itself as the page key. destroyItem removes that same view
 * again.
 */
package cn.miritra.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter over a list of items: subclasses build the page view of one item.
 */
public abstract class XQuickPagerAdapter<T> extends PagerAdapter {
    /**
     * The adapter's own list: setData copies items into it, so later changes to the caller's list
     * are not seen until setData is called again.
     */
    protected final List<T> data = new ArrayList<>();

    public XQuickPagerAdapter() {
    }

    public XQuickPagerAdapter(List<T> data) {
        setData(data);
    }

    public void setData(List<T> items) {
        data.clear();
        // A null list just empties the pager.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The page showing item at position, added to nothing yet. */
    protected abstract View createView(ViewGroup container, T item, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = createView(container, getItem(position), position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
