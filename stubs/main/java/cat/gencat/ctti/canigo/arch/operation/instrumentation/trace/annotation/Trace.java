/*
 * Stand-in for the maker's instrumentation annotation of the same name, which no public registry
 * serves: a plain runtime marker on traced methods.
 */
package cat.gencat.ctti.canigo.arch.operation.instrumentation.trace.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Trace {
}
