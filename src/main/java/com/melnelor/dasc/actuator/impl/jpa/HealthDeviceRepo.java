/*
 * Spring Data repository for device entities, with derived queries that return possibly empty
 * lists of a server's devices.
 */
package com.melnelor.dasc.actuator.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

/**
 * 健康监控的设备仓储
 *
 */
public interface HealthDeviceRepo extends GuidCrudRepository<HealthDeviceEntity, Integer> {

	List<HealthDeviceEntity> findByServerGuid(String serverGuid);

	List<HealthDeviceEntity> findByServerGuidAndName(String serverGuid, String name);
}
