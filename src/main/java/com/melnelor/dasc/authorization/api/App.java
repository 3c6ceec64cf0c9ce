package com.melnelor.dasc.authorization.api;

/**
 * An application, with the guid of the user notified about it.
 */
public interface App {
	String getName();

	/**
	 * The guid of the user that notifications go to, not a name.
	 */
	String getNotifiedUserGuid();
}
