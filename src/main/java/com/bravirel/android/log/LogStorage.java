/*
 * Holds the on-disk and preference state of the logging system. init picks a cache directory and
 * fixes the data directory and id file under it; every file method uses those paths, so init must
 * run first. The id file stores one long as eight little-endian bytes, and hasIdChanged watches
 * that file's modification time. Per-kind write, upload and size settings live in preferences,
 * under keys built from a prefix, the kind and a suffix. The class also appends one data file to
 * another and registers a time-tick receiver that drives stat reporting.
 */
package com.bravirel.android.log;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravirel.app.common.prefs.PreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.internal.Util;

/**
 * 日志存储类
 */
public class LogStorage {
	public static final String ID_FILE_PATH = "/id.dat";
	public static final String DATA_DIR_PATH = "/data";
	public static final String CONFIG_KEY_PREFIX = "log_config_";
	public static final String WRITE_KEY_SUFFIX = "_is_write";
	public static final String UPLOAD_KEY_SUFFIX = "_is_upload";
	public static final String MAX_SIZE_KEY_SUFFIX = "_max_file_size";

	/**
	 * Set by init; isWifiConnected and the receiver methods dereference it, so calling them before
	 * init fails.
	 */
	private static Context appContext = null;
	private static File dataDir = null;
	private static File idFile = null;
	private static ReportCheckReceiver receiver;

	public static void init(Context context) {
		appContext = context;
		File cacheDir = null;
		// RLog.init copies its debug flag into enabled before calling here, so debug runs keep
		// their files in the external cache.
		if (RLog.enabled) {
			cacheDir = context.getExternalCacheDir();
		} else {
			cacheDir = context.getCacheDir();
		}
		File baseDir = new File(cacheDir, "com/bravirel/android/log");
		dataDir = new File(baseDir, DATA_DIR_PATH);
		idFile = new File(baseDir, ID_FILE_PATH);
		// A failed mkdirs is only logged; init still completes with all paths set.
		if (!dataDir.exists() && !dataDir.mkdirs()) {
			RLog.logDebug("can't create com.bravirel.android.log data dir: " + dataDir);
		}
	}

	/**
	 * Returns the stored id. It returns 0 when the file holds fewer than eight bytes or cannot be
	 * read. When no id file exists yet, it returns the current time in milliseconds, and that time
	 * is not written back.
	 */
	public static long readId() {
		long id = 0;
		if (idFile.exists()) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(idFile);
				byte[] buffer = new byte[8];
				int n;
				// A single read may return fewer bytes than asked for; anything short of eight is
				// treated as no id.
				if ((n = inputStream.read(buffer)) == buffer.length) {
					// little-endian, same layout as writeId
					for (int i = n - 1; i >= 0; i--) {
						// The & 0xFFL keeps a byte such as 0x80 from sign-extending into the high
						// bits. For example, bytes 02 01 followed by zeros give (1 << 8) | 2 =
						// 258.
						id = id | ((buffer[i] & 0xFFL) << 8 * i);
					}
				}
			} catch (FileNotFoundException e) {
				RLog.logError("id file not found", e);
			} catch (IOException e) {
				RLog.logError("id file read failed", e);
			} catch (NumberFormatException e) {
				RLog.logError("id file content is not long", e);
			} finally {
				if (inputStream != null) {
					Util.closeQuietly(inputStream);
				}
			}
		} else {
			id = System.currentTimeMillis();
		}
		return id;
	}

	public static void writeId(long id) {
		FileOutputStream outputStream = null;
		try {
			byte[] data = new byte[8];
			for (int i = 0; i < data.length; i++) {
				// Byte i holds bits 8i to 8i+7, lowest first, which is the layout readId reverses.
				// For example, 258 becomes 02 01 followed by six zero bytes.
				data[i] = (byte) ((id >> (8 * i)) & 0xFF);
			}
			// The stream replaces any previous content, which also updates the modification time
			// that hasIdChanged compares.
			outputStream = new FileOutputStream(idFile);
			outputStream.write(data);
		} catch (IOException e) {
			RLog.logError("id wrtie to file error", e);
		} finally {
			if (outputStream != null) {
				Util.closeQuietly(outputStream);
			}
		}
	}


	/**
	 * For example, base "stat" with index 3 names data/stat_3.dat.
	 */
	public static File dataFile(String base, int index) {
		String fname = base + "_" + index + ".dat";
		return new File(dataDir, fname);
	}

	/**
	 * For example, base "stat", index 3 and createTime 42 name data/stat_3_42.dat.
	 */
	public static File dataFileWithTime(String base, int index, long createTime) {
		String fname = base + "_" + index + "_" + createTime + ".dat";
		return new File(dataDir, fname);
	}

	/**
	 * Starts at 0, so the first call reports a change if the id file exists. File.lastModified
	 * gives 0 for a missing file, so a missing file first reports no change.
	 */
	private static long lastIdModified = 0;

	public static boolean hasIdChanged() {
		boolean changed = false;
		long time = idFile.lastModified();
		if (lastIdModified != time) {
			lastIdModified = time;
			changed = true;
		}
		return changed;
	}

	/**
	 * do not change the order of parameters, the first is the target file, the second is the source file written to it
	 *
	 * @param f1 target file
	 * @param f2 source file
	 */
	public static void mergeFiles(File f1, File f2) {
		FileChannel outChannel = null;
		FileChannel inChannel = null;
		try {
			// f1 is opened for appending, so f2's bytes follow what f1 held. f2 itself is not
			// changed.
			outChannel = new FileOutputStream(f1, true).getChannel();
			inChannel = new FileInputStream(f2).getChannel();
			// flip exposes the bytes just read for writing, and clear resets the buffer for the
			// next read; without both, data would be skipped or repeated.
			ByteBuffer buffer = ByteBuffer.allocate(4096);
			while (inChannel.read(buffer) != -1) {
				buffer.flip();
				outChannel.write(buffer);
				buffer.clear();
			}
		} catch (IOException e) {
			RLog.logError("合并文件错误", e);
		} finally {
			if (inChannel != null) {
				Util.closeQuietly(inChannel);
			}
			if (outChannel != null) {
				Util.closeQuietly(outChannel);
			}
		}
	}

	/**
	 * Checks only the Wi-Fi network, not whichever network is currently active.
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWiFiNetworkInfo.isConnected();
	}

	public static File getDataDir() {
		return dataDir;
	}

	/**
	 * Registers at most once. ACTION_TIME_TICK fires every minute and is delivered only to
	 * receivers registered at runtime, as this one is.
	 */
	public static void registerTimeReceiver() {
		if (receiver == null) {
			receiver = new ReportCheckReceiver();
			appContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		}
	}

	public static void unregisterTimeReceiver() {
		if (receiver != null) {
			appContext.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Keys take the form log_config_stat_is_write. Each setter stores the value as given, with no
	 * range check.
	 */
	public static void setWriteEnabled(String key, int isWrite) {
		PreferenceUtil.putInt(CONFIG_KEY_PREFIX + key + WRITE_KEY_SUFFIX, isWrite);
	}

	public static void setUploadEnabled(String key, int isUpload) {
		PreferenceUtil.putInt(CONFIG_KEY_PREFIX + key + UPLOAD_KEY_SUFFIX, isUpload);
	}

	public static void setMaxFileSize(String key, int maxFileSize) {
		PreferenceUtil.putInt(CONFIG_KEY_PREFIX + key + MAX_SIZE_KEY_SUFFIX, maxFileSize);
	}

	/**
	 * A missing setting counts as enabled through the default 1; any other stored value, such as
	 * 0, disables.
	 */
	public static boolean isWriteEnabled(String key) {
		return PreferenceUtil.getIntOrDefault(CONFIG_KEY_PREFIX + key + WRITE_KEY_SUFFIX, 1) == 1;
	}

	public static boolean isUploadEnabled(String key) {
		return PreferenceUtil.getIntOrDefault(CONFIG_KEY_PREFIX + key + UPLOAD_KEY_SUFFIX, 1) == 1;
	}

	public static int getMaxFileSize(String key) {
		// Without a server value the default is 5 * 1024 = 5120; RLog.init reads the stat size
		// from here.
		return PreferenceUtil.getIntOrDefault(CONFIG_KEY_PREFIX + key + MAX_SIZE_KEY_SUFFIX, 5 * 1024);
	}
}
