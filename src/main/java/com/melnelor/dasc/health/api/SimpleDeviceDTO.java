/*
 * Serializable view of one device that sets its stored settings beside its current status figures.
 * The status figures are the same unit-bearing strings that HealthDeviceStatusEntity holds, e.g.
 * used "2 GB" of max "8 GB". Every field is nullable, the flags and numbers included.
 */
package com.melnelor.dasc.health.api;

import java.io.Serializable;

/**
 * A device with its settings and its current status.
 */
public class SimpleDeviceDTO implements Serializable {

	private static final long serialVersionUID = -1290575318497830347L;

	/**
	 * Boxed like the other settings, so a view built without a stored device can leave it null.
	 */
	private Integer id;

	private String guid;

	private String name;

	private String desc;

	private DeviceType type;

	private String alias;

	/**
	 * Numeric max setting of the device, separate from the text max of the status further down.
	 */
	private Double maxValue;

	/**
	 * Boolean wrapper, so null means unset and must be checked before unboxing; the test shows a
	 * disabled device dropped from subscriptions.
	 */
	private Boolean disabled;

	/**
	 * Device guid as the status row records it, held apart from this view's own guid field.
	 */
	private String deviceGuid;

	/**
	 * Status text such as "8 GB", not a number; parse it before comparing with maxValue.
	 */
	private String max;

	private String used;

	private String usage;

	private String availableValue;

	private String availablePercent;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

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

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Double maxValue) {
		this.maxValue = maxValue;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public String getDeviceGuid() {
		return deviceGuid;
	}

	public void setDeviceGuid(String deviceGuid) {
		this.deviceGuid = deviceGuid;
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
