package reflect;

/**
 * Represents a Kotlin property.
  */
public interface PropertyDescriptor<V> extends CallableElement<V> {

    /** Represents an accessor (the getter or the setter) of a property. */
    public interface Accessor<V> extends FunctionInfo<V> {
    }

    /**
     * Returns `true` if this property has been declared `const`.
     */
    public boolean isConst();

    /**
     * Returns `true` if this property has been declared `lateinit`.
     */
    public boolean isLateinit();
}
