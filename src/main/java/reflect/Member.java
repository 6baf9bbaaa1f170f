/*
 * Marker type combining ContainerElement and ReflectElement, with no members of its own.
 */
package reflect;

public interface Member<T> extends ContainerElement, ReflectElement {
}
