/*
 * Runtime-readable field marker carrying an on/off flag (false by default) and an integer level (0
 * by default).
 */
package com.calbedex.track.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldOption {
	boolean enabled() default false;

	int level() default 0;
}
