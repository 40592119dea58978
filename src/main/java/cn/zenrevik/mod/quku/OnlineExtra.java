/*
 * Parameters for one online request: id, keyword and type are fixed at construction, followed by
 * an optional tag, subtitle, image url, title, offset, sort type and paging. count can be changed,
 * but page has no setter.
 */
package cn.zenrevik.mod.quku;

public class OnlineExtra {
	private OnlineType type;
	private String keyword;
	
	private String imageUrl;
	
	private String title;

	private String tag;
	private String subtitle;
	private int offset;
	private int sortType;
	
	private long id;
	
	/**
	 * Page numbers start at 1, and no method changes this value, so it always reads 1.
	 */
	private int page = 1;
	/**
	 * Default page size of 30 items, replaceable through setCount.
	 */
	private int count = 30;

	public OnlineExtra(long id,String keyword,OnlineType type) {
		super();
		this.id=id;
		this.keyword=keyword;
		this.type = type;
	}
	/**
	 * Static shortcut that builds the same object as the constructor.
	 */
	public static OnlineExtra create(long id,String keyword,OnlineType type) {
        return new OnlineExtra(id, keyword, type);
    }
	
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setOffset(int offset) {
		this.offset=offset;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	
	public int getPage() {
		return page;
	}
	
	public int getCount() {
		return count;
	}
	
	public long getId() {
		return id;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getOffset() {
		return offset;
	}
	
	public int getSortType() {
		return sortType;
	}
	
	public OnlineType getType() {
		return type;
	}
    
	public String getKeyword() {
		return keyword;
	}
	
	public String getTag() {
		return tag;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
}
