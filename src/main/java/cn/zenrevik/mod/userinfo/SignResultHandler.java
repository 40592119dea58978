/*
 * Turns the JSON reply of a registration request into callbacks to OBSERVER_USERINFO observers,
 * chosen by the inherited type code. Types 1, 2 and 3 report through IUserInfoMgrObserver_OnReg.
 * When result is succ, those types also hand a registered copy of the held user to the user-info
 * module. Type 4 reports SMS sending through IUserInfoMgrObserver_OnSendRegSms. A reply that
 * parses to no map, or to no result value, takes the server-error path. A null, failed or empty
 * reply takes the network-error path. Both paths pass error type 0.
 */
package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogDef.LogType;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.ServiceLevelLogger;
import cn.zenrevik.base.util.JsonUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;

import java.util.Map;

public class SignResultHandler extends ResultHandler {
	
	/**
	 * Sets no user and type 0. With type 0, a reply that has a result value matches no branch, so
	 * such a handler reaches observers only through the two error paths.
	 */
	protected SignResultHandler(){
		super(null, 0);
	}
	
    @Override
    public void handleResult(HttpResult result) {
    	// A null result, a failed one, or one whose text is null goes to the network-error path at
    	// the end.
    	if(null != result&&result.isOk()&&result.dataToString()!=null){
			// Only CRLF pairs are removed before JSON parsing, so a lone CR or LF stays in the
			// text.
			String message = result.dataToString().replaceAll("\r\n", "");
			Map<String, String> resultMap = JsonUtils.jsonToMap(message);
			// Only a non-null map with a non-null result value gets past here. For example,
			// {"msg":"x"} goes to the server-error branch.
			if(null != resultMap && (null != resultMap.get("result") ||null != resultMap.get("result") )){
				// Types 1, 2 and 3 share the OnReg callback, and type 4 uses OnSendRegSms. For any
				// other type, nothing is sent once a result value is present.
				if (1==type) {
					// Only the exact string succ counts as success. Any other value, such as fail,
					// takes the failure branch.
					if(null != resultMap.get("result") && resultMap.get("result").equals("succ")){
						System.out.println( "ys:handleSignResult| sign succ");
						// The fresh UserInfo gets only uid, nickname and session id from the held
						// user, plus STATE_REGISTERED; its other fields keep the defaults of new
						// UserInfo(). this.userInfo must be non-null here, or the first getter
						// throws NullPointerException.
						UserInfo userInfo = new UserInfo();
				    	userInfo.setUid(this.userInfo.getUid());//uid
				    	userInfo.setNickName(this.userInfo.getNickName());//用户昵称
				    	userInfo.setSessionId(this.userInfo.getSessionId());//sid
				    	userInfo.setState(UserInfo.STATE_REGISTERED);//设置用户已注册状态
				    	String msg = resultMap.get("msg");
				    	// A missing msg becomes the empty string. Success always reports error
				    	// type -1.
				    	msg = msg == null ? "":msg;
				    	// Copied into a final local because the anonymous Caller below captures
				    	// it.
				    	final String message2 = msg;
				    	MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
    						@Override
    						public void call() {
    								ob.IUserInfoMgrObserver_OnReg(true, message2, "-1");
    						}
    					});
				    	// The user-info module from ModMgr receives the copy only after the
				    	// notification above has been issued.
				    	ModMgr.getUserInfoMgr().updateUserInfo(userInfo);
					}else {
						String msg = resultMap.get("msg");
						// The enum value is passed to observers as the error type, and null
						// becomes the empty string.
						final String errType = resultMap.get("enum");
						msg = msg == null ?"":msg;
						final String msg2 = msg;
						final String errType2 = errType == null ?"":errType;
						// REGISTER code 1 is logged when the reply's result is not succ. Types 1
						// and 2 log it on failure, while types 3 and 4 do not.
						ServiceLevelLogger.sendLog(LogType.REGISTER.name(), null, 1);
						MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
    						@Override
    						public void call() {
    						    ob.IUserInfoMgrObserver_OnReg(false, msg2, errType2);
    						}
    					});
				    	
				    	LogMgr.e("SignResultHandler","handleSignResult| sign failed msg=" + msg2);
					}
				}else if (4 == type) {
					// Type 4 logs msg and enum before result is checked, whatever the outcome.
					LogMgr.e("SignResultHandler","msg="+resultMap.get("msg")+" errType="+resultMap.get("enum"));
					if(null != resultMap.get("result") && resultMap.get("result").equals("succ")){
						
						String msg = resultMap.get("msg");
						msg = msg == null ? "": msg;
						final String message2 = msg;
						MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
    						@Override
    						public void call() {
    							// SMS success also passes error type -1, the same as registration
    							// success.
    							ob.IUserInfoMgrObserver_OnSendRegSms(true, message2, "-1");
    						}
    					});
				    	LogMgr.e("SignResultHandler","handleSignResult| send sms succ msg="+msg);
					}else {
						String msg = resultMap.get("msg");
						final String errType = resultMap.get("enum");
						msg = msg == null ?"":msg;
						final String msg2 = msg;
						final String errType2 = errType == null ?"":errType;
						MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
    						@Override
    						public void call() {
								ob.IUserInfoMgrObserver_OnSendRegSms(false, msg2, errType2);
    						}
    					});
				    	LogMgr.e("SignResultHandler","handleSignResult| send sms failed msg="+msg2);
					}
				}else if(2 == type ){
					if(null != resultMap.get("result") && resultMap.get("result").equals("succ")){
						System.out.println( "ys:handleSignResult| sign succ");
						UserInfo userInfo = new UserInfo();
				    	userInfo.setUid(this.userInfo.getUid());//uid
				    	userInfo.setNickName(this.userInfo.getNickName());//用户昵称
				    	userInfo.setSessionId(this.userInfo.getSessionId());//sid
				    	userInfo.setState(UserInfo.STATE_REGISTERED);//设置用户已注册状态
				    	String msg = resultMap.get("msg");
				    	msg = msg == null ? "":msg;
				    	final String message2 = msg;
				    	MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
    						@Override
    						public void call() {
    								ob.IUserInfoMgrObserver_OnReg(true, message2, "-1");
    						}
    					});
				    	ModMgr.getUserInfoMgr().updateUserInfo(userInfo);
					}else {
						String msg = resultMap.get("msg");
						final String errType = resultMap.get("enum");
						msg = msg == null ?"":msg;
						final String msg2 = msg;
						final String errType2 = errType == null ?"":errType;
						ServiceLevelLogger.sendLog(LogType.REGISTER.name(), null, 1);
						MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
    						@Override
    						public void call() {
    						    ob.IUserInfoMgrObserver_OnReg(false, msg2, errType2);
    						}
    					});
				    	
				    	LogMgr.e("SignResultHandler","handleSignResult| sign failed msg=" + msg2);
					}
				}
				else if(3 == type ){
					// Unlike types 1 and 2, type 3 logs result and msg under the tag
					// UserInfoMgrImpl and sends no REGISTER log on failure.
					LogMgr.e("UserInfoMgrImpl",resultMap.get("result")+ "   "+resultMap.get("msg"));
					if(null != resultMap.get("result") && resultMap.get("result").equals("succ")){
						System.out.println( "ys:handleSignResult| sign succ");
						UserInfo userInfo = new UserInfo();
				    	userInfo.setUid(this.userInfo.getUid());//uid
				    	userInfo.setNickName(this.userInfo.getNickName());//用户昵称
				    	userInfo.setSessionId(this.userInfo.getSessionId());//sid
				    	userInfo.setState(UserInfo.STATE_REGISTERED);//设置用户已注册状态
				    	String msg = resultMap.get("msg");
				    	msg = msg == null ? "":msg;
				    	final String message2 = msg;
				    	MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
    						@Override
    						public void call() {
    								ob.IUserInfoMgrObserver_OnReg(true, message2, "-1");
    						}
    					});
				    	ModMgr.getUserInfoMgr().updateUserInfo(userInfo);
					}else {
						String msg = resultMap.get("msg");
						final String errType = resultMap.get("enum");
						msg = msg == null ?"":msg;
						final String msg2 = msg;
						final String errType2 = errType == null ?"":errType;
						MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
    						@Override
    						public void call() {
    						    ob.IUserInfoMgrObserver_OnReg(false, msg2, errType2);
    						}
    					});
				    	LogMgr.e("SignResultHandler","handleSignResult| sign failed msg=" + msg2);
					}
				}
			}else {
				// Code 99 marks a reply that arrived but had no usable result value.
				ServiceLevelLogger.sendLog(LogType.REGISTER.name(), null, 99);
				// Type 4 gets the SMS callback. Every other type, including 0, gets the OnReg
				// callback.
				if (4 == type) {
					MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
						@Override
						public void call() {
							ob.IUserInfoMgrObserver_OnSendRegSms(false, "服务器返回错误", "0");
						}
					});
				}else {
					MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
						@Override
						public void call() {
						    ob.IUserInfoMgrObserver_OnReg(false, "服务器返回错误", "0");
						}
					});
				}
		    	LogMgr.e("SignResultHandler","ys:handleSignResult| system error");
			}
    	}else{
    		// Code 8 marks a missing, failed or empty reply. As in the branch above, type 4 is the
    		// only type sent to the SMS callback.
    		ServiceLevelLogger.sendLog(LogType.REGISTER.name(), null, 8);
    		if (4 == type) {
    			MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
					@Override
					public void call() {
						ob.IUserInfoMgrObserver_OnSendRegSms(false, "网络错误", "0");
					}
				});
			}else {
				MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
					@Override
					public void call() {
					    ob.IUserInfoMgrObserver_OnReg(false, "网络错误", "0");
					}
				});
			}
	    	LogMgr.e("SignResultHandler","ys:handleSignResult| network error ");    
    	}
    }

}
