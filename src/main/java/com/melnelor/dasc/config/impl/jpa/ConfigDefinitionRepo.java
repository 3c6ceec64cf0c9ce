/*
 * Spring Data repository whose derived query finds a config definition by its full mark.
 */
package com.melnelor.dasc.config.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

/**
 * 配置定义仓储
 *
 */
public interface ConfigDefinitionRepo extends GuidCrudRepository<ConfigDefinitionEntity, Integer> {

	ConfigDefinitionEntity findByFullMark(String fullMark);
}
