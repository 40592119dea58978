/*
 * Records a crash, adding its stack trace and exception text to the base fields.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

public class CrashLog extends OnlineLog {
	private String trace;
	private String exception;

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	@Override
	public String getAction() {
		return "CRASH";
	}
	
	@Override
	public String buildLog() {
		StringBuilder str = new StringBuilder(LOG_PREFIX);
		str.append(super.buildLog());
		
		// Newlines in the trace become semicolons so the record stays on one line; trace must be
		// set before buildLog runs.
		str.append("|TRACE:").append(trace.replace("\n", ";"));
		str.append("|EXCEPTION:").append(exception);
		
		return str.append(LOG_SUFFIX).toString();
	}
}
