package com.melnelor.dasc.config.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionEntity;

/**
 * Domain access to config definitions, looked up by full mark.
 */
public interface ConfigDefinitionDmn extends GenericDmn<ConfigDefinitionEntity, Integer> {
	/**
	 * Returns null when no definition has this full mark. ConfigSvcImpl checks for that null.
	 */
	ConfigDefinitionEntity findByFullMark(String fullMark);
}
