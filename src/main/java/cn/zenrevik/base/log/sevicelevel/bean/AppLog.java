/*
 * Turns one app lifecycle event into a log record. The LogType set through setType gives the ACT
 * value via getAction. buildLog wraps the shared OnlineLog fields in LOG_PREFIX and LOG_SUFFIX and
 * adds a timing field that depends on the type, so setType must be called before building.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

public class AppLog extends OnlineLog {
	
	private long devTime;
	private long runTime;
	private long showTime;
	
	private LogType type;

	public void setType(LogType type) {
		this.type = type;
	}
	
	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}
	
	public LogType getType() {
		return this.type;
	}
	
	public void setRunTime(long runTime) {
		this.runTime = runTime;
	}
	
	@Override
	public String getAction() {
		return getType().getAction();
	}
	
	/**
	 * Only Start, Exit and Hide add a timing field, namely DEVTIME, RUNTIME and SHOWTIME; UNKNOWN,
	 * Show and Install write just the base fields.
	 */
	public String buildLog() {
		StringBuilder str = new StringBuilder(LOG_PREFIX);
		str.append(super.buildLog());
		
		if(getType() == LogType.Start) {
			str.append("|DEVTIME:").append(devTime);
		}
		
		if(getType() == LogType.Exit) {
			str.append("|RUNTIME:").append(runTime);
		}
		
		if(getType() == LogType.Hide) {
			str.append("|SHOWTIME:").append(showTime);
		}
		
		return str.append(LOG_SUFFIX).toString();
	}
	
	/**
	 * Each constant overrides getAction to give its own ACT string.
	 */
	public enum LogType {
		UNKNOWN {

			@Override
			public String getAction() {
				return "APP_UNKNOWN_STATUS";
			}
			
		}, Start {

			@Override
			public String getAction() {
				return "APP_START";
			}
			
		}, Exit {

			@Override
			public String getAction() {
				return "APP_EXIT";
			}
			
		}, Show {
			
			@Override
			public String getAction() {
				return "APP_SHOW";
			}
			
		}, Hide {
			
			@Override
			public String getAction() {
				return "APP_HIDE";
			}
			
		}, Install {
			
			@Override
			public String getAction() {
				return "APP_INSTALL";
			}
			
		};
		
		public abstract String getAction();
	}

	public void setDevTime(long devTime) {
		this.devTime = devTime;
	}
}
