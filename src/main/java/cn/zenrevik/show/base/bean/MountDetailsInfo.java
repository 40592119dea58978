/*
 * Holds a mount item's id, name, type and VIP level; only id and name can be read back, while type
 * and vipLevel can only be set.
 */
package cn.zenrevik.show.base.bean;

public class MountDetailsInfo {
    int id;      // 礼物编号
    String name; // 礼物名称
    String type; // 礼物类型
    String vipLevel;// 会员限制

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;

    }

}
