/*
 * Binds the generic domain base to stored config values and forwards lookup by definition guid to
 * the repository.
 */
package com.melnelor.dasc.config.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.config.api.ConfigValueDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigValueEntity;
import com.melnelor.dasc.config.impl.jpa.ConfigValueRepo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigValueDmnImpl extends GenericDmnImpl<ConfigValueEntity, Integer> implements ConfigValueDmn {

	@Autowired
	ConfigValueRepo configValueRepo;

	@Override
	public String getEntityName() {
		return "配置值";
	}

	@Override
	public GuidCrudRepository<ConfigValueEntity, Integer> getRepository() {
		return configValueRepo;
	}

	@Override
	public ConfigValueEntity findByDefinitionGuid(String definitionGuid) {
		// Null when no value row points at the definition, which ConfigSvcImpl reads as no
		// setting; two rows for one definition make the single-result query throw.
		return configValueRepo.findByDefinitionGuid(definitionGuid);
	}
}
