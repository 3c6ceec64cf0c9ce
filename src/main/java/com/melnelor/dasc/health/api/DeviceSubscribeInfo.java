/*
 * Serializable bean describing what is watched for one index of one device: three threshold
 * levels, an optional max value, and how long a reading must last in a given unit. The test shows
 * a CPU usage subscription carrying thresholds 55, 70 and 80, the first taken from stored config,
 * and a duration of 3000 SECONDS.
 */
package com.melnelor.dasc.health.api;

import java.io.Serializable;

/**
 * What an agent watches for one index of a device: its thresholds and how long a reading must last.
 */
public class DeviceSubscribeInfo implements Serializable {

	private static final long serialVersionUID = 4178906633192537720L;

	private String name;

	private DeviceType type;

	private String indexName;

	/**
	 * Boxed, so it can be null when no max is set, unlike the primitive thresholds, which default
	 * to 0.
	 */
	private Double maxValue;

	private int duration;

	/**
	 * Free text naming the unit of duration, e.g. "SECONDS" in the test; nothing here ties it to
	 * the number.
	 */
	private String durationUnit;

	private double top1Threshold;

	private double top2Threshold;

	private double top3Threshold;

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

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Double maxValue) {
		this.maxValue = maxValue;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getDurationUnit() {
		return durationUnit;
	}

	public void setDurationUnit(String durationUnit) {
		this.durationUnit = durationUnit;
	}

	public double getTop1Threshold() {
		return top1Threshold;
	}

	public void setTop1Threshold(double top1Threshold) {
		this.top1Threshold = top1Threshold;
	}

	public double getTop2Threshold() {
		return top2Threshold;
	}

	public void setTop2Threshold(double top2Threshold) {
		this.top2Threshold = top2Threshold;
	}

	public double getTop3Threshold() {
		return top3Threshold;
	}

	public void setTop3Threshold(double top3Threshold) {
		this.top3Threshold = top3Threshold;
	}
}
