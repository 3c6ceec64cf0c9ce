/*
 * Declares domain operations on application access nodes: listing nodes for a guid, adding one
 * from an application guid and access url, and deleting one by guid.
 */
package com.melnelor.dasc.actuator.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.actuator.impl.jpa.AppHealthConfigEntity;

import java.util.List;

/**
 * Domain access to the access nodes of applications.
 */
public interface AppHealthConfigDmn extends GenericDmn<AppHealthConfigEntity, Integer> {
	List<AppHealthConfigEntity> getAppNodes(String guid);

	void addAppNode(String appGuid, String accessUrl);

	void deleteAppNode(String guid);
}
