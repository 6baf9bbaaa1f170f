package reflect;

import functions.NoArgFunction;

/**
 * Represents a property whose value can be read.
  */
public interface GettableProperty<V> extends PropertyDescriptor<V>, NoArgFunction<V> {

    /** Represents the getter of this gettable property. */
    public GettableProperty.Getter<V> getGetter();

    /** Represents the getter of a gettable property. */
    public static interface Getter<V> extends PropertyDescriptor.Accessor<V>, NoArgFunction<V> {
    }

    /**
     * Untyped: it returns Object, so callers cast it to the delegate type they expect.
     */
    public Object getDelegate();
}
