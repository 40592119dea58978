/*
 * Keeps two in-memory string maps. The permanent one has no size limit. The limited one is capped
 * at 200 entries and at values under 8192 characters. release clears and drops both maps;
 * afterwards any put recreates the map it writes to, while get returns null and remove and clear
 * do nothing. init recreates whichever map is missing and keeps the contents of any map that still
 * exists.
 */
package cn.zenrevik.show.mod.room;

import android.text.TextUtils;

import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.IModuleBase;

import java.util.HashMap;
import java.util.Map;

public class H5Mgr implements IModuleBase {

	private Map permanentCache = new HashMap();// 持久缓存
    private Map limitedCache = new HashMap();// 限制缓存 200条，8K长度

	@Override
	public void init() {
        if (permanentCache == null) {
            permanentCache = new HashMap();
        }
		if (limitedCache == null) {
			limitedCache = new HashMap();
		}
	}

	@Override
	public void release() {
        if (permanentCache != null) {
            permanentCache.clear();
            permanentCache = null;
        }
		if (limitedCache != null) {
			limitedCache.clear();
			limitedCache = null;
		}
	}

    public void putPermanent(String key, String value) {
        if (permanentCache == null) {// 再次初始化，以便下次可用
            permanentCache = new HashMap();
        }
        // Empty keys or values are dropped silently, with no toast.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            permanentCache.put(key, value);
        }
    }
    
    public String getPermanent(String key) {
        if (permanentCache != null) {
            String value = (String) permanentCache.get(key);
            return value;
        }
        return null;
    }

    /**
     * 最多200条，单个value长度最长为8K
     */
	public void putLimited(String key, String value) {
		if (limitedCache == null) {// 再次初始化，以便下次可用
			limitedCache = new HashMap();
		}
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			// Once 200 entries exist, new keys are refused and the caller only sees a toast;
			// updates to existing keys are still stored.
			if (limitedCache.size() >= 200 && !limitedCache.containsKey(key)) {
				ToastUtil.show("H5缓存记录已经达到上线");
			} else if (value.length() >= 8 * 1024) {
				ToastUtil.show("H5缓存记录过长");
			} else {
				limitedCache.put(key, value);
			}
		}
	}
    
    public void removeLimited(String key) {
        if (limitedCache != null && !TextUtils.isEmpty(key)) {
            limitedCache.remove(key);
        }
    }
    
    public String getLimited(String key) {
        if (limitedCache != null) {
            String value = (String) limitedCache.get(key);
            return value;
        }
        return null;
    }
    
    public void clearLimited() {
    	if(limitedCache != null){
    		limitedCache.clear();
    	}
    }
    


}
