/*
 * Resolves a config setting in two lookups: the definition by its full mark, then the stored value
 * by that definition's guid. The trimmed text is parsed as a Double or an Integer. An absent
 * definition, an absent value or blank text all give null to the caller.
 */
package com.melnelor.dasc.config.impl;

import com.melnelor.dasc.config.api.ConfigDefinitionDmn;
import com.melnelor.dasc.config.api.ConfigSvc;
import com.melnelor.dasc.config.api.ConfigValueDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionEntity;
import com.melnelor.dasc.config.impl.jpa.ConfigValueEntity;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigSvcImpl implements ConfigSvc {

	@Autowired
	ConfigDefinitionDmn configDefinitionDmn;

	@Autowired
	ConfigValueDmn configValueDmn;

	@Override
	public Double getDoubleValueByFullMark(String fullMark) {
		String value = getValueByFullMark(fullMark);
		// Text that is not a plain number, such as "5 %", makes Double.valueOf throw
		// NumberFormatException instead of returning null.
		return value == null ? null : Double.valueOf(value);
	}

	@Override
	public Integer getIntegerValueByFullMark(String fullMark) {
		String value = getValueByFullMark(fullMark);
		// Integer.valueOf rejects decimals, so a stored "60.0" throws here although the Double
		// reader would give 60.0; "60" gives 60 and "-1" gives -1.
		return value == null ? null : Integer.valueOf(value);
	}

	/**
	 * The trimmed value stored for the definition of this full mark; null when either is missing
	 * or the value is blank.
	 */
	String getValueByFullMark(String fullMark) {
		ConfigDefinitionEntity definition = configDefinitionDmn.findByFullMark(fullMark);
		if (definition == null) {
			return null;
		}
		ConfigValueEntity value = configValueDmn.findByDefinitionGuid(definition.getGuid());
		if (value == null || StringUtils.isBlank(value.getValue())) {
			return null;
		}
		// Trimming matters for the Integer reader: Integer.valueOf(" 60") throws, while
		// Double.valueOf already ignores surrounding whitespace.
		return value.getValue().trim();
	}
}
