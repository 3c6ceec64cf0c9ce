/*
 * Integration tests that boot the whole application on an in-memory H2 database. They drive
 * HealthConfigSvc through registration, alive reports, subscriptions, status storage and
 * over-threshold handling, then check the stored rows and the recorded ServerExceededEvents.
 * HealthReportPubSvc is only checked for refusing registration without a licence. All tests share
 * one context and database, so each uses its own server guid. Stored config values outlive a test,
 * which is why the interval test resets its value in finally.
 */
package com.melnelor.dasc.actuator.impl;

import static com.melnelor.dasc.actuator.Reports.data;
import static com.melnelor.dasc.actuator.Reports.device;
import static com.melnelor.dasc.actuator.Reports.index;
import static com.melnelor.dasc.actuator.Reports.server;
import static com.melnelor.dasc.actuator.Reports.storeConfig;
import static com.melnelor.dasc.health.api.DeviceType.CPU;
import static com.melnelor.dasc.health.api.DeviceType.MEMORY;
import static com.melnelor.dasc.health.api.DeviceType.NETWORK;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.actuator.ServerExceedName;
import com.melnelor.dasc.actuator.ServerExceededEvent;
import com.melnelor.dasc.actuator.api.HealthConfigSvc;
import com.melnelor.dasc.actuator.api.HealthDeviceDmn;
import com.melnelor.dasc.actuator.api.HealthDeviceStatusDmn;
import com.melnelor.dasc.actuator.api.HealthServerDmn;
import com.melnelor.dasc.actuator.impl.jpa.HealthDeviceEntity;
import com.melnelor.dasc.actuator.impl.jpa.HealthDeviceStatusEntity;
import com.melnelor.dasc.actuator.impl.jpa.HealthServerEntity;
import com.melnelor.dasc.health.api.DeviceSubscribeInfo;
import com.melnelor.dasc.health.api.HealthData;
import com.melnelor.dasc.health.api.HealthDevice;
import com.melnelor.dasc.health.api.HealthReportPubSvc;
import com.melnelor.dcc.security.auditLog.AuditLogServerity;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;

/**
 * The property swaps the datasource for an in-memory H2 database, so the raw SQL in
 * Reports.storeConfig runs against H2.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT, properties = "spring.datasource.url=jdbc:h2:mem:dasc")
@AutoConfigureMockMvc
@RecordApplicationEvents
class HealthConfigSvcImplTest {

	@Autowired
	HealthConfigSvc healthConfigSvc;

	@Autowired
	HealthReportPubSvc healthReportPubSvc;

	@Autowired
	HealthServerDmn healthServerDmn;

	@Autowired
	HealthDeviceDmn healthDeviceDmn;

	@Autowired
	HealthDeviceStatusDmn healthDeviceStatusDmn;

	@Autowired
	JdbcTemplate jdbc;

	@Autowired
	ApplicationEvents events;

	@Test
	void theAgentsEntryIsRefusedWithoutALicenceAndStoresNothing() {
		// The agent-facing service refuses without a licence, and the lookup that follows shows
		// the server was not saved.
		assertThatThrownBy(() -> healthReportPubSvc.reportServerInfo(server("licence-srv", device("cpu0", CPU, "usage"))))
				.isInstanceOf(BusinessException.class);
		assertThat(healthServerDmn.getByGuid("licence-srv")).isNull();
	}

	@Test
	void aSecondReportUpdatesTheSameServerAndDevices() {
		// The first report creates the server and its device; the id is kept to prove the second
		// report updates the row rather than recreating it.
		healthConfigSvc.reportServerInfo(server("info-srv", device("cpu0", CPU, "usage")));
		Integer firstId = healthDeviceDmn.findByServerGuidAndName("info-srv", "cpu0").getId();
		HealthDevice changed = device("cpu0", CPU, "usage", "used");
		changed.setDesc("changed");
		// The second report changes cpu0's description and index names and adds a memory device,
		// giving two devices.
		healthConfigSvc.reportServerInfo(server("info-srv", changed, device("mem", MEMORY, "usage")));

		assertThat(healthServerDmn.getByGuid("info-srv").getNetworkInfo()).contains("127.0.0.1");
		assertThat(healthDeviceDmn.findByServerGuid("info-srv")).hasSize(2);
		HealthDeviceEntity cpu = healthDeviceDmn.findByServerGuidAndName("info-srv", "cpu0");
		assertThat(cpu.getId()).isEqualTo(firstId);
		assertThat(cpu.getDesc()).isEqualTo("changed");
		// Index names come back as a JSON array string, not as a list.
		assertThat(cpu.getIndexNames()).isEqualTo("[\"usage\",\"used\"]");
		// The entity stores the int value of the type, 1 for CPU.
		assertThat(cpu.getType()).isEqualTo(CPU.getValue());
	}

	@Test
	void aliveMovesTheLastReportTimeClearsTheAlarmAndIgnoresAnUnknownServer() {
		healthConfigSvc.reportServerInfo(server("alive-srv"));
		HealthServerEntity server = healthServerDmn.getByGuid("alive-srv");
		// Both dates are moved back to the epoch so the alive report's effect on each can be seen.
		server.setLastReportTime(new Date(0));
		server.setHandleDate(new Date(0));
		healthServerDmn.save(server);

		healthConfigSvc.reportAlive("alive-srv");
		// An unknown guid must be ignored, with no exception and no server created.
		healthConfigSvc.reportAlive("unknown-srv");
		assertThat(healthServerDmn.getByGuid("alive-srv").getLastReportTime()).isAfter(new Date(0));
		assertThat(healthServerDmn.getByGuid("alive-srv").getHandleDate()).isNull();
		assertThat(healthServerDmn.getByGuid("unknown-srv")).isNull();
	}

	@Test
	void subscriptionsTakeTheStoredConfigBeforeThePropertiesAndSkipDisabledDevices() {
		// Only the first CPU threshold is stored, so 55 wins, while 70, 80 and the duration come
		// from the properties.
		storeConfig(jdbc, "dasc.health.cpu.topThreshold1", "55");
		healthConfigSvc.reportServerInfo(server("sub-srv", device("cpu0", CPU, "usage"), device("mem", MEMORY, "usage")));
		HealthDeviceEntity memory = healthDeviceDmn.findByServerGuidAndName("sub-srv", "mem");
		// Disabling memory must drop it from the subscriptions, leaving cpu0 as the single entry.
		memory.setDisabled(true);
		healthDeviceDmn.save(memory);

		List<DeviceSubscribeInfo> infos = healthConfigSvc.getServerSubscribeInfo("sub-srv");
		assertThat(infos).singleElement().satisfies(info -> {
			assertThat(info.getName()).isEqualTo("cpu0");
			assertThat(info.getIndexName()).isEqualTo("usage");
			assertThat(info.getType()).isEqualTo(CPU);
			assertThat(new double[] { info.getTop1Threshold(), info.getTop2Threshold(), info.getTop3Threshold() })
					.containsExactly(55, 70, 80);
			assertThat(info.getDuration()).isEqualTo(3000);
			assertThat(info.getDurationUnit()).isEqualTo("SECONDS");
		});
	}

	@Test
	void statusesAreWorkedOutFromWhatIsReported() {
		healthConfigSvc.reportServerInfo(server("status-srv", device("cpu0", CPU, "usage"), device("mem", MEMORY, "usage"),
				device("eth0", NETWORK, "thruput")));
		// Each registered device sends readings; "unregistered" is a device name this server never
		// registered.
		healthConfigSvc.reportServerStatus(Arrays.asList(
				data("cpu0", CPU, index("usage", 35, "%", 0)),
				data("mem", MEMORY, index("usage", 25, "%", 0), index("max", 8, "GB", 0)),
				data("eth0", NETWORK, index("thruput", 3, "MB/s", 0)),
				data("unregistered", CPU, index("usage", 50, "%", 0))), "status-srv");

		// CPU usage 35 % with no max reported gives used 35 %, max 100 %, usage 35 %, and 100 − 35
		// = 65 % available, both as value and as percent.
		assertThat(status("cpu0")).containsExactly("35 %", "100 %", "35 %", "65 %", "65 %");
		// Memory at 25 % of 8 GB gives used 8 × 0.25 = 2 GB, available 8 − 2 = 6 GB, and 100 − 25
		// = 75 %.
		assertThat(status("mem")).containsExactly("2 GB", "8 GB", "25 %", "6 GB", "75 %");
		// A network device with only a thruput reading gets no status row.
		assertThat(healthDeviceStatusDmn.findByDeviceGuid(healthDeviceDmn.findByServerGuidAndName("status-srv", "eth0").getGuid()))
				.isNull();
	}

	@Test
	void anIndexOverALevelRaisesAnEventAndStoresTheLevel() {
		healthConfigSvc.reportServerInfo(server("exceed-srv", device("cpu0", CPU, "usage")));
		// Called on HealthConfigSvc directly, with the reading marked level 2 through
		// overIndecatorType.
		healthConfigSvc.handleExceedStatus(Arrays.asList(data("cpu0", CPU, index("usage", 75.5, "%", 2))), "exceed-srv");

		assertThat(events.stream(ServerExceededEvent.class)).singleElement().satisfies(event -> {
			assertThat(event.getSource()).isEqualTo(ServerExceedName.INDEX_EXCEED);
			assertThat(event.getServerity()).isEqualTo(AuditLogServerity.WARNING);
			// The remark names device, index, value with unit and level in a fixed Chinese
			// template.
			assertThat(event.getRemark()).isEqualTo("设备【cpu0】的指标【usage】的值为【75.5 %】超出【2级】阈值");
		});
		HealthDeviceEntity device = healthDeviceDmn.findByServerGuidAndName("exceed-srv", "cpu0");
		// The device keeps the level it raised and when it did so, and later reports are checked
		// against these.
		assertThat(device.getHandleLevel()).isEqualTo(2);
		assertThat(device.getHandleDate()).isNotNull();
	}

	@Test
	void aRaisedLevelIsNotRaisedAgainAtOnceWhileAHigherLevelIs() {
		healthConfigSvc.reportServerInfo(server("filter-srv", device("cpu0", CPU, "usage")));
		List<HealthData> level1 = Arrays.asList(data("cpu0", CPU, index("usage", 65, "%", 1)));
		healthConfigSvc.handleExceedStatus(level1, "filter-srv");
		// The repeated level-1 report raises nothing, because level 1 was just raised and no
		// interval is set.
		healthConfigSvc.handleExceedStatus(level1, "filter-srv");
		// This report carries level 2 on usage and level 3 on other, yet adds just one event, a
		// WARNING.
		healthConfigSvc.handleExceedStatus(Arrays.asList(data("cpu0", CPU, index("usage", 75, "%", 2), index("other", 99, "%", 3))),
				"filter-srv");

		assertThat(events.stream(ServerExceededEvent.class)).extracting(ServerExceededEvent::getServerity)
				.containsExactly(AuditLogServerity.NOTIFICATION, AuditLogServerity.WARNING);
	}

	@Test
	void aRaisedLevelIsRaisedAgainOnlyOnceItsIntervalHasPassed() {
		healthConfigSvc.reportServerInfo(server("interval-srv", device("cpu0", CPU, "usage")));
		List<HealthData> level1 = Arrays.asList(data("cpu0", CPU, index("usage", 65, "%", 1)));
		try {
			// With an interval of 60 seconds, a raise 30 s ago blocks the event and one 90 s ago
			// lets it through.
			storeConfig(jdbc, "dasc.health.alarm.level1.reportInterval", "60");
			raisedSecondsAgo("interval-srv", 30);
			healthConfigSvc.handleExceedStatus(level1, "interval-srv");
			assertThat(events.stream(ServerExceededEvent.class)).isEmpty();
			raisedSecondsAgo("interval-srv", 90);
			healthConfigSvc.handleExceedStatus(level1, "interval-srv");
			assertThat(events.stream(ServerExceededEvent.class)).hasSize(1);

			// With -1, the same raise from 90 s ago stays blocked and the count remains 1.
			storeConfig(jdbc, "dasc.health.alarm.level1.reportInterval", "-1");
			raisedSecondsAgo("interval-srv", 90);
			healthConfigSvc.handleExceedStatus(level1, "interval-srv");
			assertThat(events.stream(ServerExceededEvent.class)).hasSize(1);
		} finally {
			// Reset to 0 for later tests; finally runs even when an assertion above fails.
			storeConfig(jdbc, "dasc.health.alarm.level1.reportInterval", "0");
		}
	}

	/**
	 * Marks cpu0 as raised at level 1 the given seconds ago; 1000L keeps the product in long
	 * arithmetic, e.g. 90 s gives 90000 ms.
	 */
	void raisedSecondsAgo(String serverGuid, int seconds) {
		HealthDeviceEntity device = healthDeviceDmn.findByServerGuidAndName(serverGuid, "cpu0");
		device.setHandleLevel(1);
		device.setHandleDate(new Date(System.currentTimeMillis() - seconds * 1000L));
		healthDeviceDmn.save(device);
	}

	/**
	 * Returns the five status texts of a device on status-srv in a fixed order: used, max, usage,
	 * available value, available percent.
	 */
	List<String> status(String deviceName) {
		HealthDeviceStatusEntity status = healthDeviceStatusDmn
				.findByDeviceGuid(healthDeviceDmn.findByServerGuidAndName("status-srv", deviceName).getGuid());
		return Arrays.asList(status.getUsed(), status.getMax(), status.getUsage(), status.getAvailableValue(), status.getAvailablePercent());
	}
}
