/*
 * Spring Data repository for access nodes; its derived queries list an application's nodes and
 * count nodes matching both guid and prefix.
 */
package com.melnelor.dasc.actuator.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

/**
 * 应用访问节点仓储
 *
 */
public interface AppHealthConfigRepo extends GuidCrudRepository<AppHealthConfigEntity, Integer> {

	List<AppHealthConfigEntity> findByAppGuid(String appGuid);

	long countByAppGuidAndNodeUrlPrefix(String appGuid, String nodeUrlPrefix);
}
