/*
 * A field annotation, read at runtime, for a foreign key. It gives the source column and the
 * required foreign column it points to, plus an isSuperClass flag that defaults to false.
 */
package com.up72.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 外键注解
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {
	/**
	 * 外键的源列名
	 */
	public String column() default "";

	/**
	 * 外键指向的列名
	 */
	public String foreign();

	boolean isSuperClass() default false;
}
