package com.up72.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表列注解
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/** 列名 */
	public String name() default "";

	/** 默认值 */
	public String defaultValue() default "";

	/** 检查 */
	public String check() default "";

	/** 是否唯一 */
	public boolean isUnique() default false;

	/** 是否忽略查询 */
	public boolean ignoreQuery() default false;

	/** 检查不能为空 */
	public boolean isNotNull() default false;
}
