/*
 * Domain access to HealthServerEntity rows, adding an update driven by a DTO.
 */
package com.melnelor.dasc.actuator.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.actuator.impl.jpa.HealthServerEntity;
import com.melnelor.dasc.health.api.SimpleServerDTO;

public interface HealthServerDmn extends GenericDmn<HealthServerEntity, Integer> {
	public void modify(SimpleServerDTO dto);

}
