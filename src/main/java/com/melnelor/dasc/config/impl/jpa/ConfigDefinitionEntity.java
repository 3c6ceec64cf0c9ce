/*
 * JPA entity for a config definition: callers find it by full mark, and stored values refer to it
 * by its guid.
 */
package com.melnelor.dasc.config.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 配置定义实体
 *
 */
@Entity
@Table
public class ConfigDefinitionEntity extends GUIDBaseEntity {

	private static final long serialVersionUID = 1960240735129860573L;
	/**
	 * 配置的全标识，如dasc.health.alarm.level1.notAlive
	 */
	private String fullMark;
}
