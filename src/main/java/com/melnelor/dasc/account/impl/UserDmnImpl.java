/*
 * Binds the generic domain base to users: getRepository hands it the injected user repository and
 * getEntityName a fixed display label.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserDmnImpl extends GenericDmnImpl<UserEntity, Integer> implements UserDmn {

	/**
	 * Injected by Spring at startup and returned as is by getRepository.
	 */
	@Autowired
	UserRepo userRepo;

	@Override
	public String getEntityName() {
		return "用户";
	}

	@Override
	public GuidCrudRepository<UserEntity, Integer> getRepository() {
		return userRepo;
	}
}
