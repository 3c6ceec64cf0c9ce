package com.melnelor.dasc.health.api;

import java.io.Serializable;

/**
 * One reading of a device: its index name, value, unit and the threshold level it is over (0 when none).
 */
public class HealthIndex implements Serializable {

	private static final long serialVersionUID = -3114857465521640125L;

	private String name;

	private double value;

	private String unit;

	/**
	 * Values 1 to 3 name the level exceeded. Level 1 raises a NOTIFICATION and level 2 a WARNING
	 * event.
	 */
	private int overIndecatorType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getOverIndecatorType() {
		return overIndecatorType;
	}

	public void setOverIndecatorType(int overIndecatorType) {
		this.overIndecatorType = overIndecatorType;
	}
}
