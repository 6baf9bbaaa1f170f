package com.selsatec.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

/**
 * A list whose changes are reported to java.util.Observer instances (registered with
 * addObserver / deleteObserver). Each notification carries an UpdateDataToObserver telling the
 * kind of change and the element concerned.
 */
public class ArrayListObservable<T> extends Observable {

    /** Kind of change reported to observers. */
    public enum UpdateTypeToObserver {
        add, remove, set, clear, unknow
    }

    /** What observers receive: the kind of change, the element (may be null) and extra data. */
    public static class UpdateDataToObserver<T> {
        private UpdateTypeToObserver updateType;
        private T data;
        private Object extraData;

        public UpdateDataToObserver(UpdateTypeToObserver updateType, T data) {
            this(updateType, data, null);
        }

        public UpdateDataToObserver(UpdateTypeToObserver updateType, T data, Object extraData) {
            this.updateType = updateType;
            this.data = data;
            this.extraData = extraData;
        }

        public UpdateTypeToObserver getUpdateType() {
            return updateType;
        }

        public T getData() {
            return data;
        }

        public Object getExtraData() {
            return extraData;
        }

        @Override
        public String toString() {
            return "UpdateDataToObserver{" + updateType + ", " + data + '}';
        }
    }

    private final ArrayList<T> dataList = new ArrayList<T>();

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public int size() {
        return dataList.size();
    }

    public T get(int index) {
        return dataList.get(index);
    }

    public void add(T item) {
        add(dataList.size(), item, true);
    }

    public void add(int index, T item) {
        add(index, item, true);
    }

    public void add(int index, T item, boolean notify) {
        dataList.add(index, item);
        if (notify) {
            notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.add, item));
        }
    }

    /** Appends all items and notifies once (element null). */
    public void addAll(Collection<? extends T> items) {
        if (items == null) {
            return;
        }
        dataList.addAll(items);
        notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.add, null));
    }

    public T remove(int index, boolean notify) {
        T removed = dataList.remove(index);
        if (notify) {
            notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.remove, removed));
        }
        return removed;
    }

    public void clear(boolean notify) {
        dataList.clear();
        if (notify) {
            notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.clear, null));
        }
    }

    /** Replaces the whole content. */
    public void putDataList(List<T> items, boolean notify) {
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        if (notify) {
            notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.unknow, null));
        }
    }

    /** Reports arg to every observer (the list counts as changed). */
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }

    @Override
    public void notifyObservers() {
        notifyObservers(null);
    }
}
