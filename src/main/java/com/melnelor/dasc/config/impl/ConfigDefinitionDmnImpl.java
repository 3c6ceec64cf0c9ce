/*
 * Binds the generic domain base to config definitions and passes lookup by full mark straight to
 * the repository.
 */
package com.melnelor.dasc.config.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.config.api.ConfigDefinitionDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionEntity;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionRepo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigDefinitionDmnImpl extends GenericDmnImpl<ConfigDefinitionEntity, Integer> implements ConfigDefinitionDmn {

	@Autowired
	ConfigDefinitionRepo configDefinitionRepo;

	@Override
	public String getEntityName() {
		return "配置定义";
	}

	@Override
	public GuidCrudRepository<ConfigDefinitionEntity, Integer> getRepository() {
		return configDefinitionRepo;
	}

	@Override
	public ConfigDefinitionEntity findByFullMark(String fullMark) {
		// Null when no definition has the mark, which ConfigSvcImpl treats as no setting; two
		// definitions with the same mark make Spring Data's single-result query throw.
		return configDefinitionRepo.findByFullMark(fullMark);
	}
}
