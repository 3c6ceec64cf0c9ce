/*
 * Stand-in for the maker's framework domain service of the same name, which cannot be had here:
 * the generic operations, worked through the repository of each subclass.
 */
package com.melnelor.bdf.springboot.domain.springdata;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

public abstract class GenericDmnImpl<T, ID> implements GenericDmn<T, ID> {

	public abstract String getEntityName();

	public abstract GuidCrudRepository<T, ID> getRepository();

	@Override
	public T getByGuid(String guid) {
		return getRepository().findByGuid(guid);
	}

	@Override
	public T loadByGuid(String guid) {
		T entity = getByGuid(guid);
		if (entity == null) {
			throw new BusinessException(String.format("%s【%s】不存在", getEntityName(), guid));
		}
		return entity;
	}

	@Override
	public void save(T entity) {
		if (entity != null) {
			getRepository().save(entity);
		}
	}

	@Override
	public void save(Collection<T> entities) {
		getRepository().saveAll(entities);
	}

	@Override
	public List<T> findAll() {
		return getRepository().findAll();
	}
}
