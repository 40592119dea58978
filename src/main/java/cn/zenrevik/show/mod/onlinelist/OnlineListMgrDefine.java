/*
 * Holds the RequestStatus enum listing four request outcomes.
 */
package cn.zenrevik.show.mod.onlinelist;

public class OnlineListMgrDefine {
	
	public enum RequestStatus {
    	SUCCESS, FAILED, CANCLE, NONE
    }
	
}
