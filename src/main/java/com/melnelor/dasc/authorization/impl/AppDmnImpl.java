/*
 * Binds the generic domain base to applications and adds a lookup by several guids, returning the
 * entities under the App interface type.
 */
package com.melnelor.dasc.authorization.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.authorization.api.App;
import com.melnelor.dasc.authorization.api.AppDmn;
import com.melnelor.dasc.authorization.impl.jpa.AppEntity;
import com.melnelor.dasc.authorization.impl.jpa.AppRepo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppDmnImpl extends GenericDmnImpl<AppEntity, Integer> implements AppDmn {

	@Autowired
	AppRepo appRepo;

	@Override
	public String getEntityName() {
		return "应用";
	}

	@Override
	public GuidCrudRepository<AppEntity, Integer> getRepository() {
		return appRepo;
	}

	@Override
	public List<App> findByGuids(Collection<String> guids) {
		// The copy is needed because a List<AppEntity> is not a List<App>; it holds the same
		// entity references, and a guid with no row adds nothing to the result.
		return new ArrayList<>(appRepo.findByGuidIn(guids));
	}
}
