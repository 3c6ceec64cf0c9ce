/*
 * Adds getTypeName, which reads the name from the device's type; a null type throws.
 */
package com.melnelor.dasc.actuator.impl;

import com.melnelor.dasc.health.api.SimpleDeviceDTO;

public class DascSimpleDeviceDTO extends SimpleDeviceDTO {

	public String getTypeName() {
		return getType().getName();
	}

	private static final long serialVersionUID = 2824103281457664799L;
}
