package reflect;

/**
 * A marker interface.
  */
public interface Marker2 extends ReflectElement {
}
