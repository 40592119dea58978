/*
 * Holds one page of results: page number, page size and its raw item list.
 */
package cn.zenrevik.base.bean;

import java.util.List;

public class PageData {
   public int pageNo;
   public int pageSize;
   public List items;
}
