package com.milevo.SKHEROCOLLECT.game;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.master.MasterData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Local persistence under the app's files dir (StartActivity.cacheDir): user, config and master
 * data by kind, per-key description strings, and a thumbnail byte cache kept for 12 hours.
 */
public class LocalSaveLoad {
	public static final int SAVE_KIND_USER = 1;
	public static final int SAVE_KIND_CONFIG = 2;
	public static final int SAVE_KIND_MASTER = 3;

	private static final String FILE_CONFIG_NAME = "config.dat";
	private static final String DIR_STRING = "localstring";
	private static final String DIR_CACHE = "cachedata";
	private static final long CACHE_KEEP_MSEC = 12L * 60L * 60L * 1000L;

	private static LocalSaveLoad instance;

	public static synchronized LocalSaveLoad getInstance() {
		if (instance == null) {
			instance = new LocalSaveLoad();
		}
		return instance;
	}

	/**
	 * Loads UserSaveData and Config; each keeps its defaults when nothing was saved. MasterData
	 * loads itself in its getInstance().
	 */
	public synchronized void dataLoad() {
		UserSaveData.initWithCoder();
		try {
			Config tmp = (Config) SaveDataUtil.loadObject(FILE_CONFIG_NAME);
			if (tmp != null) {
				Config._instance = tmp;
			}
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * 1 = UserSaveData, 2 = Config, 3 = MasterData.
	 */
	public synchronized void dataSave(int kind) {
		switch (kind) {
		case SAVE_KIND_USER:
			UserSaveData.encodeWithCoder();
			break;
		case SAVE_KIND_CONFIG:
			try {
				SaveDataUtil.writeObject(Config.getInstance(), FILE_CONFIG_NAME);
			} catch (Exception e) {
				throw new ApplicationException(e);
			}
			break;
		case SAVE_KIND_MASTER:
			MasterData.encodeWithCoder();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the text under the key; a null text removes it.
	 */
	public static synchronized void stringSave(String value, String key) {
		File file = new File(getDir(DIR_STRING), key);
		try {
			writeBytes(file, (value == null) ? null : value.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * The stored text, or null when none is stored.
	 */
	public static synchronized String stringLoad(String key) {
		try {
			byte[] data = readBytes(new File(getDir(DIR_STRING), key));
			return (data == null) ? null : new String(data, "UTF-8");
		} catch (IOException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Stores the bytes under the key; null data removes the entry.
	 */
	public synchronized void cacheDataSave(String key, byte[] data) {
		try {
			writeBytes(new File(getDir(DIR_CACHE), key), data);
		} catch (IOException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * The cached bytes, or null on a miss.
	 */
	public synchronized byte[] cacheDataLoad(String key) {
		try {
			return readBytes(new File(getDir(DIR_CACHE), key));
		} catch (IOException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Drops every cache entry saved 12 hours or more ago.
	 */
	public synchronized void removeCacheDataWhenHalfDayPassed() {
		File[] files = getDir(DIR_CACHE).listFiles();
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File file : files) {
			if (now - file.lastModified() >= CACHE_KEEP_MSEC) {
				file.delete();
			}
		}
	}

	private static File getDir(String name) {
		File dir = new File(StartActivity.cacheDir, name);
		dir.mkdirs();
		return dir;
	}

	private static void writeBytes(File file, byte[] data) throws IOException {
		if (data == null) {
			file.delete();
			return;
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static byte[] readBytes(File file) throws IOException {
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
