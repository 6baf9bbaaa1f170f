/*
 * Pairs a value with an int index. Both are set once by the constructor and only read through
 * getters here.
 */
package result;

public class ValueHolder<T> {

    T     value;
    int     index;

    public ValueHolder(T value, int index) {
        this.value = value;
        this.index = index;
    }

    public T getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }
}
