package com.syrenix.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列名注解
 * Column annotation, use for field
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {
	/**
	 * Column name
	 */
	String name();

	/**
	 * save() replaces the row with the same value in this column
	 */
	boolean primaryKey() default false;
}
