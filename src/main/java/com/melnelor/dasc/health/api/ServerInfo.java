package com.melnelor.dasc.health.api;

import java.io.Serializable;
import java.util.Collection;

/**
 * A server as its agent registers it: identity, alias, network cards and reportable devices.
 */
public class ServerInfo implements Serializable {

	private static final long serialVersionUID = 2450823406172845916L;

	/**
	 * The test shows the identity becoming the stored server's guid, so a second report with the
	 * same identity updates that server.
	 */
	private String identity;

	private String alias;

	/**
	 * The test shows each card's IP ending up in the server's stored network info.
	 */
	private Collection<SimpleNetCardInfo> netCardInfo;

	/**
	 * Holds HealthDevice entries, each listing its own index names; a report with none registers a
	 * server without devices.
	 */
	private Collection<HealthDevice> availableIndexes;

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Collection<SimpleNetCardInfo> getNetCardInfo() {
		return netCardInfo;
	}

	public void setNetCardInfo(Collection<SimpleNetCardInfo> netCardInfo) {
		this.netCardInfo = netCardInfo;
	}

	public Collection<HealthDevice> getAvailableIndexes() {
		return availableIndexes;
	}

	public void setAvailableIndexes(Collection<HealthDevice> availableIndexes) {
		this.availableIndexes = availableIndexes;
	}
}
