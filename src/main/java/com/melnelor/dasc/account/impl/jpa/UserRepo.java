package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

/**
 * 用户仓储
 *
 */
public interface UserRepo extends GuidCrudRepository<UserEntity, Integer> {

}
