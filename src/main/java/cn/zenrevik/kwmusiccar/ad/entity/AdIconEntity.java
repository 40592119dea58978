/*
 * Holds an icon bitmap and label together with its AdEntity, AdImgEntity and inHeapIconTime.
 */
package cn.zenrevik.kwmusiccar.ad.entity;

import android.graphics.Bitmap;

public class AdIconEntity {
    public Bitmap icon;        // 图标
    public String lable;  // 标题
    public AdEntity adEntity;
    public AdImgEntity adImgEntity;

    public long inHeapIconTime;
}
