/*
 * Boots the application against its own in-memory H2 with the health check on, and waits for the
 * scheduled not-alive check to notice a server that reported once and then went silent. Config
 * rows go in through storeConfig, a server row with no report time is inserted by SQL, and the log
 * output captured from the event listener is polled for the expected remark.
 */
package com.melnelor.dasc.actuator.impl;

import static com.melnelor.dasc.actuator.Reports.server;
import static com.melnelor.dasc.actuator.Reports.storeConfig;
import static org.assertj.core.api.Assertions.assertThat;

import com.melnelor.dasc.actuator.api.HealthConfigSvc;
import com.melnelor.dasc.actuator.api.HealthServerDmn;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(properties = { "spring.datasource.url=jdbc:h2:mem:alive", "dasc.health.enable=true" })
@ExtendWith(OutputCaptureExtension.class)
class ServerAliveCheckTest {

	@Autowired
	HealthConfigSvc healthConfigSvc;

	@Autowired
	HealthServerDmn healthServerDmn;

	@Autowired
	JdbcTemplate jdbc;

	@Test
	void theScheduledCheckRaisesOneEventForAServerSilentPastTheLevel(CapturedOutput output) throws Exception {
		storeConfig(jdbc, "dasc.health.alarm.level1.notAlive", "2");
		storeConfig(jdbc, "dasc.health.alarm.level1.reportInterval", "0");
		// This row has no report time, and the test expects it never to appear in the output.
		jdbc.update("INSERT INTO health_server_entity (guid, network_info) VALUES ('never-srv', '[]')");
		healthConfigSvc.reportServerInfo(server("silent-srv"));

		Pattern event = Pattern.compile("【NOTALIVE】【FATAL】应用服务器【silent-srv】已经【\\d+秒】没有上报保活数据");
		// Polls every 200 ms for up to 10 s, so a slow scheduler fails the assertion below rather
		// than hanging.
		long deadline = System.currentTimeMillis() + 10000;
		while (!event.matcher(output.getOut()).find() && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
		}
		// The extra 2 s gives a repeated event time to show, because with interval 0 exactly one
		// match is expected.
		Thread.sleep(2000);
		assertThat(event.matcher(output.getOut()).results()).hasSize(1);
		assertThat(output.getOut()).doesNotContain("never-srv");
		// Raising the event is expected to record a handle date on the stored server.
		assertThat(healthServerDmn.getByGuid("silent-srv").getHandleDate()).isNotNull();
	}
}
