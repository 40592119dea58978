/*
 * Null-tolerant emptiness checks: null, size zero, or any Throwable from size() all count as
 * empty, and isNotEmpty negates that result.
 */
package cn.zenrevik.base.util;

import java.util.Collection;

/**
 * 集合工具类
 * 
 */
public class CollectionUtil {
	
	public static boolean isEmpty(Collection mCollection) {
		boolean isEmpty = true;
		try{
			if(mCollection != null && mCollection.size() >= 1)
				isEmpty = false;
		}catch(Throwable e){
		}
		return isEmpty;
	}
	
	public static boolean isNotEmpty(Collection mCollection) {
		return !isEmpty(mCollection);
	}

}
