/*
 * Message holding a single true-love flag, false when "istrueLove" is absent.
 */
package cn.zenrevik.jx.chat.msg;

import org.json.JSONObject;

public class TrueLoveMsg extends MessageBody {
	public boolean trueLove;
	
	public TrueLoveMsg(JSONObject jsonObject){
		trueLove = jsonObject.optBoolean("istrueLove");
	}
}
