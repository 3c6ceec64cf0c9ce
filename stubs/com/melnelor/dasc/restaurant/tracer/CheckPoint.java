/*
 * Stand-in for the licence check point of the same name, which cannot be had here: marks a method
 * that a licence of one of the allowed series must permit. CheckPointAspect enforces it.
 */
package com.melnelor.dasc.restaurant.tracer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckPoint {

	int types();

	String allowedSeries();
}
