/*
 * Stand-in for the maker's framework repository of the same name, which cannot be had here: a
 * JpaRepository that also finds and deletes by guid.
 */
package com.melnelor.bdf.springboot.dao.springdata;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface GuidCrudRepository<T, ID> extends JpaRepository<T, ID> {

	T findByGuid(String guid);

	void deleteByGuid(String guid);
}
