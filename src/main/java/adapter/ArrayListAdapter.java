package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over an ArrayList: subclasses inflate itemResId with layoutInflater in getView.
 * setListData replaces the rows (a copy of the given list) and redraws; removeItem drops one row.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Activity context;
    protected LayoutInflater layoutInflater;
    protected int itemResId;
    protected ArrayList<T> listData = new ArrayList<T>();

    public ArrayListAdapter(Activity context, int itemResId) {
        this.context = context;
        this.itemResId = itemResId;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public ArrayList<T> getListData() {
        return listData;
    }

    public void setListData(List<T> data) {
        listData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < listData.size()) {
            listData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
