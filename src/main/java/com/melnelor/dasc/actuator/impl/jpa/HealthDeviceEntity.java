/*
 * JPA entity for a monitored device that belongs to a server through serverGuid. HealthDeviceRepo
 * lists devices by that guid, alone or together with the name. Only serverGuid, name and type are
 * declared non-null columns. Apart from a default on disabled, the class holds plain fields with
 * getters and setters and has no logic.
 */
package com.melnelor.dasc.actuator.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 健康监控的设备实体
 *
 */
@Entity
@Table
public class HealthDeviceEntity extends GUIDBaseEntity {

	private static final long serialVersionUID = 7289351800137792589L;
	/**
	 * 所属机器的Guid
	 */
	@Column(nullable = false)
	private String serverGuid;
	/**
	 * 设备名称
	 */
	@Column(nullable = false)
	private String name;
	/**
	 * 描述信息
	 */
	private String desc;
	/**
	 * 设备类型
	 */
	@Column(nullable = false)
	private int type;
	/**
	 * 设备别名
	 */
	private String alias;
	
	private String indexNames;
	/**
	 * 是否禁用
	 */
	private Boolean disabled = false;
	
	/**
	 * 阈值
	 */
	private Double maxValue;
	
	private Date handleDate;
	
	private Integer handleLevel;
	
	
	public Integer getHandleLevel() {
		return handleLevel;
	}
	public void setHandleLevel(Integer handleLevel) {
		this.handleLevel = handleLevel;
	}
	public Date getHandleDate() {
		return handleDate;
	}
	public void setHandleDate(Date handleDate) {
		this.handleDate = handleDate;
	}
	public String getServerGuid() {
		return serverGuid;
	}
	public void setServerGuid(String serverGuid) {
		this.serverGuid = serverGuid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * Because type is a primitive int, it reads 0 until it is set, so an unset device still
	 * satisfies the non-null column.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getIndexNames() {
		return indexNames;
	}
	public void setIndexNames(String indexNames) {
		this.indexNames = indexNames;
	}
	/**
	 * The field starts as false on new instances, but it is a Boolean, so setDisabled(null) can
	 * make this return null. Callers that unbox it should allow for that.
	 */
	public Boolean getDisabled() {
		return disabled;
	}
	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}
	public Double getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(Double maxValue) {
		this.maxValue = maxValue;
	}
	
}
