/*
 * Records a cloud sync success or failure. The type set through setType chooses the ACT value, and
 * buildLog adds nothing beyond the base record wrapped in prefix and suffix.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

public class CloudLog extends OnlineLog {
	
	private LogType type;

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
		return LOG_PREFIX + super.buildLog() + LOG_SUFFIX;
	}
	
	public enum LogType {
		Success {

			@Override
			public String getAction() {
				return "CLOUD_SYN_SUCCESS";
			}
			
		}, Fail {

			@Override
			public String getAction() {
				return "CLOUD_SYN_FAIL";
			}
			
		};

		public abstract String getAction();
	}
}
