package com.melnelor.dasc.actuator.api;

/**
 * Checks the access nodes of applications and notifies when one cannot be reached.
 */
public interface HeathSvc {
	/**
	 * One check pass. It takes and returns nothing, so results are seen only through
	 * notifications.
	 */
	void checkAppHealth();
}
