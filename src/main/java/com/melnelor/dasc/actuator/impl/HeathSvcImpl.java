/*
 * Polls the health endpoint of each configured application node over HTTP and notifies a user when
 * a node fails the check. The no-argument checkAppHealth loads every stored node config and checks
 * each one in turn. The per-config check builds the URL from the node prefix, sends a GET with a
 * shared client, and treats any status other than 200, or any IOException, as a failure. On
 * failure, sendAppInvalidNotification resolves the application and its notified user, then sends
 * one message through every MessageSender bean.
 */
package com.melnelor.dasc.actuator.impl;

import com.melnelor.bdf.base.ext.MessageSender;
import com.melnelor.bdf.framework.core.helper.SpringBeanHelper;
import com.melnelor.bdf.util.base.CollectionUtil;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.actuator.api.HeathSvc;
import com.melnelor.dasc.actuator.impl.jpa.AppHealthConfigEntity;
import com.melnelor.dasc.actuator.impl.jpa.AppHealthConfigRepo;
import com.melnelor.dasc.authorization.api.App;
import com.melnelor.dasc.authorization.api.AppDmn;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HeathSvcImpl implements HeathSvc {

	Logger logger = LoggerFactory.getLogger(getClass());
	
	private static final String HEALTH_SUFFIX = "/h/health";
	
	/**
	 * One client instance is reused for every check, across all configs and calls.
	 */
	CloseableHttpClient httpClient = HttpClients.createDefault();
	
	@Autowired
	AppHealthConfigRepo appHealthConfigRepo;
	
	@Autowired
	AppDmn appDmn;
	
	@Autowired
	UserDmn userSvc;
	
	@Override
	public void checkAppHealth() {
		// Configs are checked one after another in the caller's thread, so this returns only after
		// every request has completed or failed.
		List<AppHealthConfigEntity> appHealthConfs = this.appHealthConfigRepo.findAll();
		for (AppHealthConfigEntity appHealthConfigEntity : appHealthConfs) {
			this.checkAppHealth(appHealthConfigEntity);
		}
	}
	
	public void checkAppHealth(AppHealthConfigEntity appHealthConfigEntity) {
		// A blank prefix skips the config entirely: no request is made and no notification is
		// sent.
		if (StringUtils.isNotBlank(appHealthConfigEntity.getNodeUrlPrefix())) {
			String prefix = appHealthConfigEntity.getNodeUrlPrefix();
			if (prefix.endsWith("/")) {
				prefix = prefix.substring(0, prefix.length() - 1);
			}
			String url = prefix + HEALTH_SUFFIX;
			HttpUriRequest httpUriRequest = new HttpGet(url);
			// The try-with-resources block releases the response. Any code other than 200,
			// including 204 or a redirect, counts as a failure.
			try (CloseableHttpResponse resp = this.httpClient.execute(httpUriRequest)) {
				StatusLine status = resp.getStatusLine();
				if (HttpStatus.SC_OK != status.getStatusCode()) {
					sendAppInvalidNotification(appHealthConfigEntity);
				}
			} catch (IOException e) {
				logger.error(String.format("访问%s出错", url), e);
				sendAppInvalidNotification(appHealthConfigEntity);
			}
		}
	}

	private void sendAppInvalidNotification(AppHealthConfigEntity appHealthConfigEntity) {
		// Senders are looked up from the application context on each failure. If there are none,
		// nothing is resolved or sent.
		Map<String, MessageSender> messageSenderMaps = SpringBeanHelper.getApplicationContext().getBeansOfType(MessageSender.class);
		Collection<MessageSender> messageSenders = messageSenderMaps.values();
		if (CollectionUtil.isNotEmpty(messageSenders)) {
			String appGuid = appHealthConfigEntity.getAppGuid();
			if (StringUtils.isNotBlank(appGuid)) {
				// Only the first matching application is used. No application, or a blank
				// notified-user guid, means no message is sent.
				List<App> apps = this.appDmn.findByGuids(Arrays.asList(appGuid));
				if (CollectionUtil.isNotEmpty(apps)) {
					App app = apps.get(0);
					if(StringUtils.isNotBlank(app.getNotifiedUserGuid())) {
						// The message goes to the user's login name and quotes the raw prefix as
						// configured, not the trimmed one.
						UserEntity user = this.userSvc.loadByGuid(app.getNotifiedUserGuid());
						String message = String.format("应用【%s】的节点【%s】无法访问！",
								app.getName(), appHealthConfigEntity.getNodeUrlPrefix());
						for (MessageSender sender : messageSenders) {
							sender.send(user.getLoginName(), message);
						}
					}
				}
			}
		}
	}
	
}
