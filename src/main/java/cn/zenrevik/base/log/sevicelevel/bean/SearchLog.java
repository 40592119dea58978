/*
 * Records text or voice searches; the type chooses SEARCH or VOICE_SEARCH as ACT and the keyword
 * is added as KEY.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

public class SearchLog extends OperationLog {

	private LogType type;
	private String keyword;
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	@Override
	public String getAction() {
		// Reads type directly, so setType must be called before building.
		return type.getAction();
	}
	
	@Override
	public String buildLog() {
		StringBuilder str = new StringBuilder(LOG_PREFIX);
		str.append(super.buildLog());
		// KEY is always written, so an unset keyword appears as the text null.
		str.append("|KEY:").append(keyword);
		str.append(LOG_SUFFIX);
		return str.toString();
	}

	public enum LogType {
		Search {

			@Override
			public String getAction() {
				return "SEARCH";
			}
			
		}, VoiceSearch {
			
			@Override
			public String getAction() {
				return "VOICE_SEARCH";
			}
			
		};
		
		public abstract String getAction();
	}

	public void setType(LogType type) {
		this.type = type;
	}
	
}
