/*
 * Equality key made of two required classes and an optional third; set lets one instance be
 * refilled and reused as a lookup key.
 */
package cache2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MultiClassKey {
    private Class<?> firstClass;
    private Class<?> secondClass;
    private Class<?> thirdClass;

    /** Create a new key with the given classes with {@link #set(Class, Class, Class)}. */
    public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
        set(first, second, third);
    }
    /**
     * Leaves all three classes null, so set must be called before equals or hashCode, which
     * dereference the first two.
     */
    public MultiClassKey() {
    }


    /**
     * Changing the fields of a key already stored in a hash-based map changes its hashCode, and
     * that entry can then no longer be found.
     */
    public void set(@NonNull Class<?> first, @NonNull Class<?> second,  @Nullable Class<?> third) {
        this.firstClass = first;
        this.secondClass = second;
        this.thirdClass = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact runtime classes, so an instance of a subclass is never equal to a
        // MultiClassKey.
        if (o == null || MultiClassKey.class != o.getClass()) return false;

        MultiClassKey that = (MultiClassKey) o;

        if (!firstClass.equals(that.firstClass)) return false;
        if (!secondClass.equals(that.secondClass)) return false;
        return Util.bothNullOrEqual(thirdClass, that.thirdClass);
    }

    @Override
    public int hashCode() {
        int result = firstClass.hashCode();
        result = 31 * result + secondClass.hashCode();
        // A null third class adds 0, so (A, B, null) hashes to 31 * (31 * A + B).
        result = 31 * result + (thirdClass != null ? thirdClass.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MultiClassKey{" + "first=" + firstClass + ", second=" + secondClass + '}';
    }
}
