/*
 * Serializable bean describing one device a server can report on: name, description, type and the
 * names of its indexes.
 */
package com.melnelor.dasc.health.api;

import java.io.Serializable;
import java.util.List;

/**
 * A device that a server can report on, with the names of its indexes.
 */
public class HealthDevice implements Serializable {

	private static final long serialVersionUID = -716925391201735410L;

	private String name;

	private String desc;

	private DeviceType type;

	/**
	 * A list here; the test finds the stored device holding the same names as JSON text, e.g.
	 * ["usage","used"].
	 */
	private List<String> indexNames;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public DeviceType getType() {
		return type;
	}

	public void setType(DeviceType type) {
		this.type = type;
	}

	public List<String> getIndexNames() {
		return indexNames;
	}

	public void setIndexNames(List<String> indexNames) {
		this.indexNames = indexNames;
	}
}
