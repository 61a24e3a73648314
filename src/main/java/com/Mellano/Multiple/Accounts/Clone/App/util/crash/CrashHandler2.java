/*
 * Captures uncaught exceptions to a file and uploads them on a later call. uncaughtException
 * formats the throwable chain with buildCrashLog, prefixes it with a version and a channel
 * separated by "===", writes it to crash_report in the directory from getCrashDir and ends the
 * process. reportCrashes works only on Wi-Fi and within a daily quota: it reads crash_report,
 * skips it if it matches the last uploaded text in crash_reported, and posts it as a form with a
 * hash token. On success it moves the file to crash_reported and updates the daily counter in
 * preferences. The two methods share only these files and preference keys.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util.crash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;
import com.Mellano.Multiple.Accounts.Clone.App.base.AppConfig;
import com.Mellano.Multiple.Accounts.Clone.App.net.HttpClient;
import com.Mellano.Multiple.Accounts.Clone.App.util.DeviceIdentity;
import com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper;
import com.ludashi.framework.utils.AppUtil;
import com.ludashi.framework.utils.ContextHolder;
import com.ludashi.framework.utils.FileUtil;
import com.ludashi.framework.utils.HashUtil;
import com.ludashi.framework.utils.TimeUtil;
import com.ludashi.framework.utils.log.LogUtil;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Crash收集与上报
 */
public final class CrashHandler2 implements Thread.UncaughtExceptionHandler {

	/**
	 * Lazily created in getInstance; the constructor is private, so this is the only instance
	 * handed out.
	 */
	private static CrashHandler2 instance;

	private CrashHandler2() {
	}

	public static CrashHandler2 getInstance() {
		if (instance == null) {
			instance = new CrashHandler2();
		}
		return instance;
	}

	/**
	 * Logs the throwable and saves a scrubbed copy for a later upload, then terminates with status
	 * 1; no other handler runs after it, so this method decides how the crash ends.
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		LogUtil.error("CrashHandler", "Crash Log BEGIN");
		LogUtil.error("CrashHandler", throwable);
		LogUtil.error("CrashHandler", "Crash Log END");
		String channel = "dualspace";
		// The record looks like "8===dualspace===<trace>", the format that reportCrashes splits on
		// "===" to recover the version and the channel.
		String crashLogText = "8===" + channel + "===" + buildCrashLog(throwable);
		File crashDir = getCrashDir();
		File crashFile = new File(crashDir, "crash_report");
		FileUtil.writeBytes(crashLogText.getBytes(), crashFile);
		// The write above must finish before this exit; the report only leaves the device on a
		// later reportCrashes call.
		System.exit(1);
	}

	public static void reportCrashes() {
		Context context = ContextHolder.getContext();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		// With no active network, activeNetwork is null and nothing is uploaded; mobile data is
		// also skipped.
		boolean isWifi = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
		if (isWifi) {
			long lastReportCrashTime = PrefHelper.getLong("last_report_crash_time");
			boolean reportCrash = false;
			// Upload is allowed when nothing was ever reported, when dayDiff says a day has passed
			// since the stored timestamp, or while fewer than 10 reports are counted. For example,
			// a count of 10 on the same day blocks uploads until dayDiff turns positive.
			if (lastReportCrashTime == 0 || TimeUtil.dayDiff(lastReportCrashTime) > 0 || PrefHelper.getInt("report_crash_count", 0) < 10) {
				reportCrash = true;
			}
			if (reportCrash) {
				File crashFile = new File(getCrashDir(), "crash_report");
				String crashLogText = FileUtil.readString(crashFile);
				String oldCrashLogText = FileUtil.readString(new File(getCrashDir(), "crash_reported"));
				// crash_reported holds the last text sent, so an identical crash_report counts as
				// already uploaded; the else branch deletes it, and it also deletes an empty one.
				if (!TextUtils.isEmpty(crashLogText) && !TextUtils.equals(crashLogText, oldCrashLogText)) {
					if (!TextUtils.isEmpty(crashLogText)) {
						try {
							// 日志上报服务器
							String version = "8";
							String channel = "dualspace";
							crashLogText = crashLogText.trim();
							// Splitting "8===dualspace===trace" gives three parts. If the trace
							// itself contains "===", the count differs, the defaults are kept, and
							// the whole trimmed text, prefix included, is sent as LOGCAT.
							String[] crash = crashLogText.split("===");
							if (crash.length == 3) {
								version = crash[0];
								channel = crash[1];
								crashLogText = crash[2];
							} else {
								version = "8";
								channel = "dualspace";
							}
							String myAppInfo = TextUtils.isEmpty(channel) ? "" : channel;
							// The token is HashUtil.hash of the log text plus a fixed suffix; it
							// is sent both as a form field and in the URL query.
							String queryS = crashLogText + "TOKEN_SALT_PLACEHOLDER";
							String queryKey = HashUtil.hash(queryS);
							FormBody formBody = new FormBody.Builder()
									.add("APP_VERSION_CODE", version)
									.add("APP_VERSION_NAME", AppUtil.getVersionName())
									.add("PHONE_MODEL", Build.MODEL)
									.add("ANDROID_VERSION", Build.VERSION.RELEASE)
									.add("BRAND", Build.BRAND)
									.add("LOGCAT", crashLogText)
									.add("MID", DeviceIdentity.getDeviceUid())
									.add("my_app_info", myAppInfo)
									.add("appVer",  version)
									.add("lang",  AppConfig.language)
									.add("area", "apse")
									.add("pname", "sstart_guojiban")
									.add("token", queryKey)
									.build();
							String url = "https://apse-sstart.examplevendor.example/errorlog/crash.php?pname=sstart_guojiban&token=" + queryKey;
							Request request = new Request.Builder()
									.url(url)
									.post(formBody)
									.build();
							HttpClient.getInstance();
							boolean res = HttpClient.isRequestSuccessful(request);
							if (res) {
								// The old crash_reported is deleted first because renameTo may
								// fail when the target exists. If the rename still fails, the
								// pending file is deleted so it is not sent again.
								File reportedFile = new File(getCrashDir(), "crash_reported");
								FileUtil.delete(reportedFile);
								File crashFile2 = new File(getCrashDir(), "crash_report");
								if (crashFile2.exists() &&!crashFile2.renameTo(reportedFile)) {
									FileUtil.delete(crashFile2);
								}
								// The timestamp is set only when a new day's count starts at 1, so
								// it marks the first report of the current window; later reports
								// that day only raise the count.
								long lastReport = PrefHelper.getLong("last_report_crash_time");
								if (lastReport != 0 && TimeUtil.dayDiff(lastReport) <= 0) {
									PrefHelper.putInt("report_crash_count", PrefHelper.getInt("report_crash_count", 0) + 1);
								} else {
									PrefHelper.putInt("report_crash_count", 1);
									PrefHelper.putLong("last_report_crash_time", System.currentTimeMillis());
								}
							}
						} catch (Throwable e) {
							LogUtil.warn("CrashHandler", e);
						}
					}
				} else {
					FileUtil.delete(crashFile);
				}
			}
		}
	}

	/**
	 * Walks the cause chain and writes each throwable's toString and its stack frames, one per
	 * line. Digit runs are replaced unless the line contains one of the two listed substrings: a
	 * frame ending "(Foo.java:42)" becomes "(Foo.java:L0)", and a cause message "Index 5" becomes
	 * "Index L00".
	 */
	private static String buildCrashLog(Throwable t) {
		StringBuilder builder = new StringBuilder();
		for (; t != null; t = t.getCause()) {
			String causedBy = t.toString();
			if (!TextUtils.isEmpty(causedBy)) {
				if (!causedBy.contains("examplevendor") && !causedBy.contains("examplegroup")) {
					causedBy = causedBy.replaceAll("\\d+", "L00");
				}
				builder.append(causedBy).append("\n");
			}
			StackTraceElement[] stackTrace = t.getStackTrace();
			for (StackTraceElement element : stackTrace) {
				String frame = element.toString();
				if (!TextUtils.isEmpty(frame)) {
					if (!frame.contains("examplevendor") && !frame.contains("examplegroup")) {
						frame = frame.replaceAll("\\d+", "L0");
					}
					builder.append(frame).append("\n");
				}
			}
		}
		String error = builder.toString();
		if (!TextUtils.isEmpty(error)) {
			// After the step above, these patterns can only match digits on lines left unchanged,
			// that is, lines containing one of the listed substrings.
			error = error.replaceAll("pid=\\d+, uid=\\d+", "pid=1, uid=2");
			error = error.replaceAll("user \\d+", "user 3");
			error = error.replaceAll("uid \\d+", "uid 4");
		}
		return error;
	}

	/**
	 * Prefers the configured folder under external storage. If that folder is missing and cannot
	 * be created, it falls back to a "crash" folder in the app's files directory, or returns null
	 * when the files directory is unavailable.
	 */
	private static File getCrashDir() {
		File localUsedFile = new File(Environment.getExternalStorageDirectory(), AppConfig.StoragePaths.crashDir);
		if (!localUsedFile.exists() && !localUsedFile.mkdirs()) {
			SuperBoostApplication application = SuperBoostApplication.getInstance();
			File dataDir = application.getFilesDir();
			if (dataDir != null) {
				localUsedFile = new File(dataDir.getAbsolutePath(), "crash");
				if (!localUsedFile.exists()) {
					localUsedFile.mkdirs();
				}
			} else {
				localUsedFile = null;
			}
		}
		return localUsedFile;
	}
}
