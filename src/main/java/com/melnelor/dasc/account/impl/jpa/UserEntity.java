/*
 * JPA entity for users that adds a login name to the guid base entity; the name can only be read,
 * never set, in this class.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户实体
 *
 */
@Entity
@Table
public class UserEntity extends GUIDBaseEntity {

	private static final long serialVersionUID = -1841452218869925374L;
	/**
	 * 登录名
	 */
	private String loginName;

	public String getLoginName() {
		return loginName;
	}
}
