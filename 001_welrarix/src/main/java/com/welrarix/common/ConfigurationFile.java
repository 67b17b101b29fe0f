/*
 * Reads and writes INI-style settings, where a [section] line opens a section and the name = value
 * lines below it belong to it until the next header. getProfile rescans the UTF-8 file on every
 * call and returns the first name in the section that matches, ignoring case; the typed getters
 * wrap it. setProfileString reads the whole file into memory, drops or adds the one setting, and
 * rewrites the file. Section names go into regular expressions as they are, so they should hold no
 * regex special characters.
 */
package com.welrarix.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigurationFile {
	private String filePath;
	/**
	 * Reader chain of the latest getProfile call; every call overwrites all three, so calls made
	 * on one instance at the same time share them.
	 */
	FileInputStream fin;
	InputStreamReader fileIn;
	BufferedReader bufferedReader;

	public ConfigurationFile(String filePath) {
		this.filePath = filePath;
	}

	/**	 
	 * 判断filePath所指的文件是否存在且可读
	 * @param filePath
	 * @return
	 */
	public static boolean profileExist(String filePath) {
		File f1 = new File(filePath);
		if (f1.exists() == false) {
			return false;
		}
		if (f1.canRead()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 读取配置文件内容，如果是字符串，一般不包含 ";"，"=",或换行符号（\r\n）
	 * @param section   配置节名称
	 * @param variable  变量名
	 * @param defaultValue  读取不成功时的默认返回值
	 * @return 成功：读取成功的变量值；不成功：默认值
	 */
	public String getProfileString(String section, String variable, String defaultValue) {
		return getProfile(section, variable, defaultValue);
	}

	/**
	 * 读取配置文件内容，如果是int值
	 * @param section   配置节名称
	 * @param variable 变量名
	 * @param defaultValue 读取不成功时的默认返回值
	 * @return 成功：读取成功的变量值；不成功：默认值
	 */
	public int getProfileInt(String section, String variable, int defaultValue) {
		String strProfile = getProfile(section, variable, String.valueOf(defaultValue));
		// A missing setting falls back to the default's text, but an empty or non-numeric stored
		// value makes parseInt throw NumberFormatException.
		return Integer.parseInt(strProfile);
	}

	/**
	 * 读取配置文件内容，如果是boolean值
	 * @param section   配置节名称
	 * @param variable  变量名
	 * @param defaultValue 读取不成功时的默认返回值
	 * @return 成功：读取成功的变量值；不成功：默认值
	 */
	public boolean getProfileBoolean(String section, String variable, boolean defaultValue) {
		String strProfile = getProfile(section, variable, String.valueOf(defaultValue));
		// Only "true" in any letter case gives true; any other stored text, empty included, gives
		// false.
		return Boolean.parseBoolean(strProfile);
	}

	public String getProfile(String section, String variable, String defaultValue) {
		String value = "";
		boolean isInSection = false;
		try {
			fin = new FileInputStream(this.filePath);
			fileIn = new InputStreamReader(fin, "UTF-8");
			bufferedReader = new BufferedReader(fileIn);
		} catch (Exception e) {
			return defaultValue;
		}
		try {
			String strLine = "";
			while ((strLine = bufferedReader.readLine()) != null) {
				strLine = strLine.trim();
				// Any trimmed line that holds a '[' and ends in ']' is a header, and a header that
				// is not the wanted section turns collection off again.
				Pattern p = Pattern.compile(".*\\[.*\\]");
				Matcher m = p.matcher(strLine);
				// 是否是[]格式
				if (m.matches()) {
					// 是否符合要找的section段
					p = Pattern.compile(".*\\[" + section + "\\]");
					m = p.matcher(strLine);
					if (m.matches()) {
						isInSection = true;
					} else {
						isInSection = false;
					}
				} else {
					if (isInSection) {
						strLine = strLine.trim();
						// split drops trailing empty parts, so "key=" and a bare "key" both give
						// one part and return an empty string, while "url = a=b" gives three parts
						// and returns everything after the first '=', here "a=b".
						String[] strArray = strLine.split("=");
						if (strArray.length == 1) {
							value = strArray[0].trim();
							if (value.equalsIgnoreCase(variable)) {
								value = "";
								return value;
							}
						} else if (strArray.length == 2) {
							value = strArray[0].trim();
							if (value.equalsIgnoreCase(variable)) {
								value = strArray[1].trim();
								return value;
							}
						} else if (strArray.length > 2) {
							value = strArray[0].trim();
							if (value.equalsIgnoreCase(variable)) {
								value = strLine.substring(strLine.indexOf("=") + 1).trim();
								return value;
							}
						}

					}
				}
			}
		} catch (Exception e) {
			return defaultValue;
		} finally {
			try {
				bufferedReader.close();
			} catch (Exception ex) {
			}
		}
		return defaultValue;
	}

	public boolean setProfileString(String section, String variable, String value) {
		boolean isInSection = false;
		String fileContent = "";
		// A missing file is created with its parent directories; the method returns false if that
		// fails or if the file cannot be both read and written.
		File ftest = new File(this.filePath);
		if (ftest.exists() == false) {
			File parentFile = ftest.getParentFile();
			if (parentFile != null) {
				parentFile.mkdirs();
			}
			try {
				if (ftest.createNewFile() == false) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		if (ftest.canWrite() == false) {
			return false;
		}
		if (ftest.canRead() == false) {
			return false;
		}

		// step 1:读取所有配置
		BufferedReader bufferedReader = null;
		BufferedWriter bufferedWriter = null;
		try {
			// UTF-8 both ways, as getProfile reads it
			bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
			String allLine = "";
			// 下一个section标记行，需写在新变量之后
			String pendingLine = null;
			while ((allLine = bufferedReader.readLine()) != null) {
				allLine = allLine.trim();
				String strLine = allLine;
				// Unlike getProfile, a header here needs at least one character between the
				// brackets.
				Pattern p = Pattern.compile(".*\\[.+\\]");
				Matcher m = p.matcher(strLine);
				// 是否是[]格式
				if (!m.matches()) {
					if (isInSection) {
						strLine = strLine.trim();
						String[] strArray = strLine.split("=");
						String getValue = null;
						getValue = strArray[0].trim();
						// 变量已经存在
						if (getValue.equalsIgnoreCase(variable)) {
							// 跳过原变量行
							break;
						}
					}
					// Lines copied before the break are stored trimmed; lines copied by the final
					// loop keep their spacing.
					fileContent += allLine + "\r\n";
				} else {
					// 碰到下一个section标记
					if (isInSection) {
						pendingLine = allLine;
						break;
					}
					// 是否是要修改的section段
					p = Pattern.compile(".*\\[" + section + "\\]");
					m = p.matcher(strLine);
					if (m.matches()) {
						isInSection = true;
					} else {
						isInSection = false;
					}
					fileContent += allLine + "\r\n";					
				}
			}
			// Still being outside the section at end of file means it was never found, so a new
			// header goes at the end. Example: setting z to 3 in section a of "[a] / x=1 / [b] /
			// y=2" stops at [b], writes "z = 3 ", then [b], then copies y=2.
			if(isInSection == false)
			{
				String newLine = "[" + section + "]";
				fileContent += newLine + "\r\n";				
			}	
			String newLine = variable + " = " + value + " ";
			fileContent += newLine + "\r\n";
			if (pendingLine != null) {
				fileContent += pendingLine + "\r\n";
			}
			
			while ((allLine = bufferedReader.readLine()) != null) {
				fileContent += allLine + "\r\n";	
			}			
			bufferedReader.close();
		} catch (IOException ex) {
			try {
				bufferedReader.close();
			} catch (Exception e) {

			}
			return false;
		}
		
		// step 2:重新写入
		try {
			// The file is truncated only now, after the whole new text has been built in memory.
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, false), "UTF-8"));
			bufferedWriter.write(fileContent);		
			bufferedWriter.flush();
			bufferedWriter.close();
			return true;
		} catch (Exception ex) {
			try {
				bufferedWriter.close();
			} catch (Exception e) {

			}
			return false;
		}		
	}
}
