/*
 * Domain access to the stored status rows of devices, looked up by one device guid or by a batch
 * of guids.
 */
package com.melnelor.dasc.actuator.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.actuator.impl.jpa.HealthDeviceStatusEntity;

import java.util.Collection;
import java.util.List;

public interface HealthDeviceStatusDmn extends GenericDmn<HealthDeviceStatusEntity, Integer> {
	HealthDeviceStatusEntity findByDeviceGuid(String deviceGuid);

	List<HealthDeviceStatusEntity> findByDeviceGuids(Collection<String> deviceGuid);
}
