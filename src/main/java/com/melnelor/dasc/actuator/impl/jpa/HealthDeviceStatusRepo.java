/*
 * Repository for device status records, which are looked up by device guid either one at a time or
 * in batches.
 */
package com.melnelor.dasc.actuator.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

/**
 * 设备状态仓储
 *
 */
public interface HealthDeviceStatusRepo extends GuidCrudRepository<HealthDeviceStatusEntity, Integer> {

	List<HealthDeviceStatusEntity> findByDeviceGuidIn(Collection<String> deviceGuids);

	/**
	 * As a Spring Data single-result query, this returns null when no status exists and throws
	 * when more than one matches.
	 */
	HealthDeviceStatusEntity findByDeviceGuid(String deviceGuid);
}
