/*
 * REST controller for health monitoring. Node-URL endpoints add, list and delete application node
 * addresses through AppHealthConfigDmn. The /h/check endpoint runs the full node health check on
 * demand through HeathSvc. The server and device endpoints read and modify monitoring
 * configuration through HealthConfigSvc. Every handler returns the String built by
 * BaseController's success helper, and several handlers are marked with
 * javax.transaction.Transactional.
 */
package com.melnelor.dasc.actuator.restapi;

import com.melnelor.bdf.framework.core.controller.BaseController;
import com.melnelor.dasc.actuator.api.AppHealthConfigDmn;
import com.melnelor.dasc.actuator.api.HealthConfigSvc;
import com.melnelor.dasc.actuator.api.HeathSvc;
import com.melnelor.dasc.health.api.SimpleDeviceDTO;
import com.melnelor.dasc.health.api.SimpleServerDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "健康监控接口")
public class HealthController extends BaseController {

	@Autowired
	AppHealthConfigDmn appHealthConfigDmn;
	
	@Autowired
	HeathSvc heathSvc;
	
	@Autowired
	HealthConfigSvc healthConfigSvc;
	
	@ApiOperation("获取应用的所有访问节点访问URL")
	@RequestMapping(value = "/apps/health/listNodes", method = RequestMethod.GET)
	public String getAppNodes(@ApiParam("应用的Guid") @RequestParam String guid) {
		// Returns the node configs of the application with the given guid.
		return success(this.appHealthConfigDmn.getAppNodes(guid));
	}
	
	@ApiOperation("添加应用的访问的URL")
	@RequestMapping(value = "/apps/health/addNode", method = RequestMethod.POST)
	public String addAppNode(@ApiParam("应用的Guid") @RequestParam String guid,
			@ApiParam("应用节点访问url") @RequestParam String accessUrl) {
		// Stores a node prefix; the health check later appends its suffix to this prefix.
		this.appHealthConfigDmn.addAppNode(guid, accessUrl);
		return success();
	}
	
	@ApiOperation("删除应用访问URL")
	@RequestMapping(value = "/apps/health/deleteNode", method = RequestMethod.POST)
	@Transactional
	public String deleteAppNode(@ApiParam("应用访问Url配置对应的Guid") @RequestParam String guid) {
		this.appHealthConfigDmn.deleteAppNode(guid);
		return success();
	}

	/**
	 * The request blocks until every configured node has been checked and every failure has been
	 * notified. The caller gets success even when nodes are down, because failures are reported
	 * only through the message senders.
	 */
	@RequestMapping(value = "/h/check", method = RequestMethod.GET)
	public String checkHealth() {
		this.heathSvc.checkAppHealth();
		return success();
	}
	
	/**
	 * Spring injects this dependency through both the field and this setter, so either path
	 * supplies the same bean.
	 */
	@Autowired
	public void setAppHealthConfigDmn(AppHealthConfigDmn appHealthConfigDmn) {
		this.appHealthConfigDmn = appHealthConfigDmn;
	}
	
	@Autowired
	public void setHeathSvc(HeathSvc heathSvc) {
		this.heathSvc = heathSvc;
	}
	
	@ApiOperation("列出可监控的服务器")
	@RequestMapping(value = "/health/servers/list", method = RequestMethod.GET)
	@Transactional
	public String listServers() {
		return success(this.healthConfigSvc.listServers());
	}
	
	@ApiOperation("获取可监控服务器的信息")
	@RequestMapping(value = "/health/servers/get", method = RequestMethod.GET)
	@Transactional
	public String loadServerInfo(@ApiParam("可监控服务器的guid") @RequestParam String guid) {
		return success(this.healthConfigSvc.loadServerInfo(guid));
	}
	
	@ApiOperation("修改可监控服务器的信息")
	@RequestMapping(value = "/health/servers/modify", method = RequestMethod.POST)
	@Transactional
	public String modifyServerInfo(@ApiParam("可监控服务器的guid") @RequestBody SimpleServerDTO dto) {
		this.healthConfigSvc.modifyServerInfo(dto);
		return success();
	}
	
	@ApiOperation("获取设备列表")
	@RequestMapping(value = "/health/devices/list", method = RequestMethod.GET)
	@Transactional
	public String listDevices(@ApiParam("设备的guid")@RequestParam String serverGuid) {
		return success(this.healthConfigSvc.listDevicesOfServer(serverGuid));
	}
	
	@ApiOperation("修改获取设备的信息")
	@RequestMapping(value = "/health/devices/get", method = RequestMethod.GET)
	@Transactional
	public String loadDeviceInfo(@ApiParam("可监控服务器的guid") @RequestParam String guid) {
		return success(this.healthConfigSvc.loadDeviceInfo(guid));
	}
	
	@ApiOperation("修改设备的信息")
	@RequestMapping(value = "/health/devices/modify", method = RequestMethod.POST)
	@Transactional
	public String modifyDeviceInfo(@ApiParam("设备的对象") @RequestBody SimpleDeviceDTO dto) {
		this.healthConfigSvc.modifyDeviceInfo(dto);
		return success();
	}
	
	@ApiOperation("修改设备信息准备")
	@RequestMapping(value = "/health/devices/prepare", method = RequestMethod.GET)
	@Deprecated
	public String modifyDevicePrepare() {
		return success(this.healthConfigSvc.prepare(), true);
	}
}
