/*
 * Stand-in for a mail or SMS MessageSender (no such server here): writes each message and the
 * login name it is for to the log.
 */
package com.melnelor.bdf.base.ext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LogMessageSender implements MessageSender {

	Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public void send(String loginName, String message) {
		logger.info("发送消息给【{}】：{}", loginName, message);
	}
}
