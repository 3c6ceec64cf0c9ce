package com.melnelor.dasc.actuator;

/**
 * 服务器超限事件的名称
 *
 */
public enum ServerExceedName {
	/**
	 * 服务器没有上报保活数据
	 */
	NOTALIVE,
	/**
	 * 设备指标超出阈值
	 */
	INDEX_EXCEED
}
