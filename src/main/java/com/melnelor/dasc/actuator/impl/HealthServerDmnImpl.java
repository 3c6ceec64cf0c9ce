/*
 * Spring service that stores server records through HealthServerRepo and the generic base. modify
 * loads a server by the DTO's guid, replaces only its alias and saves it. A blank alias falls back
 * to the guid.
 */
package com.melnelor.dasc.actuator.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.actuator.api.HealthServerDmn;
import com.melnelor.dasc.actuator.impl.jpa.HealthServerEntity;
import com.melnelor.dasc.actuator.impl.jpa.HealthServerRepo;
import com.melnelor.dasc.health.api.SimpleServerDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HealthServerDmnImpl extends GenericDmnImpl<HealthServerEntity, Integer> implements HealthServerDmn {

	@Autowired
	HealthServerRepo healthServerRepo;

	@Override
	public String getEntityName() {
		return "DASC存储";
	}

	@Override
	public GuidCrudRepository getRepository() {
		return healthServerRepo;
	}

	@Override
	public void modify(SimpleServerDTO dto) {
		HealthServerEntity entity = loadByGuid(dto.getGuid());
		// The alias is set first and then replaced below when it is empty, so the stored alias is
		// never null or empty for a DTO with a usable guid.
		entity.setAlias(dto.getAlias());
		// Example: guid abc with alias null or "" stores alias abc, while alias main stores main.
		if (dto.getAlias() == null || dto.getAlias().equals("")) {
			entity.setAlias(dto.getGuid());
		}
		save(entity);
	}


}
