/*
 * Records a user click as a USER_CLICK record built on the OnlineLog base fields.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

public class ClickOperationLog extends OperationLog {
	private String click;
	private String pageSource;

	public void setClick(String click) {
		this.click = click;
	}

	@Override
	public String getAction() {
		return "USER_CLICK";
	}

	@Override
	public String buildLog() {
		StringBuilder str = new StringBuilder(LOG_PREFIX);
		str.append(super.buildLog());
		// With no click set, neither PSRC nor CLICK is written, even when a page source exists;
		// PSRC always comes before CLICK.
		if (click != null) {
			if (pageSource != null) 
			{
		    	str.append("|PSRC:").append(pageSource);
		    }
			str.append("|CLICK:").append(click);
		}
		
		return str.append(LOG_SUFFIX).toString();
	}

	public void setPageSource(String pageSource) {
		this.pageSource = pageSource;
	}
	
	
}
