/*
 * Plain public-field holder of three ints, with no logic and no defaults beyond zero.
 */
package cn.zenrevik.show.base.bean;

public class HomeRecommendBean {
    public int type;
    public int position;
    public int count;
}
