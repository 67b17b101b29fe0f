/*
 * Keeps registered log content providers by name in a locked CSmartMap. It saves and loads each
 * provider's record mask in the configuration file at g_strLogConfigPath, under section "Config"
 * and keyed by provider name. saveConfig and loadConfig hold the map's lock while walking its
 * underlying HashMap. Errors are printed to stderr, not thrown.
 */
package com.welrarix.base.util.smartlog;

import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartMap;
import com.welrarix.common.ConfigurationFile;
import com.welrarix.common.ExceptionToString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CSmartLogManager {
	private CSmartMap<String, ISmartLogContentProvider> g_mapProvider;
	private String g_strLogConfigPath = "";

	public CSmartLogManager(String in_strLogConfigPath) {
		try {
			g_mapProvider = new CSmartMap<String, ISmartLogContentProvider>(
					HashMap.class, CSecurityLock.class);
			if (in_strLogConfigPath != null && !in_strLogConfigPath.equals("")) {
				g_strLogConfigPath = in_strLogConfigPath;
			} else {
				// A null or empty path falls back to ./config/LogConfig.ini, relative to the
				// working directory.
				g_strLogConfigPath = "./config/LogConfig.ini";
			}
		} catch (Exception ex) {
			System.err.println(ExceptionToString.getExString(ex, true));
		}
	}

	public boolean addProvider(ISmartLogContentProvider in_Provider) {
		if (in_Provider == null) {
			return false;
		}
		// Providers are keyed by name; the result is whatever CSmartMap.put returns for that name.
		String strProviderName = in_Provider.getProviderName();

		try {
			return g_mapProvider.put(strProviderName, in_Provider);
		} catch (Exception ex) {
			System.err.println(ExceptionToString.getExString(ex, true));
			return false;
		}
	}

	public boolean setProviderRecordLogContentType(String in_strProviderName,
			int in_iLogType) {
		try {
			ISmartLogContentProvider contentProvider = g_mapProvider
					.get(in_strProviderName);
			if (contentProvider == null) {
				return false;
			}
			contentProvider.setRecordLogContentType(in_iLogType);
			return true;
		} catch (Exception ex) {
			System.err.println(ExceptionToString.getExString(ex, true));
			return false;
		}
	}

	public void saveConfig() {
		ConfigurationFile configurationFile = new ConfigurationFile(
				g_strLogConfigPath);
		g_mapProvider.lock();
		try {
			// The cast holds because the map was built with HashMap.class. The lock has to be held
			// because this raw container is iterated directly.
			HashMap<String, ISmartLogContentProvider> mapProvider = (HashMap<String, ISmartLogContentProvider>) g_mapProvider
					.getContainer();
			Iterator iter = mapProvider.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				ISmartLogContentProvider provider = (ISmartLogContentProvider) entry
						.getValue();
				int iValue = provider.getRecordLogContentType();
				// The mask is stored as a decimal string; for example, mask 5 is written as "5".
				configurationFile.setProfileString("Config", provider
						.getProviderName(), iValue + "");
			}
		} catch (Exception ex) {
			System.err.println(ExceptionToString.getExString(ex, true));
		} finally {
			g_mapProvider.unlock();
		}
	}

	public void loadConfig() {
		ConfigurationFile configurationFile = new ConfigurationFile(
				g_strLogConfigPath);
		g_mapProvider.lock();
		try {
			HashMap<String, ISmartLogContentProvider> mapProvider = (HashMap<String, ISmartLogContentProvider>) g_mapProvider
					.getContainer();
			Iterator iter = mapProvider.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				ISmartLogContentProvider provider = (ISmartLogContentProvider) entry
						.getValue();
				int iLogType = configurationFile.getProfileInt("Config",
						provider.getProviderName(), 0);
				// A missing entry or a value of 0 leaves the provider's current mask unchanged, so
				// a saved mask of 0 is never applied on load.
				if (iLogType != 0) {
					provider.setRecordLogContentType(iLogType);
				}
			}
		} catch (Exception ex) {
			System.err.println(ExceptionToString.getExString(ex, true));
		} finally {
			g_mapProvider.unlock();
		}
	}

	public void stop() {
		try {
			// Only drops provider registrations and touches no log file; CSmartLog.start also
			// calls this when it fails.
			g_mapProvider.removeAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
