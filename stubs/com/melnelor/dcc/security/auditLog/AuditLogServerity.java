/*
 * Stand-in for the audit log's severity levels of the same name, which cannot be had here.
 */
package com.melnelor.dcc.security.auditLog;

public enum AuditLogServerity {
	NORMAL, NOTIFICATION, WARNING, FATAL
}
