/*
 * File helpers. An instance gathers matching files from one directory into its own list, while the
 * static methods move, delete and write files, create directories, detect a text file's charset
 * and read a file into text. refreshFileList adds to the list on every call and only clearFileList
 * empties it, so scanning one directory twice lists its files twice. readToFileContent relies on
 * getFileEncode when no charset is given.
 */
package com.welrarix.common;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Date;
import java.util.Vector;

/*
 * 获取文件列表
 * 可按扩展名获取
 */
public class FileSystem {

	/**
	 * Raw Vector of File objects; getFilelist hands out this same object, so callers see later
	 * additions and can change it.
	 */
	private Vector filelist = new Vector();

	public void refreshFileList(String strPath, String strExtName) {
		File dir = new File(strPath);
		File[] files = dir.listFiles();

		// 当没有可访问目录时返回null
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			// Only regular entries of this directory are looked at; subdirectories are not
			// entered.
			if (!files[i].isDirectory()) {
				String strFileName = files[i].getAbsolutePath();
				if (isFileReadable(files[i])) {
					// The extension is whatever follows the last '.' in the absolute path, so
					// "/data/report.TXT" gives "TXT", which matches a filter of "txt", while a
					// path with no dot yields the whole path.
					String strExtNameString = strFileName.substring(strFileName.lastIndexOf('.') + 1,
							strFileName.length());

					if (strExtName.equals("") || strExtName.equalsIgnoreCase(strExtNameString)) {
						this.filelist.add(files[i]);
					}
				}
			}
		}
	}

	/**
	 * @param _file
	 *            待测文件
	 * @return
	 */
	public boolean isFileReadable(File _file) {
		FileOutputStream fileOutputStream = null;
		FileLock fileLock = null;

		try {
			// create a new stream
			fileOutputStream = new FileOutputStream(_file, true);
			fileLock = fileOutputStream.getChannel().tryLock();
			if (null == fileLock) {
				return false;
			}
			fileLock.release();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				// do nothing
			}
		}
		return true;
	}

	/**
	 * 移动将文件移到一个新路径，名称有一个新文件名（含扩展名）.
	 * 
	 * @param strSrcFile
	 *            待移动文件的路径。例如：d:\M_JF\a.txt
	 * @param strPurposePath
	 *            目标文件路径。例如：d:\M_JF1\,或d:\M_JF1为同一个含义。
	 * @param strNewFileName
	 *            新文件名称
	 */
	public static void moveFile(String strSrcFile, String strPurposePath, String strNewFileName) {
		File oldFile = new File(strSrcFile);
		String newPath = strPurposePath;

		File fnewpath = new File(newPath);
		if (!fnewpath.exists()) {
			fnewpath.mkdirs();
		}
		// A null or empty new name keeps the source file's own name.
		if (strNewFileName == null || strNewFileName.equals("")) {
			strNewFileName = oldFile.getName();
		}
		File fnew = new File(newPath, strNewFileName);
		// An existing file at the target is never overwritten: "a.txt" becomes "a.txt_" followed
		// by the current time in milliseconds.
		if (fnew.isFile()) {
			Date date = new Date();
			fnew = new File(newPath, strNewFileName + "_" + date.getTime());
		}
		// A rename fails across file systems: the file is then copied, and the source deleted only
		// once the copy is made.
		if (!oldFile.renameTo(fnew)) {
			try {
				Files.copy(oldFile.toPath(), fnew.toPath());
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			oldFile.delete();
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param strSrcFile
	 * @return
	 */
	public static boolean delFile(String strSrcFile) {
		File oldFile = new File(strSrcFile);
		return oldFile.delete();
	}

	/**
	 * 创建目录
	 * 
	 * @param strPurposePath
	 */
	public static void createPath(String strPurposePath) {
		File fnewpath = new File(strPurposePath);
		if (!fnewpath.exists()) {
			fnewpath.mkdirs();
		}
	}

	/**
	 * 将字串保存到字串文件
	 * 
	 * @param content
	 * @param strFileName
	 * @throws Exception
	 */
	public static void SaveStringToFile(String content, String strFileName) throws Exception {
		FileOutputStream outputStream = null;
		PrintWriter writer = null;

		try {
			outputStream = new FileOutputStream(strFileName);
			// PrintWriter over a raw stream writes the text in the platform default charset and
			// replaces any earlier content of the file.
			writer = new PrintWriter(outputStream);
			writer.write(content);
			writer.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			if (writer != null)
				writer.close();
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将二进制保存到二进制文件
	 * 
	 * @param aby
	 * @param strFileName
	 * @throws Exception
	 */
	public static void SaveBytesToFile(byte[] aby, String strFileName) throws Exception {
		// Existing content is replaced, and the stream is closed even when the write throws.
		OutputStream out = new FileOutputStream(strFileName);
		try {
			out.write(aby);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 得到文本文件的编码
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileEncode(String path) {
		/*
		 * 这段代码的功能是探测路径为path的文件的编码形式
		 * cpDetector是Unicode分析包中央管理者,管理和维护一系列特定用途的编码形式的探测器
		 * 通过add方法,将用到的编码形式探测器加入,添加进来的顺序就是探测的顺序
		 */
		CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
		detector.add(new ParsingDetector(false));
		detector.add(JChardetFacade.getInstance());
		detector.add(ASCIIDetector.getInstance());
		detector.add(UnicodeDetector.getInstance());
		Charset charset = null;
		File f = new File(path);
		try {
			charset = detector.detectCodepage(f.toURI().toURL());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// UTF-8 is the fallback when detection throws or finds nothing.
		if (charset != null)
			return charset.name();
		else
			return "utf-8";
	}

	public static StringBuffer readToFileContent(String strFile, String strEncode) throws IOException {
		// A null or empty encoding is replaced by the detected one.
		if (strEncode == null || strEncode.equals("")) {
			strEncode = getFileEncode(strFile);
		}
		StringBuffer buffer = new StringBuffer();
		InputStream is = new FileInputStream(strFile);
		try {
			BufferedReader reader = new BufferedReader(new UnicodeReader(is, strEncode));
			String line; // 用来保存每行读取的内容
			line = reader.readLine(); // 读取第一行
			while (line != null) {
				buffer.append(line);
				// Each line, the last included, ends with "\n" in the result, whatever line
				// endings the file had.
				buffer.append("\n");
				line = reader.readLine(); // 读取下一行
			}
			reader.close();
		} finally {
			// Closing the raw stream here also covers the case where building the reader throws.
			is.close();
		}
		return buffer;
	}

	public static StringBuffer readToFileContent(String strFile) throws IOException {
		return readToFileContent(strFile, "");
	}

	public void clearFileList() {
		this.filelist.clear();
	}

	public Vector getFilelist() {
		return this.filelist;
	}

	public static void main(String[] args) {
		try {
			String strString = FileSystem.getFileEncode("D:\\1.txt");
			System.out.println(strString);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
