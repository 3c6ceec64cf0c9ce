package com.melnelor.dasc.health.api;

import java.io.Serializable;

/**
 * One network card of a server.
 */
public class SimpleNetCardInfo implements Serializable {

	private static final long serialVersionUID = -8217659330416262716L;

	private String name;

	private String ip;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * This IP is what the tests find in the server's network info.
	 */
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
