/*
 * Stand-in for the maker's utility class of the same name, which cannot be had here.
 */
package com.melnelor.bdf.util.base;

import java.util.Collection;

public class CollectionUtil {

	public static boolean isNotEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}
}
