package cn.zenrevik.base.log.sevicelevel.bean;

/**
 * A log read back from its offline file: the file name (to delete it once sent) and the
 * already built log text.
 */
public class OfflineLog extends KwBaseLog {
	private final String fileName;
	private final String content;

	public OfflineLog(String fileName, String content) {
		this.fileName = fileName;
		this.content = content;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public String buildLog() {
		return content;
	}
}
