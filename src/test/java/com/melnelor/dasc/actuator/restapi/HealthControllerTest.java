package com.melnelor.dasc.actuator.restapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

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

	@Test
	void prepareListsTheDeviceTypes() throws Exception {
		mvc.perform(get("/health/devices/prepare"))
				.andExpect(jsonPath("$.data.types[*].type").value(contains("CPU", "MEMORY", "HARDDRIVE", "NETWORK")))
				.andExpect(jsonPath("$.data.types[*].name").value(contains("CPU", "内存", "硬盘", "网络")));
	}

	@Test
	void nodesAreAddedListedAndDeletedAndARepeatedUrlIsRefused() throws Exception {
		mvc.perform(post("/apps/health/addNode").param("guid", "node-app").param("accessUrl", "http://127.0.0.1:1/a"))
				.andExpect(status().isOk());
		String refused = rest.postForObject("/apps/health/addNode?guid=node-app&accessUrl=http://127.0.0.1:1/a", null, String.class);
		assertThat(refused).contains("应用已经存在该访问url");

		String listed = mvc.perform(get("/apps/health/listNodes").param("guid", "node-app"))
				.andExpect(jsonPath("$.data[*].nodeUrlPrefix").value(contains("http://127.0.0.1:1/a")))
				.andReturn().getResponse().getContentAsString();
		String nodeGuid = JSON.parseObject(listed).getJSONArray("data").getJSONObject(0).getString("guid");
		mvc.perform(post("/apps/health/deleteNode").param("guid", nodeGuid)).andExpect(status().isOk());
		mvc.perform(get("/apps/health/listNodes").param("guid", "node-app")).andExpect(jsonPath("$.data").isEmpty());
	}

	@Test
	void checkNotifiesTheAppsUserOfAFailingNodeOnly(CapturedOutput output) throws Exception {
		HttpServer node = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		node.createContext("/ok/h/health", exchange -> exchange.sendResponseHeaders(200, -1));
		node.createContext("/bad/h/health", exchange -> exchange.sendResponseHeaders(500, -1));
		node.start();
		String base = "http://127.0.0.1:" + node.getAddress().getPort();
		try {
			jdbc.update("INSERT INTO user_entity (guid, login_name) VALUES ('check-user', 'lisi')");
			jdbc.update("INSERT INTO app_entity (guid, name, notified_user_guid) VALUES ('check-app', '库存系统', 'check-user')");
			mvc.perform(post("/apps/health/addNode").param("guid", "check-app").param("accessUrl", base + "/ok/"));
			mvc.perform(post("/apps/health/addNode").param("guid", "check-app").param("accessUrl", base + "/bad"));
			mvc.perform(get("/h/check")).andExpect(status().isOk());
		} finally {
			node.stop(0);
		}
		assertThat(output).contains("发送消息给【lisi】：应用【库存系统】的节点【" + base + "/bad】无法访问！")
				.doesNotContain("节点【" + base + "/ok/】");
	}
}
