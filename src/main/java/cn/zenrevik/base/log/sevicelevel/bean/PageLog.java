/*
 * Records entering and leaving a page. The type chooses PAGE_IN or PAGE_OUT as ACT and decides
 * whether the page time is written.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import android.text.TextUtils;

public class PageLog extends OnlineLog {
	private String pageName;
	private long pageTime;
	private String pageSource;
	private LogType type;

	public PageLog(){
		
	}
	
	public LogType getType() {
		return type;
	}
	
	public void setPageTime(long pageTime){
		this.pageTime = pageTime;
	}

	public void setPageSource(String pageSource) {
		this.pageSource = pageSource;
	}
	
	@Override
	public String getAction() {
		return getType().getAction();
	}
	
	public String buildLog() {
		// An empty or null page source is replaced by the page name, and the change stays on the
		// object for later calls.
		if(TextUtils.isEmpty(pageSource)) {
			pageSource = pageName;
		}
		
		StringBuilder str = new StringBuilder(LOG_PREFIX);
		str.append(super.buildLog());
		
		// PageIn writes NAME and PSRC; any other type, which here means PageOut, also writes
		// PAGE_TIME before them.
		if(getType() == LogType.PageIn) {
			str.append("|NAME:").append(pageName);
			str.append("|PSRC:").append(pageSource);
		}else{
			str.append("|PAGE_TIME:").append(pageTime);
			str.append("|NAME:").append(pageName);
			str.append("|PSRC:").append(pageSource);
		}
		
		return str.append(LOG_SUFFIX).toString();
	}
	
	public enum LogType {
		PageOut {

			@Override
			public String getAction() {
				return "PAGE_OUT";
			}
			
		}, PageIn {

			@Override
			public String getAction() {
				return "PAGE_IN";
			}
			
		};
		
		public abstract String getAction();
	}

	public void setType(LogType type) {
		this.type = type;
	}
	
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
}
