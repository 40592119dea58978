/*
 * Records settings actions such as clearing the cache, downloading while listening, checking for
 * updates and play control. The type chooses the ACT value, and one EXT field follows the base
 * fields.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

public class SettingOperationLog extends OperationLog {
	private String extra4;

	private LogType type;
	
	public void setType(LogType type) {
		this.type = type;
	}
	
	public LogType getType() {
		return type;
	}
	
	
	@Override
	public String getAction() {
		// getType must return a non-null value here, so setType has to be called before building.
		return getType().getAction();
	}

	
	@Override
	public String buildLog() {
		return LOG_PREFIX + super.buildLog() + "|EXT:" + extra4 + LOG_SUFFIX;
	}

	public enum LogType {
		ClearCache {

			@Override
			public String getAction() {
				return "CLEAR_CACHE";
			}
			
		}, DownloadWhenListening {

			@Override
			public String getAction() {
				return "DOWNLOAD_WHEN_LISTENING";
			}
			
		}, CheckUpdate {
			@Override
			public String getAction() {
				return "CHECK_UPDATE";
			}
		},
		PlayController {
			
			@Override
			public String getAction() {
				return "PLAY_CONTROL";
			}
			
		};
		
		public abstract String getAction();
	}
}
