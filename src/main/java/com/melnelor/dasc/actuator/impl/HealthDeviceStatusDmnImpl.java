/*
 * Spring service for the current status rows of devices, wired to HealthDeviceStatusRepo. That
 * repository serves both the generic base and the two lookups, which pass through unchanged.
 */
package com.melnelor.dasc.actuator.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.actuator.api.HealthDeviceStatusDmn;
import com.melnelor.dasc.actuator.impl.jpa.HealthDeviceStatusEntity;
import com.melnelor.dasc.actuator.impl.jpa.HealthDeviceStatusRepo;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HealthDeviceStatusDmnImpl extends GenericDmnImpl<HealthDeviceStatusEntity, Integer>
        implements HealthDeviceStatusDmn {
    @Autowired
    HealthDeviceStatusRepo healthDeviceStatusRepo;

    @Override
    public String getEntityName() {
        return "设备当前状态";
    }

    @Override
    public GuidCrudRepository<HealthDeviceStatusEntity, Integer> getRepository() {
        return healthDeviceStatusRepo;
    }

    /**
     * Returns one entity for the guid, exactly as the repository's single-result query gives it.
     */
    @Override
    public HealthDeviceStatusEntity findByDeviceGuid(String deviceGuid) {
        return healthDeviceStatusRepo.findByDeviceGuid(deviceGuid);
    }

    /**
     * Maps to the repository's In query, so one call fetches the status rows for the whole batch
     * of guids; a guid with no row simply contributes nothing to the list.
     */
    @Override
    public List<HealthDeviceStatusEntity> findByDeviceGuids(Collection<String> deviceGuid) {
        return healthDeviceStatusRepo.findByDeviceGuidIn(deviceGuid);
    }
}
