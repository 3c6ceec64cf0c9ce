package com.melnelor.dasc.config.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigValueEntity;

/**
 * Domain access to stored config values, looked up by the guid of their definition.
 */
public interface ConfigValueDmn extends GenericDmn<ConfigValueEntity, Integer> {
	/**
	 * Returns null when the definition has no stored value. ConfigSvcImpl treats that as unset.
	 */
	ConfigValueEntity findByDefinitionGuid(String definitionGuid);
}
