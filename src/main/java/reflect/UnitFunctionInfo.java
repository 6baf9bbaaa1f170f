package reflect;

import kotlin.Unit;

/**
 * Represents a function with return type Unit.
  */
public interface UnitFunctionInfo<V> extends FunctionInfo<Unit> {
}
