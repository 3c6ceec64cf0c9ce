/*
 * Stand-in for the licence server and its enforcement, which cannot be had here: no licence exists,
 * so every call to a @CheckPoint method is refused before it runs.
 */
package com.melnelor.dasc.restaurant.tracer;

import com.melnelor.bdf.base.common.exception.BusinessException;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class CheckPointAspect {

	@Before("@annotation(checkPoint)")
	public void refuse(CheckPoint checkPoint) {
		throw new BusinessException(String.format("未获得【%s】版本的许可，无法使用该功能", checkPoint.allowedSeries()));
	}
}
