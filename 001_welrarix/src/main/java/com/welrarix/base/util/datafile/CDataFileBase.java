/*
 * Keeps the state of one rolling output file and writes raw bytes to it, with no locking of its
 * own. writeData opens lazily: openDataFile checks the directory and adds a separator once per
 * open cycle, then createDataFile builds a timestamped, indexed name, opens it for append and
 * locks its channel. Each write counts as one record; reaching the record limit closes the file,
 * as does checkTimeout once the interval has passed. closeDataFile resets the record count and
 * both flags, so the next write starts a fresh file.
 */
package com.welrarix.base.util.datafile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 数据文件类的内部行为对象
 * 
 */
public class CDataFileBase {
    public String strFilePath = "";

    /**
     * True while fileOutputStream is open; set only after the channel lock succeeds.
     */
    public AtomicBoolean blnCreated = new AtomicBoolean(false);

    /**
     * True once the path has been checked; cleared by every close so each new file re-checks it.
     */
    public AtomicBoolean blnInited = new AtomicBoolean(false);

    public int iLogFileDate;

    public String strFileNamePrefix = "";

    public String strFileSuffix = "";

    public String strFileExtension = "";

    public String strDateFileName = "";

    public FileOutputStream fileOutputStream;

    /**
     * Time the current file was opened, reset on each successful create.
     */
    private AtomicLong lCreateTime = new AtomicLong(System.currentTimeMillis());

    private AtomicInteger iSecondsOfCreateFileInterval = new AtomicInteger(60);

    /**
     * Zero, the default, disables the record limit.
     */
    private AtomicInteger iNumberOfMaxRecord = new AtomicInteger();

    private AtomicInteger iNumberOfCurrentRecord = new AtomicInteger();

    /**
     * Increased before each file name and never reset, so the first file ends in _1 and two files
     * opened in the same second still get different names.
     */
    public int iFileIndex;

    /** 0 为成功 */
    public static final int ENUM_LOG_ADD_RESULT_SUCCESS = 0;

    /** 1 为没有该参数 */
    public static final int ENUM_LOG_ADD_RESULT_INVALIDPARAMETER = 1;

    /** 2 为参数为空 */
    public static final int ENUM_LOG_ADD_RESULT_PARAMETER_IS_NULL = 2;

    /** 3 为文件已经打开 */
    public static final int ENUM_LOG_ADD_RESULT_FILE_IS_OPEN = 3;

    /** 4 为文件路径不存在 */
    public static final int ENUM_LOG_ADD_RESULT_FILE_PATH_NOT_EXIST = 4;

    /** 5 为创建目录失败 */
    public static final int ENUM_LOG_ADD_RESULT_FILE_PATH_CREATE_ERROR = 5;

    /** 6 文件已经关闭 */
    public static final int ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED = 6;

    /** 7 为文件无法创建 */
    public static final int ENUM_LOG_ADD_RESULT_FILE_CREATE_ERROR = 7;

    public static final int ENUM_LOG_ADD_RESULT_UNSUPPORTED_ENCODING_ERROR = 8;

    /**
     * Reads the strFilePath field; a blank path gives code 2, otherwise missing parent directories
     * are created and 0 is returned.
     */
    private int createAllDirectories(String strDir) {
        // 看看这个目录是否存在，如果不存在，就创建一个目录
        if ((strFilePath == null) || (strFilePath.trim().length() == 0)) {
            return ENUM_LOG_ADD_RESULT_PARAMETER_IS_NULL;
        }

        File file = new File(strFilePath);

        if (!file.exists()) {
            file.mkdirs();
        }

        return ENUM_LOG_ADD_RESULT_SUCCESS;
    }

    private int createDataFile() {
        Calendar calendar = Calendar.getInstance();
        long lNowTime = calendar.getTimeInMillis();

        if (blnCreated.get() == true) {
            long lSpan = (lNowTime - lCreateTime.get()) / 1000;

            if (lSpan >= iSecondsOfCreateFileInterval.get()) {
                closeDataFile();
            }
        }

        if (blnCreated.get() == true) {
            return 0;
        }

        // 直接创建一个文件名称
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, hence the plus one.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        
        // Path, prefix, a fourteen-digit yyyyMMddHHmmss stamp, suffix, underscore, index, dot and
        // extension; with path d/, prefix p_, suffix _s, index 3 and extension txt the name is
        // d/p_ then the stamp then _s_3.txt.
        strDateFileName = String.format("%s%s%04d%02d%02d%02d%02d%02d%s_%d.%s", strFilePath, strFileNamePrefix,
                year,month, day, hour, minute, second, strFileSuffix, ++iFileIndex, strFileExtension);

        File file = new File(strDateFileName);

        try {
            if (file.exists() == false) {
                file.createNewFile();
            }

            // Append mode means a name that already exists is added to, not truncated.
            fileOutputStream = new FileOutputStream(strDateFileName, true);

            // Takes an exclusive lock on the file, held until the stream closes; any exception in
            // this block returns code 4.
            fileOutputStream.getChannel().lock();
        } catch (Exception e) {
            // A stream opened before the failure is closed, so the next try does not leak it.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e2) {
            }
            return ENUM_LOG_ADD_RESULT_FILE_PATH_NOT_EXIST;
        }

        // Creation time and the flag are set only after open and lock succeed.
        lCreateTime.set(lNowTime);
        blnCreated.set(true);

        return ENUM_LOG_ADD_RESULT_SUCCESS;
    }

    /**
     * Close errors are ignored; the init flag is cleared even when no file was open.
     */
    public void closeDataFile() {
        if (blnCreated.get() == true) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
            }

            iNumberOfCurrentRecord.set(0);
            blnCreated.set(false);
        }

        blnInited.set(false);
    }

    private int openDataFile() {
        int iResult = 0;

        if (blnInited.get() == false) {
            // 需要检查目录
            if ((strFilePath == null) || (strFilePath.trim().length() == 0)) {
                return ENUM_LOG_ADD_RESULT_INVALIDPARAMETER;
            }

            // A blank path or a lone backslash gives code 1 before any directory is touched.
            if (strFilePath.equals("\\")) {
                return ENUM_LOG_ADD_RESULT_INVALIDPARAMETER;
            }

            // A missing trailing separator is added so the file name joins onto the directory,
            // e.g. logs becomes logs/.
            if ((strFilePath.endsWith("\\") == false)
                    && (strFilePath.endsWith("/") == false)) {
                strFilePath += "/";
            }

            iResult = createAllDirectories(strFilePath);
            if (iResult != 0) {
                return iResult;
            }

            blnInited.set(true);
        }

        if (blnCreated.get() == false) {
            iResult = createDataFile();
        }

        return iResult;
    }

    /**
     * Each call counts as one record regardless of its byte length.
     */
    public int writeData(byte[] bsData) {
        if (blnCreated.get() == false) {
            int iResult = openDataFile();
            if (iResult != 0) {
                return iResult;
            }
        }

        try {
            fileOutputStream.write(bsData);
        } catch (IOException e) {
            // A failed write closes the file so the next call opens a new one, and returns 6.
            closeDataFile();
            return ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED;
        }

        iNumberOfCurrentRecord.incrementAndGet();

        // 达到最大记录数后关闭文件
        if ((iNumberOfMaxRecord.get() != 0)
                && (iNumberOfCurrentRecord.get() >= iNumberOfMaxRecord.get())) {
            closeDataFile();
        }

        return 0;
    }

    public int writeData(String strContent) {
        // Encodes with the platform default charset.
        return writeData(strContent.getBytes());
    }

    public void checkTimeout() {
        if (blnCreated.get() == true) {
            // 看看是否到了时间
            long lNowTime = System.currentTimeMillis();
            // Whole seconds by integer division, so with a 60-second interval a file open for 59.9
            // seconds stays open.
            long lSpan = (lNowTime - lCreateTime.get()) / 1000;

            if (lSpan >= iSecondsOfCreateFileInterval.get()) {
                closeDataFile();
            }
        }
    }

    public int getINumberOfMaxRecord() {
        return iNumberOfMaxRecord.get();
    }

    public void setINumberOfMaxRecord(int numberOfMaxRecord) {
        iNumberOfMaxRecord.set(numberOfMaxRecord);
    }

    public int getISecondsOfCreateFileInterval() {
        return iSecondsOfCreateFileInterval.get();
    }

    public void setISecondsOfCreateFileInterval(int secondsOfCreateFileInterval) {
        iSecondsOfCreateFileInterval.set(secondsOfCreateFileInterval);
    }

    /**
     * 取错误描述
     * 
     * @param errorCode
     *            错误编码
     * @return 错误描述
     */
    public String getErrorDescription(int errorCode) {
        String sErrorMessage = "";

        // Code 0 has no case and, like any unknown code, gets the default unknown-error text.
        switch (errorCode) {
        case ENUM_LOG_ADD_RESULT_INVALIDPARAMETER:
            sErrorMessage = "无效的参数";
            break;
        case ENUM_LOG_ADD_RESULT_PARAMETER_IS_NULL:
            sErrorMessage = "参数为空";
            break;
        case ENUM_LOG_ADD_RESULT_FILE_IS_OPEN:
            sErrorMessage = "数据文件已经打开数";
            break;
        case ENUM_LOG_ADD_RESULT_FILE_PATH_NOT_EXIST:
            sErrorMessage = "文件路径不存在";
            break;
        case ENUM_LOG_ADD_RESULT_FILE_PATH_CREATE_ERROR:
            sErrorMessage = "文件路径创建失败";
            break;
        case ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED:
            sErrorMessage = "数据文件已经关闭";
            break;
        case ENUM_LOG_ADD_RESULT_FILE_CREATE_ERROR:
            sErrorMessage = "创建数据文件失败";
            break;
        case ENUM_LOG_ADD_RESULT_UNSUPPORTED_ENCODING_ERROR:
            sErrorMessage = "不支持的编码类型";
            break;
        default:
            sErrorMessage = "未知错误";
            break;
        }

        return sErrorMessage;
    }
}
