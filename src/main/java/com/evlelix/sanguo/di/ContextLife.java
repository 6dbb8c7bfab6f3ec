/*
 * Qualifier that tells apart Dagger bindings of one type by a string, "Application" when omitted.
 */
package com.evlelix.sanguo.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ContextLife {
    String value() default "Application";
}
