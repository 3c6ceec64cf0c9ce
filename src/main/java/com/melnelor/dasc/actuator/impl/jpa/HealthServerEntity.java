/*
 * JPA entity for a monitored server. Only networkInfo is a required column. The alias, last report
 * time and handle date may stay null. Rows are stored through HealthServerRepo, and devices point
 * to a server by its guid. The class holds plain fields with getters and setters and has no logic.
 */
package com.melnelor.dasc.actuator.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class HealthServerEntity extends GUIDBaseEntity {

	private static final long serialVersionUID = -2290993254132608845L;

	@Column(nullable = false)
	private String networkInfo;

	private String alias;

	private Date lastReportTime;

	private Date handleDate;

	public String getNetworkInfo() {
		return networkInfo;
	}

	public void setNetworkInfo(String networkInfo) {
		this.networkInfo = networkInfo;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Date getLastReportTime() {
		return lastReportTime;
	}

	public void setLastReportTime(Date lastReportTime) {
		this.lastReportTime = lastReportTime;
	}

	public Date getHandleDate() {
		return handleDate;
	}

	public void setHandleDate(Date handleDate) {
		this.handleDate = handleDate;
	}

}
