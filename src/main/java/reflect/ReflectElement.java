package reflect;

import java.lang.annotation.Annotation;
import java.util.List;

/** Anything described by this small reflection model: it may carry annotations. */
public interface ReflectElement {
    List<Annotation> getAnnotations();
}
