/*
 * Serializable bean for one device within a report: the device's name and type plus its readings.
 */
package com.melnelor.dasc.health.api;

import java.io.Serializable;
import java.util.List;

/**
 * The readings of one device in a report.
 */
public class HealthData implements Serializable {

	private static final long serialVersionUID = 5823140982764210853L;

	private String name;

	private DeviceType type;

	/**
	 * One entry can carry several readings, e.g. memory usage and max together; it stays null
	 * unless set.
	 */
	private List<HealthIndex> indexes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DeviceType getType() {
		return type;
	}

	public void setType(DeviceType type) {
		this.type = type;
	}

	public List<HealthIndex> getIndexes() {
		return indexes;
	}

	public void setIndexes(List<HealthIndex> indexes) {
		this.indexes = indexes;
	}
}
