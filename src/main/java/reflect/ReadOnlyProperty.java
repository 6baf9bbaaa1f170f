/*
 * Marker type extending ReflectElement, with no members of its own.
 */
package reflect;

public interface ReadOnlyProperty extends ReflectElement {
}
