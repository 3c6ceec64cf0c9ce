/*
 * Unit-tests the not-alive check of HealthConfigSvcImpl without Spring. Its fields are set
 * directly. A mocked config service answers from the config map, and a mocked server store returns
 * the servers handed to each check call. Published events are collected as "name severity"
 * strings. Each test fills config, may call check several times, and then asserts the whole
 * ordered list in raised.
 */
package com.melnelor.dasc.actuator.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.melnelor.dasc.actuator.ServerExceededEvent;
import com.melnelor.dasc.actuator.api.HealthServerDmn;
import com.melnelor.dasc.actuator.impl.jpa.HealthServerEntity;
import com.melnelor.dasc.config.api.ConfigSvc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules of the not-alive check, on a service whose config and servers are given here.
 */
class NotAliveRuleTest {

	HealthConfigSvcImpl svc = new HealthConfigSvcImpl();

	Map<String, Integer> config = new HashMap<>();

	/**
	 * Accumulates across every check call of one test, in publish order, so the final assertion
	 * covers all calls at once.
	 */
	List<String> raised = new ArrayList<>();

	@BeforeEach
	void setUp() {
		svc.healthEnable = "true";
		svc.configSvc = mock(ConfigSvc.class);
		// The answer reads the map at call time, so keys put between check calls take effect on
		// the next check; a key never put answers null.
		when(svc.configSvc.getIntegerValueByFullMark(anyString())).thenAnswer(call -> config.get(call.getArgument(0)));
		svc.healthServerDmn = mock(HealthServerDmn.class);
		// The cast makes any event that is not a ServerExceededEvent fail the test with a
		// ClassCastException.
		svc.applicationEventPublisher = event -> raised.add(((ServerExceededEvent) event).getServerName() + " "
				+ ((ServerExceededEvent) event).getServerity());
	}

	@Test
	void theLongestTimeoutPassedWinsWithTheSeverityOfItsPlaceInTheSortedLevels() {
		config.put("dasc.health.alarm.level1.notAlive", 300);
		config.put("dasc.health.alarm.level2.notAlive", 60);
		// With levels 300 and 60: quiet (30 s) passes neither; late (90 s) passes only 60 and is
		// expected as WARNING; gone (400 s) passes both and is expected once, as FATAL.
		check(server("quiet", 30, null), server("late", 90, null), server("gone", 400, null));
		assertThat(raised).containsExactly("late WARNING", "gone FATAL");
	}

	@Test
	void theIntervalRaisesOnceEveryNSecondsOrNever() {
		config.put("dasc.health.alarm.level1.notAlive", 2);
		// With no reportInterval, the never-handled server raises, but the one handled 100 s ago
		// does not.
		check(server("first", 10, null), server("handled", 10, 100L));
		config.put("dasc.health.alarm.level1.reportInterval", 5);
		// With interval 5, the server handled 6 s ago raises and the one handled 3 s ago does not.
		check(server("due", 10, 6L), server("recent", 10, 3L));
		config.put("dasc.health.alarm.level1.reportInterval", -1);
		// With interval -1, even a never-handled server raises nothing.
		check(server("never", 10, null));
		assertThat(raised).containsExactly("first FATAL", "due FATAL");
	}

	@Test
	void nothingIsRaisedForAServerThatNeverReportedOrWhileTheCheckIsOff() {
		config.put("dasc.health.alarm.level1.notAlive", 2);
		HealthServerEntity unreported = server("unreported", 0, null);
		unreported.setLastReportTime(null);
		check(unreported);
		svc.healthEnable = "false";
		check(server("off", 10, null));
		assertThat(raised).isEmpty();
	}

	void check(HealthServerEntity... servers) {
		when(svc.healthServerDmn.findAll()).thenReturn(Arrays.asList(servers));
		svc.cheeckServerlive();
	}

	/**
	 * Times are taken back from the current clock, so silence and handling ages are approximate;
	 * each test leaves a margin of several seconds. A null handledSecondsAgo leaves the handle
	 * date unset.
	 */
	HealthServerEntity server(String guid, long silentSeconds, Long handledSecondsAgo) {
		HealthServerEntity server = new HealthServerEntity();
		server.setGuid(guid);
		server.setLastReportTime(new Date(System.currentTimeMillis() - silentSeconds * 1000));
		if (handledSecondsAgo != null) {
			server.setHandleDate(new Date(System.currentTimeMillis() - handledSecondsAgo * 1000));
		}
		return server;
	}
}
