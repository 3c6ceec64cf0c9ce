/*
 * Stand-in for the maker's framework domain service of the same name, which cannot be had here.
 */
package com.melnelor.bdf.springboot.domain.springdata;

import java.util.Collection;
import java.util.List;

public interface GenericDmn<T, ID> {

	/**
	 * Null when no entity has this guid.
	 */
	T getByGuid(String guid);

	/**
	 * Throws a BusinessException naming the entity when no entity has this guid.
	 */
	T loadByGuid(String guid);

	/**
	 * Does nothing for null.
	 */
	void save(T entity);

	void save(Collection<T> entities);

	List<T> findAll();
}
