/*
 * JPA entity for a device's current status, tied to the device by its guid, with every figure
 * stored as text that already carries its unit. The test shows the form: memory reported at 25 %
 * usage of 8 GB is stored as used "2 GB", max "8 GB", usage "25 %", available "6 GB" and available
 * percent "75 %".
 */
package com.melnelor.dasc.actuator.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.health.api.DeviceType;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 设备当前状态实体，各值带单位存为字符串
 *
 */
@Entity
@Table
public class HealthDeviceStatusEntity extends GUIDBaseEntity {

	private static final long serialVersionUID = -6412397212358087032L;
	/**
	 * 设备的Guid
	 */
	private String deviceGuid;
	/**
	 * 设备名称
	 */
	private String name;
	/**
	 * 设备类型
	 */
	private DeviceType type;

	/**
	 * Text such as "8 GB" rather than a number, so any comparison or sum must first split the
	 * number from its unit.
	 */
	private String max;

	private String used;

	private String usage;

	private String availableValue;

	private String availablePercent;

	public String getDeviceGuid() {
		return deviceGuid;
	}
	public void setDeviceGuid(String deviceGuid) {
		this.deviceGuid = deviceGuid;
	}
	/**
	 * Name and type can be set but have no getters in this class.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public void setType(DeviceType type) {
		this.type = type;
	}
	public String getMax() {
		return max;
	}
	public void setMax(String max) {
		this.max = max;
	}
	public String getUsed() {
		return used;
	}
	public void setUsed(String used) {
		this.used = used;
	}
	public String getUsage() {
		return usage;
	}
	public void setUsage(String usage) {
		this.usage = usage;
	}
	public String getAvailableValue() {
		return availableValue;
	}
	public void setAvailableValue(String availableValue) {
		this.availableValue = availableValue;
	}
	public String getAvailablePercent() {
		return availablePercent;
	}
	public void setAvailablePercent(String availablePercent) {
		this.availablePercent = availablePercent;
	}
}
