package com.melnelor.dasc.config.api;

/**
 * Reads stored config values by the full mark of their definition, e.g.
 * dasc.health.alarm.level1.notAlive; null when no value is stored.
 */
public interface ConfigSvc {
	/**
	 * Throws NumberFormatException when the stored text is not a number.
	 */
	Double getDoubleValueByFullMark(String fullMark);

	Integer getIntegerValueByFullMark(String fullMark);
}
