/*
 * Device kinds, each with the int a device entity stores for it and a display name.
 */
package com.melnelor.dasc.health.api;

/**
 * 设备类型，带存储值和显示名称
 *
 */
public enum DeviceType {
	CPU(1, "CPU"),
	MEMORY(2, "内存"),
	HARDDRIVE(3, "硬盘"),
	NETWORK(4, "网络");

	private final int value;

	private final String name;

	DeviceType(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Null when no type has this value.
	 */
	public static DeviceType getInstance(int value) {
		// Linear scan over the four constants: getInstance(3) gives HARDDRIVE, and getInstance(0)
		// gives null.
		for (DeviceType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
