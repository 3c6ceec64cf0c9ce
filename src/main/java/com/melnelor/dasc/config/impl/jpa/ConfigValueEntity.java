/*
 * JPA entity for a stored config value tied to its definition by guid; the value stays raw text
 * until ConfigSvcImpl trims and parses it.
 */
package com.melnelor.dasc.config.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 配置值实体
 *
 */
@Entity
@Table
public class ConfigValueEntity extends GUIDBaseEntity {

	private static final long serialVersionUID = -3355297066424713185L;
	/**
	 * 所属配置定义的Guid
	 */
	private String definitionGuid;
	/**
	 * 配置值
	 */
	private String value;

	public String getValue() {
		return value;
	}
}
