/*
 * Declares what an agent calls: register its server, report it is alive, fetch its subscriptions,
 * and send status or over-threshold readings for a server guid.
 */
package com.melnelor.dasc.health.api;

import java.util.Collection;
import java.util.List;

/**
 * The service published to the monitoring agents of servers.
 */
public interface HealthReportPubSvc {

	void reportServerInfo(ServerInfo serverInfo);

	void reportAlive(String serverUuid);

	List<DeviceSubscribeInfo> getServerSubscribeInfo(String serverUuid);

	void reportServerStatus(Collection<? extends HealthData> healthData, String serverGuid);

	void reportExceedStatus(Collection<? extends HealthData> healthData, String serverGuid);
}
