package com.melnelor.dasc.health.api;

/**
 * The transfer form of ServerInfo.
 */
public class ServerInfoDTO extends ServerInfo {

	/**
	 * Adds no fields of its own to ServerInfo.
	 */
	private static final long serialVersionUID = 7753360842519031904L;
}
