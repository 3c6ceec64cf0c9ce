package com.melnelor.dasc.authorization.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.authorization.impl.jpa.AppEntity;

import java.util.Collection;
import java.util.List;

/**
 * Domain access to applications.
 */
public interface AppDmn extends GenericDmn<AppEntity, Integer> {
	/**
	 * The applications that have one of these guids; unknown guids yield no entry.
	 */
	List<App> findByGuids(Collection<String> guids);
}
