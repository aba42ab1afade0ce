/*
 * A field annotation, read at runtime, that marks the id field. Its autoIncrement flag defaults to
 * true.
 */
package com.up72.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ID 默认是自动增长
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ID {
	boolean autoIncrement() default true;
}
