/*
 * Records music bag page visits and payments. The type chooses the ACT value and also decides
 * whether page source and track id are added.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import cn.zenrevik.base.bean.Music;

public class MusicBagLog extends OnlineLog {
	
	private Music music;
	private String pageSource;
	private LogType type;
	
	public LogType getType() {
		return type;
	}
	
	public void setMusic(Music music){
		this.music = music;
	}

	public void setPageSource(String pageSource) {
		this.pageSource = pageSource;
	}
	
	@Override
	public String getAction() {
		return type.getAction();
	}
	
	public String buildLog() {
		StringBuilder str = new StringBuilder(LOG_PREFIX);
		str.append(super.buildLog());

        // Only PageFrom and PagePay with a page source add PSRC and RID, and RID falls back to 0
        // without a music; e.g. PagePay with pageSource "home" and no music gives
        // "|PSRC:home|RID:0", while PagePaySuccess never adds them.
        if((getType() == LogType.PageFrom || getType() == LogType.PagePay) && (pageSource!=null)) {
        	if(music != null){
        		str.append("|PSRC:").append(pageSource).append("|RID:").append(music.rid);
        	}else
        		str.append("|PSRC:").append(pageSource).append("|RID:").append(0);
        }
		return str.append(LOG_SUFFIX).toString();
	}
	
	public enum LogType {
		PageFrom {
			@Override
			public String getAction() {
				return "MUSIC_BAG_PAGE_FROM";
			}

		}, PagePay {
			public String getAction() {
				return "MUSIC_BAG_PAGE_PAY";
			}

		}, PagePaySuccess {
			public String getAction() {
				return "MUSIC_BAG_PAY_SUCCESS";
			}

		};

		public abstract String getAction();
	}

	public void setType(LogType type) {
		this.type = type;
	}
}
