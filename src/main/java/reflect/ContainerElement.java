package reflect;

/** Something that declares members (a class or a file): its members are looked up through it. */
public interface ContainerElement {
}
