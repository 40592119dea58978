/*
 * Logout reply handler that passes its user and type to ResultHandler. handleResult reads the
 * reply only when it is non-null, ok and has text, and it strips CRLF pairs before looking for
 * result=ok.
 */
package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;

public class LogoutResultHandler extends ResultHandler {
	public LogoutResultHandler(UserInfo uInfo,int type) {
		super(uInfo,type);
	}

	@Override
	public void handleResult(HttpResult result) {
		if(null != result&&result.isOk()){
    		if(result.dataToString()!=null){
    			String message = result.dataToString().replaceAll("\r\n", "");
    			if(message.indexOf("result=ok")>=0){ // 退出登录成功
    			}
    		}
    	}
	}
}
