package com.melnelor.dasc.actuator.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

/**
 * 服务器仓储
 *
 */
public interface HealthServerRepo extends GuidCrudRepository<HealthServerEntity, Integer> {

}
