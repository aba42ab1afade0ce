/*
 * A field annotation, read at runtime, that names a column and a target column. It also has an
 * optional many2many value, an inverse flag that defaults to true, and an isSuperClass flag that
 * defaults to false.
 */
package com.up72.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 跟外键区别,多了一个many2many属性
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Finder {
	String many2many() default "";

	String targetColumn();

	String column();

	boolean inverse() default true;

	boolean isSuperClass() default false;
}
