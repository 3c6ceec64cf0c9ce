/*
 * Drives the health REST endpoints through MockMvc, and through TestRestTemplate on the real port
 * where an error body is read as a string. Everything runs against an in-memory H2 shared by all
 * tests here, so each test uses its own guids. Servers and devices are created by calling
 * HealthConfigSvc with the Reports builders, and apps and users are inserted by SQL. Node checks
 * hit a JDK HttpServer on a loopback port, and messages to users are read from captured output,
 * where LogMessageSender logs them.
 */
package com.melnelor.dasc.actuator.restapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import static com.melnelor.dasc.actuator.Reports.data;
import static com.melnelor.dasc.actuator.Reports.device;
import static com.melnelor.dasc.actuator.Reports.index;
import static com.melnelor.dasc.actuator.Reports.server;
import static com.melnelor.dasc.health.api.DeviceType.CPU;
import static com.melnelor.dasc.health.api.DeviceType.MEMORY;

import com.alibaba.fastjson.JSON;
import com.melnelor.dasc.actuator.api.HealthConfigSvc;
import com.melnelor.dasc.actuator.api.HealthDeviceDmn;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * A random port is needed because TestRestTemplate sends real HTTP requests.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT, properties = "spring.datasource.url=jdbc:h2:mem:dasc")
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class HealthControllerTest {

	@Autowired
	MockMvc mvc;

	@Autowired
	TestRestTemplate rest;

	@Autowired
	JdbcTemplate jdbc;

	@Autowired
	HealthConfigSvc healthConfigSvc;

	@Autowired
	HealthDeviceDmn healthDeviceDmn;

	@Test
	void prepareListsTheDeviceTypes() throws Exception {
		// The contains matcher requires this exact order and count of types.
		mvc.perform(get("/health/devices/prepare"))
				.andExpect(jsonPath("$.data.types[*].type").value(contains("CPU", "MEMORY", "HARDDRIVE", "NETWORK")))
				.andExpect(jsonPath("$.data.types[*].name").value(contains("CPU", "内存", "硬盘", "网络")));
	}

	@Test
	void nodesAreAddedListedAndDeletedAndARepeatedUrlIsRefused() throws Exception {
		mvc.perform(post("/apps/health/addNode").param("guid", "node-app").param("accessUrl", "http://127.0.0.1:1/a"))
				.andExpect(status().isOk());
		// Adding the same guid and url a second time is expected to answer a refusal message in
		// the body rather than add a second node.
		String refused = rest.postForObject("/apps/health/addNode?guid=node-app&accessUrl=http://127.0.0.1:1/a", null, String.class);
		assertThat(refused).contains("应用已经存在该访问url");

		String listed = mvc.perform(get("/apps/health/listNodes").param("guid", "node-app"))
				.andExpect(jsonPath("$.data[*].nodeUrlPrefix").value(contains("http://127.0.0.1:1/a")))
				.andReturn().getResponse().getContentAsString();
		// A node's guid is generated, so it is read back from the listing before deleting.
		String nodeGuid = JSON.parseObject(listed).getJSONArray("data").getJSONObject(0).getString("guid");
		mvc.perform(post("/apps/health/deleteNode").param("guid", nodeGuid)).andExpect(status().isOk());
		mvc.perform(get("/apps/health/listNodes").param("guid", "node-app")).andExpect(jsonPath("$.data").isEmpty());
	}

	@Test
	void checkNotifiesTheAppsUserOfAFailingNodeOnly(CapturedOutput output) throws Exception {
		// Port 0 lets the system choose a free port; the actual port is read back into base.
		HttpServer node = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A length of -1 sends the status with no body.
		node.createContext("/ok/h/health", exchange -> exchange.sendResponseHeaders(200, -1));
		node.createContext("/bad/h/health", exchange -> exchange.sendResponseHeaders(500, -1));
		node.start();
		String base = "http://127.0.0.1:" + node.getAddress().getPort();
		try {
			jdbc.update("INSERT INTO user_entity (guid, login_name) VALUES ('check-user', 'lisi')");
			jdbc.update("INSERT INTO app_entity (guid, name, notified_user_guid) VALUES ('check-app', '库存系统', 'check-user')");
			// The ok node is registered with a trailing slash and is expected to pass, so the
			// checker must reach /ok/h/health from that prefix. The bad node answers 500, and
			// nothing listens on port 1, so both are expected to fail.
			mvc.perform(post("/apps/health/addNode").param("guid", "check-app").param("accessUrl", base + "/ok/"));
			mvc.perform(post("/apps/health/addNode").param("guid", "check-app").param("accessUrl", base + "/bad"));
			mvc.perform(post("/apps/health/addNode").param("guid", "check-app").param("accessUrl", "http://127.0.0.1:1/down"));
			mvc.perform(get("/h/check")).andExpect(status().isOk());
		} finally {
			// Stopping in finally frees the port even when a request above throws; 0 means no wait
			// for open exchanges.
			node.stop(0);
		}
		// Failures are sent to the login name of the app's notified user; the passing node must
		// not be mentioned.
		assertThat(output).contains("发送消息给【lisi】：应用【库存系统】的节点【" + base + "/bad】无法访问！")
				.contains("发送消息给【lisi】：应用【库存系统】的节点【http://127.0.0.1:1/down】无法访问！")
				.doesNotContain("节点【" + base + "/ok/】");
	}

	@Test
	void serversAreListedShownAndRenamed() throws Exception {
		healthConfigSvc.reportServerInfo(server("rest-srv"));
		// A JSONPath filter yields an array, hence contains even for one server.
		mvc.perform(get("/health/servers/list"))
				.andExpect(jsonPath("$.data[?(@.identity=='rest-srv')].alias").value(contains("rest-srv")))
				.andExpect(jsonPath("$.data[?(@.identity=='rest-srv')].netCardInfo[0].ip").value(contains("127.0.0.1")));

		mvc.perform(post("/health/servers/modify").contentType(MediaType.APPLICATION_JSON).content("{\"guid\":\"rest-srv\",\"alias\":\"主库\"}"))
				.andExpect(status().isOk());
		mvc.perform(get("/health/servers/get").param("guid", "rest-srv")).andExpect(jsonPath("$.data.alias").value("主库"));
		// An empty alias is expected to fall back to the server's own identity.
		mvc.perform(post("/health/servers/modify").contentType(MediaType.APPLICATION_JSON).content("{\"guid\":\"rest-srv\",\"alias\":\"\"}"));
		mvc.perform(get("/health/servers/get").param("guid", "rest-srv")).andExpect(jsonPath("$.data.alias").value("rest-srv"));
	}

	@Test
	void devicesAreListedWithTheirStatusShownAndChanged() throws Exception {
		// Devices are reported as mem, cpu1, cpu0 but expected to be listed as cpu0, cpu1, mem.
		healthConfigSvc.reportServerInfo(server("dev-srv", device("mem", MEMORY, "usage"), device("cpu1", CPU, "usage"),
				device("cpu0", CPU, "usage")));
		// Only cpu1 gets a reading, usage 35 %; it is data[1] in the list, and 100 − 35 gives the
		// expected available 65 %.
		healthConfigSvc.reportServerStatus(Arrays.asList(data("cpu1", CPU, index("usage", 35, "%", 0))), "dev-srv");
		mvc.perform(get("/health/devices/list").param("serverGuid", "dev-srv"))
				.andExpect(jsonPath("$.data[*].name").value(contains("cpu0", "cpu1", "mem")))
				.andExpect(jsonPath("$.data[*].alias").value(contains("cpu0", "cpu1", "mem")))
				.andExpect(jsonPath("$.data[*].typeName").value(contains("CPU", "CPU", "内存")))
				.andExpect(jsonPath("$.data[1].usage").value("35 %"))
				.andExpect(jsonPath("$.data[1].availablePercent").value("65 %"));

		// Device guids are generated, so this one is looked up by server and name.
		String guid = healthDeviceDmn.findByServerGuidAndName("dev-srv", "mem").getGuid();
		mvc.perform(post("/health/devices/modify").contentType(MediaType.APPLICATION_JSON)
				.content("{\"guid\":\"" + guid + "\",\"alias\":\"内存条\",\"maxValue\":16,\"disabled\":true}"))
				.andExpect(status().isOk());
		// The name is expected to stay mem while the alias changes; the maxValue sent as 16 reads
		// back as 16.0.
		mvc.perform(get("/health/devices/get").param("guid", guid))
				.andExpect(jsonPath("$.data.alias").value("内存条"))
				.andExpect(jsonPath("$.data.maxValue").value(16.0))
				.andExpect(jsonPath("$.data.disabled").value(true))
				.andExpect(jsonPath("$.data.name").value("mem"));
	}

	@Test
	void anUnknownGuidAnswersAnErrorNamingTheEntity() {
		// loadByGuid throws a BusinessException formatted as entity name plus guid plus 不存在, and
		// the body is expected to carry that text for both the server and the device endpoints.
		assertThat(rest.getForObject("/health/servers/get?guid=none", String.class)).contains("DASC存储【none】不存在");
		assertThat(rest.getForObject("/health/devices/get?guid=none", String.class)).contains("指标监控描述【none】不存在");
	}
}
