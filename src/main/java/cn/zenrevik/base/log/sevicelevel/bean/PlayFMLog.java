/*
 * Records playback with a free-form info string; ACT is fixed to PLAY_MUSIC.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

public class PlayFMLog  extends OnlineLog{
	private String info;
	
	public void setInfo(String info){
		this.info = info;
	}
	
	@Override
	public String buildLog() {
		StringBuilder str = new StringBuilder(LOG_PREFIX);
		str.append(super.buildLog());
		
		// info follows a bare pipe exactly as given, so it must carry its own KEY:value form.
		if(info != null) {
			str.append("|").append(info);
		}
		return str.append(LOG_SUFFIX).toString();
	}
	
	@Override
	public String getAction() {
		return "PLAY_MUSIC";
	}
}
