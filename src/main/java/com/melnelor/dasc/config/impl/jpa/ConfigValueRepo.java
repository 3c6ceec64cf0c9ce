/*
 * Spring Data repository whose derived query finds the value stored for a definition guid.
 */
package com.melnelor.dasc.config.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

/**
 * 配置值仓储
 *
 */
public interface ConfigValueRepo extends GuidCrudRepository<ConfigValueEntity, Integer> {

	ConfigValueEntity findByDefinitionGuid(String definitionGuid);
}
