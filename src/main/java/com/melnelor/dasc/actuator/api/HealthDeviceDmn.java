/*
 * Domain access to HealthDeviceEntity rows keyed by Integer, adding lookups scoped to a server and
 * an update driven by a DTO; HealthDeviceDmnImpl implements it.
 */
package com.melnelor.dasc.actuator.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.actuator.impl.jpa.HealthDeviceEntity;
import com.melnelor.dasc.health.api.SimpleDeviceDTO;

import java.util.List;

public interface HealthDeviceDmn extends GenericDmn<HealthDeviceEntity, Integer> {
	public List<HealthDeviceEntity> findByServerGuid(String serverGuid);

	public void modify(SimpleDeviceDTO dto);
	/**
	 * 根据服务id和设备名称查询设备信息
	 * 
	 * @param serverGuid
	 * @param deviceName
	 * @return
	 */
	public HealthDeviceEntity findByServerGuidAndName(String serverGuid, String deviceName);

}
