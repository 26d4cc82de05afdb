package com.neusoft.core.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 功能：对象判空工具
 */
public class ObjectUtil {

	/**
	 * 功能：判断对象是否为 null 或空
	 * <p>
	 * A string or other CharSequence is empty at length 0, a collection or map when it has no
	 * entries, an array at length 0. Any other object, numbers included (0 too), is empty only
	 * when null.
	 */
	public static boolean isNullOrEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return false;
	}
}
