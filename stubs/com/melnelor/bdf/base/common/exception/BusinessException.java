/*
 * Stand-in for the maker's framework exception of the same name, which cannot be had here: a
 * business rule refused the call, and its message is for the user.
 */
package com.melnelor.bdf.base.common.exception;

public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
