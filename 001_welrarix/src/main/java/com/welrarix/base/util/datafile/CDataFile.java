/*
 * Wraps a CDataFileBase so that writes, closing, timeout checks and the path and name settings all
 * run under one ReentrantLock. Each write goes to the base, which opens or rolls the output file
 * as needed. Any nonzero base code becomes a ReturnValue carrying the base's description. The
 * interval and record-limit settings skip the lock, since the base keeps them in atomic integers.
 */
package com.welrarix.base.util.datafile;

import com.welrarix.common.ReturnValue;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.ReentrantLock;

public class CDataFile {
    /**
     * Holds all file state; every method here forwards to it.
     */
    public CDataFileBase g_DataFile = new CDataFileBase();
    private ReentrantLock lock = new ReentrantLock();

    public String get_DataFileName() {
        lock.lock();

        String strDataFileName = g_DataFile.strDateFileName;

        lock.unlock();

        return strDataFileName;
    }

    public int get_CreateFileInterval() {
        return g_DataFile.getISecondsOfCreateFileInterval();
    }

    /**
     * Non-positive values are raised to 1, so 0 or -5 both give a one-second interval; the result
     * is always 0.
     */
    public int put_CreateFileInterval(int iNewValue) {
        if (iNewValue <= 0) {
            iNewValue = 1;
        }

        g_DataFile.setISecondsOfCreateFileInterval(iNewValue);

        return 0;
    }

    /**
     * A null string succeeds without writing, but an empty string still reaches the base, opens a
     * file and counts as a record.
     */
    public ReturnValue writeString(String strContent) {
        if (strContent == null) {
            return ReturnValue.getInstance(0);
        }

        lock.lock();

        int iResult = g_DataFile.writeData(strContent);

        lock.unlock();

        if (iResult != 0) {
            return ReturnValue.getInstance(iResult,
                    g_DataFile.getErrorDescription(iResult));
        }

        return ReturnValue.getInstance(0);
    }

    /**
     * The lock is taken inside try so the finally releases it when getBytes throws; an unknown
     * charset returns code 8 with its own message.
     */
    public ReturnValue writeString(String strContent, String charsetName) {
        if (strContent == null) {
            return ReturnValue.getInstance(0);
        }

        int iResult = 0;

        try {
            lock.lock();

            iResult = g_DataFile.writeData(strContent.getBytes(charsetName));
        } catch (UnsupportedEncodingException e) {
            return ReturnValue.getInstance(
                    CDataFileBase.ENUM_LOG_ADD_RESULT_UNSUPPORTED_ENCODING_ERROR,
                    "不支持的的编码类型");
        } finally {
            lock.unlock();
        }

        if (iResult != 0) {
            return ReturnValue.getInstance(iResult,
                    g_DataFile.getErrorDescription(iResult));
        }

        return ReturnValue.getInstance(0);
    }

    /**
     * Null or empty arrays succeed without opening a file or counting a record.
     */
    public ReturnValue writeBinary(byte[] bsData) {
        if ((bsData == null) || (bsData.length == 0)) {
            return ReturnValue.getInstance(0);
        }

        lock.lock();

        int iResult = g_DataFile.writeData(bsData);

        lock.unlock();

        if (iResult != 0) {
            return ReturnValue.getInstance(iResult,
                    g_DataFile.getErrorDescription(iResult));
        }

        return ReturnValue.getInstance(0);
    }

    /**
     * Closing also clears the base's init flag, so the next write re-checks the path and starts a
     * new file.
     */
    public int close() {
        lock.lock();

        g_DataFile.closeDataFile();

        lock.unlock();

        return 0;
    }

    public String get_FileNamePrefix() {
        lock.lock();

        String strFileNamePrefix = g_DataFile.strFileNamePrefix;

        lock.unlock();

        return strFileNamePrefix;
    }

    /**
     * Name parts and the path are read only when the next file is created, so changing them does
     * not rename a file that is already open.
     */
    public void put_FileNamePrefix(String strFileNamePrefix) {
        lock.lock();

        g_DataFile.strFileNamePrefix = strFileNamePrefix;

        lock.unlock();
    }

    public String get_FileNamePostfix() {
        lock.lock();

        String strFileNamePostfix = g_DataFile.strFileSuffix;

        lock.unlock();

        return strFileNamePostfix;
    }

    public void put_FileNamePostfix(String strFileNamePostfix) {
        lock.lock();

        g_DataFile.strFileSuffix = strFileNamePostfix;

        lock.unlock();
    }

    public String get_FileExtensionName() {
        lock.lock();

        String strFileExtension = g_DataFile.strFileExtension;

        lock.unlock();

        return strFileExtension;
    }

    public void put_FileExtensionName(String strFileExtension) {
        lock.lock();

        g_DataFile.strFileExtension = strFileExtension;

        lock.unlock();
    }

    public String get_FullFilePath() {
        lock.lock();

        String strFullFilePath = g_DataFile.strFilePath;

        lock.unlock();

        return strFullFilePath;
    }

    public void put_FullFilePath(String strFullFilePath) {
        lock.lock();

        g_DataFile.strFilePath = strFullFilePath;

        lock.unlock();
    }

    /**
     * Writes never close a file because of its age, so a caller must call this to roll files by
     * the create interval.
     */
    public void checkTimeout() {
        lock.lock();

        g_DataFile.checkTimeout();

        lock.unlock();
    }

    public int get_NumberOfMaxRecord() {
        return g_DataFile.getINumberOfMaxRecord();
    }

    /**
     * Zero means no record limit.
     */
    public void put_NumberOfMaxRecord(int iNumberOfMaxRecord) {
        g_DataFile.setINumberOfMaxRecord(iNumberOfMaxRecord);
    }

    /**
     * The prefix is empty, so the stored path is just the trimmed argument; a null argument is
     * formatted as the text null.
     */
    public void put_RelativePath(String strRelativePath) {
        String strExePath = "";

        if (strRelativePath != null) {
            strRelativePath = strRelativePath.trim();
        }

        // 合并目录
        String strFullPathName = String.format("%s%s", strExePath,
                strRelativePath);

        lock.lock();

        g_DataFile.strFilePath = strFullPathName;

        lock.unlock();
    }

    /**
     * Writes 100000 UTF-8 strings with a 5000-record limit, so the base rolls to a new file every
     * 5000 writes and leaves 20 files; the one-second interval has no effect because checkTimeout
     * is never called.
     */
    public static void main(String[] args) {
        CDataFile dataFile = new CDataFile();
        dataFile.put_FullFilePath("D:/src/com/base/user/");
        dataFile.put_FileExtensionName("txt");
        dataFile.put_FileNamePostfix("_test");
        dataFile.put_FileNamePrefix("boco_");
        dataFile.put_NumberOfMaxRecord(5000);
        dataFile.put_CreateFileInterval(1);
        for (int i = 0; i < 100000; i++) {
            dataFile.writeString("这是一个测试", "UTF-8");
        }
    }
}
