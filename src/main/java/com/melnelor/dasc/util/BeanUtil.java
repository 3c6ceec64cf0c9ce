package com.melnelor.dasc.util;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Bean helpers.
 */
public class BeanUtil {

	/**
	 * The first element that matches, empty for a null collection.
	 */
	public static <T> Optional<T> filter(Collection<T> collection, Predicate<? super T> predicate) {
		if (collection == null) {
			return Optional.empty();
		}
		// Also returns empty when nothing matches. For an ordered collection the earliest match
		// wins.
		return collection.stream().filter(predicate).findFirst();
	}
}
