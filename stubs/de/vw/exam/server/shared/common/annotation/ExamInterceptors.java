// Stand-in for the hosting modelling server: names the interceptors of a bean method.
package de.vw.exam.server.shared.common.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExamInterceptors {
    Class<?>[] value();
}
