package com.melnelor.dasc.health.api;

/**
 * The transfer form of DeviceSubscribeInfo.
 */
public class DeviceSubscribeInfoDTO extends DeviceSubscribeInfo {

	/**
	 * Adds no fields, so every DeviceSubscribeInfo value carries over unchanged.
	 */
	private static final long serialVersionUID = -5372017366412205389L;
}
