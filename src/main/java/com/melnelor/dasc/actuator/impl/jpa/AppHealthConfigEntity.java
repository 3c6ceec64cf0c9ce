/*
 * JPA entity for one access node of an application, holding the owning application's guid and the
 * url prefix the node is reached at. Both are plain strings that this class does not validate.
 */
package com.melnelor.dasc.actuator.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用访问节点实体
 *
 */
@Entity
@Table
public class AppHealthConfigEntity extends GUIDBaseEntity {

	private static final long serialVersionUID = 3520975546395371630L;
	/**
	 * 所属应用的Guid
	 */
	private String appGuid;
	/**
	 * 节点访问url前缀
	 */
	private String nodeUrlPrefix;

	public String getAppGuid() {
		return appGuid;
	}
	public void setAppGuid(String appGuid) {
		this.appGuid = appGuid;
	}
	public String getNodeUrlPrefix() {
		return nodeUrlPrefix;
	}
	public void setNodeUrlPrefix(String nodeUrlPrefix) {
		this.nodeUrlPrefix = nodeUrlPrefix;
	}
}
