/*
 * Test builders for what an agent sends: a server with one fixed network card and the given
 * devices, a device with index names, a device's readings, and one reading. storeConfig writes a
 * definition row and a value row straight into the tables, so ConfigSvc finds them by full mark.
 */
package com.melnelor.dasc.actuator;

import com.melnelor.dasc.health.api.DeviceType;
import com.melnelor.dasc.health.api.HealthData;
import com.melnelor.dasc.health.api.HealthDevice;
import com.melnelor.dasc.health.api.HealthIndex;
import com.melnelor.dasc.health.api.ServerInfo;
import com.melnelor.dasc.health.api.SimpleNetCardInfo;

import java.util.Arrays;
import java.util.Collections;

import org.springframework.jdbc.core.JdbcTemplate;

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
		// Derived from the name, e.g. "cpu0 desc"; a test replaces it to check that a second
		// report updates it.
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

	/**
	 * Stores a config value as the README tells a user to, the definition's guid being its full mark.
	 */
	public static void storeConfig(JdbcTemplate jdbc, String fullMark, String value) {
		// Deleting both rows first lets a test store the same mark again, e.g. 60, then -1, then
		// 0, without a duplicate guid.
		jdbc.update("DELETE FROM config_value_entity WHERE definition_guid = ?", fullMark);
		jdbc.update("DELETE FROM config_definition_entity WHERE guid = ?", fullMark);
		// The guid is the full mark itself, so the value row's definition_guid can be that same
		// string.
		jdbc.update("INSERT INTO config_definition_entity (guid, full_mark) VALUES (?, ?)", fullMark, fullMark);
		// The column name is quoted so that H2 does not read it as the SQL keyword VALUE.
		jdbc.update("INSERT INTO config_value_entity (guid, definition_guid, \"value\") VALUES (?, ?, ?)", fullMark, fullMark, value);
	}
}
