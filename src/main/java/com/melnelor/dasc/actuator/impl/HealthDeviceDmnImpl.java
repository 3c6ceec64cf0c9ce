/*
 * Spring service that stores device records through HealthDeviceRepo and the generic base. modify
 * loads an entity by the DTO's guid, copies three fields onto it and saves it.
 * findByServerGuidAndName reduces a possible list of matches to a single entity or null.
 */
package com.melnelor.dasc.actuator.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.actuator.api.HealthDeviceDmn;
import com.melnelor.dasc.actuator.impl.jpa.HealthDeviceEntity;
import com.melnelor.dasc.actuator.impl.jpa.HealthDeviceRepo;
import com.melnelor.dasc.health.api.SimpleDeviceDTO;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HealthDeviceDmnImpl extends GenericDmnImpl<HealthDeviceEntity, Integer> implements HealthDeviceDmn {

	@Autowired
	HealthDeviceRepo healthDeviceRepo;

	@Override
	public String getEntityName() {
		return "指标监控描述";
	}

	@Override
	public GuidCrudRepository getRepository() {
		return healthDeviceRepo;
	}

	@Override
	public List<HealthDeviceEntity> findByServerGuid(String serverGuid) {
		return healthDeviceRepo.findByServerGuid(serverGuid);
	}

	@Override
	public void modify(SimpleDeviceDTO dto) {
		// loadByGuid comes from the generic base. Only the alias, max value and disabled flag are
		// copied, so any other field the DTO carries is ignored.
		HealthDeviceEntity entity = loadByGuid(dto.getGuid());
		entity.setAlias(dto.getAlias());
		entity.setMaxValue(dto.getMaxValue());
		entity.setDisabled(dto.getDisabled());
		save(entity);
	}

	@Override
	public HealthDeviceEntity findByServerGuidAndName(String serverGuid, String deviceName) {
		HealthDeviceEntity entity = null;
		List<HealthDeviceEntity> list = healthDeviceRepo.findByServerGuidAndName(serverGuid, deviceName);
		// isNotEmpty treats a null list like an empty one, and both give null. When several
		// devices share the name under one server, the first element from the iterator is
		// returned.
		if (CollectionUtils.isNotEmpty(list)) {
			entity = list.iterator().next();
		}
		return entity;
	}

}
