/*
 * Stand-in for the audit log service (not to be had here): receives each ServerExceededEvent and
 * writes its severity and remark to the log.
 */
package com.melnelor.dcc.security.auditLog;

import com.melnelor.dasc.actuator.ServerExceededEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class AuditLogListener {

	Logger logger = LoggerFactory.getLogger(getClass());

	@EventListener
	public void onServerExceeded(ServerExceededEvent event) {
		logger.warn("审计日志【{}】【{}】{}", event.getSource(), event.getServerity(), event.getRemark());
	}
}
