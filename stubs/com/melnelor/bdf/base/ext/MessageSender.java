/*
 * Stand-in for the maker's framework extension point of the same name, which cannot be had here:
 * sends a message to a user by login name.
 */
package com.melnelor.bdf.base.ext;

public interface MessageSender {

	void send(String loginName, String message);
}
