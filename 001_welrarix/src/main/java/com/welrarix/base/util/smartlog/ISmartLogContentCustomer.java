/*
 * Constants and entry points for logging through providers. In CSmartLog, write type FILE writes
 * at once, and any other value, such as MEMORY, goes through its thread pool.
 */
package com.welrarix.base.util.smartlog;

public interface ISmartLogContentCustomer {
	public final static int ENUM_SMART_LOG_CONTENT_TYPE_NORMAL = 1;
	public final static int ENUM_SMART_LOG_CONTENT_TYPE_WARNING = 2;
	public final static int ENUM_SMART_LOG_CONTENT_TYPE_ERROR = 3;
    public final static int ENUM_SMART_LOG_WRITE_TYPE_FILE = 1;
    public final static int ENUM_SMART_LOG_WRITE_TYPE_MEMORY = 2;

	public void addLogContentProvider(ISmartLogContentProvider in_Provider);

	
	public void writeLog(ISmartLogContentProvider in_Provider,int in_iContentType, int in_iWriteType,
			String in_strContent);

}
