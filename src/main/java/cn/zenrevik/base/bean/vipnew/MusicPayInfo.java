package cn.zenrevik.base.bean.vipnew;

import java.io.Serializable;

/**
 * 专辑或歌曲的付费信息
 */
public class MusicPayInfo implements Serializable {
}
