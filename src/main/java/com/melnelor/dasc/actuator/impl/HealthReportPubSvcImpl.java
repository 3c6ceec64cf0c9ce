/*
 * Publishes health reporting under the bean name healthReportPubSvc by forwarding each call
 * unchanged to HealthConfigSvc. Each method carries a CheckPoint annotation with types 8 and an
 * allowedSeries value. reportAlive is the only method marked Advance; the others are marked
 * Ultimate. The class keeps no state of its own beyond the injected HealthConfigSvc.
 */
package com.melnelor.dasc.actuator.impl;

import com.melnelor.dasc.actuator.api.HealthConfigSvc;
import com.melnelor.dasc.health.api.DeviceSubscribeInfo;
import com.melnelor.dasc.health.api.HealthData;
import com.melnelor.dasc.health.api.HealthReportPubSvc;
import com.melnelor.dasc.health.api.ServerInfo;
import com.melnelor.dasc.restaurant.tracer.CheckPoint;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("healthReportPubSvc")
public class HealthReportPubSvcImpl implements HealthReportPubSvc {
	@Autowired
	HealthConfigSvc healthConfigSvc;

	@Override
	@CheckPoint(types = 8, allowedSeries = "Ultimate")
	public void reportServerInfo(ServerInfo serverInfo) {
		healthConfigSvc.reportServerInfo(serverInfo);
	}

	@Override
	@CheckPoint(types = 8, allowedSeries = "Advance")
	public void reportAlive(String serverUuid) {
		healthConfigSvc.reportAlive(serverUuid);
	}

	@Override
	@CheckPoint(types = 8, allowedSeries = "Ultimate")
	public List<DeviceSubscribeInfo> getServerSubscribeInfo(String serverUuid) {

		return healthConfigSvc.getServerSubscribeInfo(serverUuid);
	}

	@Override
	@CheckPoint(types = 8, allowedSeries = "Ultimate")
	public void reportServerStatus(Collection<? extends HealthData> healthData,
			String serverGuid) {
		healthConfigSvc.reportServerStatus(healthData, serverGuid);
	}

	@Override
	@CheckPoint(types = 8, allowedSeries = "Ultimate")
	public void reportExceedStatus(Collection<? extends HealthData> healthData,
			String serverGuid) {
		// The name changes at this hop: the interface method is reportExceedStatus, but it reaches
		// handleExceedStatus in HealthConfigSvc.
		healthConfigSvc.handleExceedStatus(healthData, serverGuid);
	}

}
