package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.UserEntity;

/**
 * Domain access to users, looked up by guid.
 */
public interface UserDmn extends GenericDmn<UserEntity, Integer> {

}
