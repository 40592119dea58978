/*
 * Holds the result of a login, keeping account and anonymous credentials side by side and choosing
 * between them by type.
 */
package cn.zenrevik.show.base.bean;

/**
 * 登录成功返回信息
 */
public class LoginInfo {
    public static enum TYPE {
        ANONY, ACCOUNT, THIRD_QQ, THIRD_SINA,
    }
    
    String nickName;
    //use for account login
    String accountId = null;
	String sid;
	String name;
	int channel;
	String token;
	
	//use for anony login
	String anonyId;
	String anonySid;
	TYPE type;
	
	public void setChannel(int channel) {
	    this.channel = channel;
	}
	
	public void setToken(String token) {
	    this.token = token;
	}
	
	/**
	 * Returns anonyId only when type is ANONY; any other type, null included, returns accountId,
	 * and getSid chooses between the two sids the same way.
	 */
	public String getId() {
	    return type == TYPE.ANONY ? anonyId : accountId;
	}
	
	public String getName() {
	    return this.name;
	}
	
	public String getNickName() {
	    return this.nickName;
	}
	
	public String getSid() {
	    return type == TYPE.ANONY ? anonySid : sid;
	}
	
	/**
	 * Writes the account id only; anonymous values live in the package-private anony fields.
	 */
	public void setId(String id) {
	    this.accountId = id;
	}
	
	public void setName(String name) {
	    this.name = name;
	}
	
	public void setNickName(String nickName) {
	    this.nickName = nickName;
	}
	
	public void setSid(String sid) {
	    this.sid = sid;
	}
	
	public void setType(TYPE type) {
	    this.type = type;
	}
}
