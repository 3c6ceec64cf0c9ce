/*
 * JPA entity for an application that implements App, exposing its name and the guid of the user to
 * notify; nothing in this class sets them.
 */
package com.melnelor.dasc.authorization.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.authorization.api.App;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用实体
 *
 */
@Entity
@Table
public class AppEntity extends GUIDBaseEntity implements App {

	private static final long serialVersionUID = 8313263581297524306L;
	/**
	 * 应用名称
	 */
	private String name;
	/**
	 * 接收通知的用户的Guid
	 */
	private String notifiedUserGuid;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getNotifiedUserGuid() {
		return notifiedUserGuid;
	}
}
