/*
 * Declares the contract for health monitoring: three threshold levels plus a duration for each of
 * cpu, hd, mm and nc, listing, loading and changing servers and their devices, and the report
 * entry points. HealthReportPubSvcImpl forwards its calls here unchanged. The methods for servers
 * and devices are backed by the HealthServerDmn and HealthDeviceDmn domain types, whose modify
 * methods take the same DTO types as modifyServerInfo and modifyDeviceInfo.
 */
package com.melnelor.dasc.actuator.api;

import com.melnelor.dasc.actuator.impl.DascSimpleDeviceDTO;
import com.melnelor.dasc.actuator.impl.jpa.HealthServerEntity;
import com.melnelor.dasc.health.api.DeviceSubscribeInfo;
import com.melnelor.dasc.health.api.HealthData;
import com.melnelor.dasc.health.api.ServerInfo;
import com.melnelor.dasc.health.api.SimpleDeviceDTO;
import com.melnelor.dasc.health.api.SimpleServerDTO;

import java.util.Collection;
import java.util.List;

public interface HealthConfigSvc {

	public double getCpuTopThreshold1();

	public double getCpuTopThreshold2();

	public double getCpuTopThreshold3();

	public int getCpuDuration();

	public double getHdTopThreshold1();

	public double getHdTopThreshold2();

	public double getHdTopThreshold3();

	public int getHdDuration();

	public double getMmTopThreshold1();

	public double getMmTopThreshold2();

	public double getMmTopThreshold3();

	public int getMmDuration();

	public double getNcTopThreshold1();

	public double getNcTopThreshold2();

	public double getNcTopThreshold3();

	public int getNcDuration();

	List<ServerInfo> listServers();

	public HealthServerEntity loadServerInfo(String serverGuid);

	public void modifyServerInfo(SimpleServerDTO server);

	Collection<DascSimpleDeviceDTO> listDevicesOfServer(String serverGuid);

	public SimpleDeviceDTO loadDeviceInfo(String deviceGuid);

	public void modifyDeviceInfo(SimpleDeviceDTO device);

	String prepare();

	void reportServerInfo(ServerInfo serverInfo);

	void reportAlive(String serverUuid);

	List<DeviceSubscribeInfo> getServerSubscribeInfo(String serverUuid);

	/**
	 * The publisher's reportExceedStatus reaches this method, while its reportServerStatus reaches
	 * the next one, so the two kinds of report take separate paths.
	 */
	void handleExceedStatus(Collection<? extends HealthData> healthData, String serverGuid);

	void reportServerStatus(Collection<? extends HealthData> healthData, String serverGuid);
}
