/*
 * Keeps up to maxSize spare objects; get pops the most recently added one, falling back to
 * createItem, which returns null unless a subclass overrides it.
 */
package cn.zenrevik.show.ui.chat.light;

import java.util.ArrayList;

/**
 * 对象池，用于创建指定数量的对象，用完后可以缓存起来，避免无意义地重复创建和销毁。
 * 
 */
public class FixedSizeCache {
	private int maxSize;
	private ArrayList pool;

	public FixedSizeCache(int maxSize) {
		this.maxSize = maxSize;
		this.pool = new ArrayList(maxSize);
	}

	protected Object createItem() {
		return null;
	}

	/**
	 * When the pool is full the item is not kept and false is returned.
	 */
	public boolean add(Object item) {
		boolean flag = false;
		if (pool.size() < maxSize) {
			pool.add(item);
			flag = true;
		}
		return flag;
	}

	public Object get() {
		if (!pool.isEmpty()) {
			return pool.remove(pool.size() - 1);
		} else {
			return createItem();
		}
	}
}
