package reflect;

import functions.OneArgFunction;
import kotlin.Unit;

/**
 * Represents a mutable property.
  */
public interface MutableProperty<V> extends GettableProperty<V>, PropertyDescriptor<V> {
    /**
     * Represents the setter of a mutable property.
      */
    public interface Setter<V> extends UnitFunctionInfo<V>, OneArgFunction<V, Unit> {
    }

    /** Represents the setter of this mutable property. */
    public Setter<V> getSetter();
}
