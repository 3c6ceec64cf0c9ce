package com.melnelor.dasc.actuator.restapi;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:dasc")
@AutoConfigureMockMvc
class HealthControllerTest {

	@Autowired
	MockMvc mvc;

	@Test
	void prepareListsTheDeviceTypes() throws Exception {
		mvc.perform(get("/health/devices/prepare"))
				.andExpect(jsonPath("$.data.types[*].type").value(contains("CPU", "MEMORY", "HARDDRIVE", "NETWORK")))
				.andExpect(jsonPath("$.data.types[*].name").value(contains("CPU", "内存", "硬盘", "网络")));
	}
}
