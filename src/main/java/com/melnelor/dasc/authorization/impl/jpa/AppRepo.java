/*
 * Spring Data repository for applications; its derived query returns those whose guid is in the
 * collection.
 */
package com.melnelor.dasc.authorization.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

/**
 * 应用仓储
 *
 */
public interface AppRepo extends GuidCrudRepository<AppEntity, Integer> {

	List<AppEntity> findByGuidIn(Collection<String> guids);
}
