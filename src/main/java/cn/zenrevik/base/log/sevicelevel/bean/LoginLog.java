/*
 * Records login, logout, failed login and forced logout events; the type chooses the ACT value and
 * one EXT field follows the base fields.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

public class LoginLog extends OnlineLog {
	
	private LogType type;
	private String extra3;

	public void setType(LogType type) {
		this.type = type;
	}
	
	public LogType getType() {
		return this.type;
	}
	
	@Override
	public String getAction() {
		return getType().getAction();
	}
	
	@Override
	public String buildLog() {
		// EXT is always written; if it was never set, StringBuilder appends the text null.
		return new StringBuilder(LOG_PREFIX).append(super.buildLog())
			.append("|EXT:").append(extra3).append(LOG_SUFFIX).toString();
	}

	/**
	 * Stores into extra3, the field that buildLog writes as EXT.
	 */
	public void setExtra2(String extra2) {
		this.extra3 = extra2;
	}
	
	public enum LogType {
		Login {

			@Override
			public String getAction() {
				return "LOGIN";
			}
			
		}, Logout {

			@Override
			public String getAction() {
				return "LOGOUT";
			}
			
		},LoginFail {
			@Override
			public String getAction() {
				return "LOGIN_FAIL";
			}
		},
		 ForceLogout{
			@Override
			public String getAction() {
				return "FORCE_LOGOUT";
			}
		};
		public abstract String getAction();
	}
}
