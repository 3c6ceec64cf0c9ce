/*
 * Serializable bean pairing a server's guid with an alias, so that a caller can rename the server
 * the guid picks out.
 */
package com.melnelor.dasc.health.api;

import java.io.Serializable;

/**
 * The editable part of a server: its alias.
 */
public class SimpleServerDTO implements Serializable {

	private static final long serialVersionUID = 6623908466231540275L;

	private String guid;

	private String alias;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
