/*
 * A Spring application event for one server alarm, whose source is the ServerExceedName telling
 * which kind it is. Setters fill in the server, device, severity, text, result, uri and time span.
 * Only the server name, severity, remark and device name have getters, so a listener can read just
 * those. The test reads back source, severity and remark after a level-2 index report.
 */
package com.melnelor.dasc.actuator;

import com.melnelor.dasc.health.api.DeviceType;
import com.melnelor.dcc.security.auditLog.AuditLogServerity;

import org.springframework.context.ApplicationEvent;

/**
 * 服务器超限事件，来源是事件的名称
 *
 */
public class ServerExceededEvent extends ApplicationEvent {

	private static final long serialVersionUID = -4021962335447455807L;

	private String serverGuid;

	private String serverName;

	/**
	 * Spelled as the imported enum spells it; the test expects WARNING for a level-2 reading and
	 * NOTIFICATION for level 1.
	 */
	private AuditLogServerity serverity;

	private String remark;

	private String result;

	private String uri;

	/**
	 * Begin and end are plain longs; this class fixes no unit and checks no order between them.
	 */
	private long beginTime;

	private long endTime;

	private DeviceType type;

	private String deviceName;

	/**
	 * The name becomes the event's source, so getSource returns it; ApplicationEvent, like any
	 * EventObject, throws IllegalArgumentException for a null source.
	 */
	public ServerExceededEvent(ServerExceedName name) {
		super(name);
	}

	public void setServerGuid(String serverGuid) {
		this.serverGuid = serverGuid;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public AuditLogServerity getServerity() {
		return serverity;
	}

	public void setServerity(AuditLogServerity serverity) {
		this.serverity = serverity;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setType(DeviceType type) {
		this.type = type;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
