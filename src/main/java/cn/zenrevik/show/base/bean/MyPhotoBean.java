/*
 * Describes one local photo by path, title and pixel size, plus selected and uploaded flags that
 * start false; selected can only be read, and uploaded has no accessor at all.
 */
package cn.zenrevik.show.base.bean;

/**
 * 我的相册
 *
 */
public class MyPhotoBean {
	
	private String path;
	private String title;
	private int width;
	private int height;
	private boolean selected = false;
	private boolean uploaded = false;
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public boolean isSelected() {
		return selected;
	}
	public int getHeight() {
		return height;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
