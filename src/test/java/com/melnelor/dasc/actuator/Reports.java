package com.melnelor.dasc.actuator;

import com.melnelor.dasc.health.api.DeviceType;
import com.melnelor.dasc.health.api.HealthData;
import com.melnelor.dasc.health.api.HealthDevice;
import com.melnelor.dasc.health.api.HealthIndex;
import com.melnelor.dasc.health.api.ServerInfo;
import com.melnelor.dasc.health.api.SimpleNetCardInfo;

import java.util.Arrays;
import java.util.Collections;

/**
 * Builds what an agent reports, for the tests.
 */
public class Reports {

	public static ServerInfo server(String identity, HealthDevice... devices) {
		SimpleNetCardInfo card = new SimpleNetCardInfo();
		card.setName("eth0");
		card.setIp("127.0.0.1");
		ServerInfo server = new ServerInfo();
		server.setIdentity(identity);
		server.setNetCardInfo(Collections.singletonList(card));
		server.setAvailableIndexes(Arrays.asList(devices));
		return server;
	}

	public static HealthDevice device(String name, DeviceType type, String... indexNames) {
		HealthDevice device = new HealthDevice();
		device.setName(name);
		device.setDesc(name + " desc");
		device.setType(type);
		device.setIndexNames(Arrays.asList(indexNames));
		return device;
	}

	public static HealthData data(String name, DeviceType type, HealthIndex... indexes) {
		HealthData data = new HealthData();
		data.setName(name);
		data.setType(type);
		data.setIndexes(Arrays.asList(indexes));
		return data;
	}

	public static HealthIndex index(String name, double value, String unit, int overIndecatorType) {
		HealthIndex index = new HealthIndex();
		index.setName(name);
		index.setValue(value);
		index.setUnit(unit);
		index.setOverIndecatorType(overIndecatorType);
		return index;
	}
}
