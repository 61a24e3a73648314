/*
 * One statistics event sent as a single GET request. buildQuery URL-encodes the action, the type,
 * an optional extra and fixed app and device fields into a query string. trySend appends that
 * string to the endpoint, executes the call synchronously on the shared HttpClient client and
 * returns whether the response succeeded. When recordResult is set, trySend also stores the
 * outcome in preferences. StatisticsManager keeps failed tasks queued and calls trySend on them
 * again.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util.statistics;

import android.os.Build;
import android.text.TextUtils;

import com.Mellano.Multiple.Accounts.Clone.App.base.AppConfig;
import com.Mellano.Multiple.Accounts.Clone.App.net.HttpClient;
import com.Mellano.Multiple.Accounts.Clone.App.util.DeviceIdentity;
import com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper;
import com.ludashi.framework.utils.TimeUtil;
import com.ludashi.framework.utils.log.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 正常类型的统计
 */
public final class NormalStatisticsTask extends StatisticsTask {

	private String extra;
	private String action;
	private String type;
	/**
	 * When true, trySend writes the send outcome to preferences, under a key chosen by type.
	 */
	private boolean recordResult;

	public NormalStatisticsTask(String action, String type, boolean recordResult) {
		this.action = action;
		this.type = type;
		this.recordResult = recordResult;
	}

	public NormalStatisticsTask(String action, String type, String extra , boolean recordResult) {
		this.action = action;
		this.type = type;
		this.extra = extra;
		this.recordResult = recordResult;
	}

	public final String getAction() {
		return action;
	}

	public final String getType() {
		return type;
	}

	public final String getExtra() {
		return extra;
	}

	/**
	 * Parameters are added in a fixed order. ex1 is added only for a non-empty extra, so tasks
	 * built with the three-argument constructor send no ex1. action and type must be non-null
	 * because URLEncoder.encode rejects null.
	 */
	private String buildQuery() {
		try {
			StringBuilder query = new StringBuilder();
			query.append("action=");
			query.append(URLEncoder.encode(action, "UTF-8"));
			query.append("&appver=");
			query.append(URLEncoder.encode("8", "UTF-8"));
			query.append("&brand=");
			query.append(URLEncoder.encode(Build.BRAND, "UTF-8"));
			query.append("&channel=");
			query.append(URLEncoder.encode("dualspace", "UTF-8"));
			query.append("&mid=");
			query.append(URLEncoder.encode(DeviceIdentity.getDeviceUid(), "UTF-8"));
			query.append("&model=");
			query.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
			query.append("&os=");
			query.append(URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
			query.append("&sdk_int=");
			query.append(URLEncoder.encode(Build.VERSION.SDK_INT+"", "UTF-8"));
			query.append("&type=");
			query.append(URLEncoder.encode(type, "UTF-8"));
			query.append("&area=");
			query.append(URLEncoder.encode("apse", "UTF-8"));
			query.append("&lang=");
			query.append(URLEncoder.encode(AppConfig.language, "UTF-8"));
			if (!TextUtils.isEmpty(extra)) {
				query.append("&ex1=");
				query.append(URLEncoder.encode(extra, "UTF-8"));
			}
			return query.toString();
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public final boolean trySend() {
		String query = buildQuery();
		String url = "https://apse.s.examplevendor.example/sstart?" + query;
		LogUtil.debug("NormalType", "NormalType url :" + url);
		Request request = new Request.Builder().url(url).build();
		boolean successful = false;
		Response response = null;
		try {
			// An IOException leaves response null, which counts as failure below; a response that
			// was received is closed once its status is read.
			response = HttpClient.getClient().newCall(request).execute();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		if (response != null) {
			successful = response.isSuccessful();
			response.close();
		}
		if (recordResult) {
			if (TextUtils.equals("service_alive", type)) {
				if (successful) {
					// For service_alive, extra must be a yyyy-MM-dd day string. On success the
					// parsed day becomes the success mark and the failure mark is reset to 0; on
					// failure the parsed day becomes the failure mark.
					PrefHelper.putLong("sp_report_daily_notify_succ_timestamp", TimeUtil.parse(extra, "yyyy-MM-dd").getTime());
					PrefHelper.putLong("sp_report_daily_notify_failed_timestamp", 0L);
				} else {
					PrefHelper.putLong("sp_report_daily_notify_failed_timestamp", TimeUtil.parse(extra, "yyyy-MM-dd").getTime());
				}
			} else {
				// Other types store one flag per action: for action "launch", true or false is
				// written under "sp_cache_report_prefix_launch".
				PrefHelper.putBoolean("sp_cache_report_prefix_" + action, successful);
			}
		}
		return successful;
	}
}
