/*
 * A type annotation, read at runtime, that gives a model's table name. It also holds a statement
 * string, execAfterTableCreated, and both values default to empty.
 */
package com.up72.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于DB模型对应的表名
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {


	// 表名
	public String name() default "";

	public String execAfterTableCreated() default "";
}
