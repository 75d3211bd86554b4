/*
 * Holds the SDK's whole state in static fields, so every class reads and writes the same values
 * without passing instances around. A request first takes the single lock with acquireLock, which
 * sets initStage, and gives it back with unlock. setContext must run before getContext,
 * getBasePath or any layout use, because it also fills the screen figures. The app info and config
 * values stay for the life of the process. The per-request values (paycode, trade id, status code)
 * are partly cleared by resetRequestState. A few helpers build ids, timestamps and digit strings.
 */
package sms.purchasesdk.cartoon.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import sms.purchasesdk.cartoon.PurchaseCode;
import sms.purchasesdk.cartoon.billing.TelInfoList;
import sms.purchasesdk.cartoon.model.PayConfig;
import sms.purchasesdk.cartoon.model.ProductFileList;
import sms.purchasesdk.cartoon.ui.ImageLoader;

/**
 * Process-wide state of the SDK: the app info, the config values, the current request and the
 * screen figures that the dialogs are laid out with.
 */
public class AppContext {
	private static final String VERSION = "1.0";
	/** Milliseconds before an unanswered SMS counts as timed out in SendTimer: 30 seconds. */
	private static final int SEND_TIMEOUT = 30000;

	/**
	 * Type of the request that holds the lock: 0 init, 2 order, -1 when none does.
	 */
	public static int initStage = -1;

	public static int screenWidth;
	public static int screenHeight;
	public static float density = 1.0F;
	public static float scale = 1.0F;
	public static float screenScale = 1.0F;

	/** Keys of the activation SMS; no activation is sent while SmsSender.verifySms passes. */
	public static String signKeyA;
	public static String signKeyB;

	/**
	 * Created at class load, so it is never null before a config fills it.
	 */
	public static TelInfoList telInfoList = new TelInfoList();
	public static PayConfig payConfig;
	public static ProductFileList productFiles;

	private static Context context;
	private static String appId;
	private static String appKey;
	private static String paycode;
	private static String tradeId;
	private static String smsAddress;
	private static String programId;
	private static String channelId;
	private static String channelCode;
	private static String userData;
	private static String imei;
	private static String imsi;
	private static int orderCount;
	private static boolean busy;
	/**
	 * Starts true, so isInitialized answers false until setConfigMissing(false) is called.
	 */
	private static boolean configMissing = true;
	private static boolean simSupported;
	/**
	 * Stays true until the first unlock, whatever type of request held the lock.
	 */
	private static boolean firstLaunch = true;

	/**
	 * The check and the set run together under the class monitor, so two threads can never both
	 * see -1 and both take the lock. While any request holds it, every other request gets false,
	 * whatever its type: acquireLock(2) during init (initStage 0) returns false and leaves
	 * initStage at 0.
	 */
	public static synchronized boolean acquireLock(int type) {
		if (initStage != -1) {
			return false;
		}
		initStage = type;
		return true;
	}

	/** Frees the lock; the first launch ends with the first request. */
	public static synchronized void unlock() {
		// The holder is not checked: any caller that reaches this frees the lock.
		initStage = -1;
		firstLaunch = false;
	}

	public static Context getContext() {
		return context;
	}

	/** Also takes the screen figures from the context's display. */
	public static void setContext(Context ctx) {
		context = ctx;
		// ctx must not be null; every screen figure below comes from this one DisplayMetrics.
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		// scale and density hold the same value after this call.
		scale = dm.density;
		// The cast keeps the fraction: a 1080 px screen over a base width of 720 would give 1.5,
		// not 1.
		screenScale = screenWidth / (float) ImageLoader.baseScreenWidth;
	}

	public static void saveAppInfo(String id, String key) {
		appId = id;
		appKey = key;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static void setPaycode(String code) {
		paycode = code;
	}

	public static String getPaycode() {
		return paycode;
	}

	public static void setTransactionId(String id) {
		tradeId = id;
	}

	public static String getTradeId() {
		return tradeId;
	}

	/** A decimal id: the time in milliseconds and four random digits. */
	public static String createTransactionId() {
		// The %04d pads the random part, so the id always ends in exactly four digits. Example:
		// 1234567890 ms and a draw of 42 give "12345678900042".
		return System.currentTimeMillis() + String.format(Locale.US, "%04d", new Random().nextInt(10000));
	}

	/** The Tel of iap_corp.xml, where order SMS go. */
	public static void setTelNumber(String tel) {
		smsAddress = tel;
	}

	public static String getDefaultSmsAddress() {
		return smsAddress;
	}

	public static void setProgramId(String id) {
		programId = id;
	}

	/**
	 * Returns the value set by setProgramId.
	 */
	public static String getCpId() {
		return programId;
	}

	public static void setChannelId(String id) {
		channelId = id;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static void setChannelCode(String code) {
		channelCode = code;
	}

	public static String getChannelCode() {
		return channelCode;
	}

	/**
	 * Returns the same value as getChannelCode.
	 */
	public static String getCpCode() {
		return channelCode;
	}

	public static void setUserData(String data) {
		userData = data;
	}

	public static void setOrderCount(int count) {
		orderCount = count;
	}

	public static int getOrderCount() {
		return orderCount;
	}

	public static void setImei(String value) {
		imei = value;
	}

	public static String getImei() {
		return imei;
	}

	public static void setImsi(String value) {
		imsi = value;
	}

	public static String getImsi() {
		return imsi;
	}

	/** The key that a finished order's SMS record is saved under. */
	public static String getSmsKey() {
		// Two orders of the same paycode get the same key.
		return paycode;
	}

	public static String getVersion() {
		return VERSION;
	}

	public static String getTimestamp() {
		// A new formatter is made on every call, because SimpleDateFormat must not be shared
		// between threads. The result is 14 digits, year down to seconds, in the device's time
		// zone.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	public static int getSendTimeout() {
		return SEND_TIMEOUT;
	}

	public static String getBasePath() {
		// setContext must have run first; until then context is null.
		return context.getFilesDir().getPath();
	}

	public static void setBusy(boolean value) {
		busy = value;
	}

	public static void setConfigMissing(boolean missing) {
		configMissing = missing;
	}

	/** True once iap_corp.xml has been read with a paycode in it. */
	public static boolean isInitialized() {
		return !configMissing;
	}

	public static boolean isFirstLaunch() {
		return firstLaunch;
	}

	public static void setChinaMobileSim(boolean value) {
		simSupported = value;
	}

	public static boolean isSimSupported() {
		return simSupported;
	}

	public static Boolean isSelfTest() {
		// Always false.
		return Boolean.FALSE;
	}

	/** Clears what the previous request left: its result code and trade id. */
	public static void resetRequestState() {
		// Sets the shared result code back to -1, the value that stands for no result yet.
		PurchaseCode.setStatusCode(-1);
		tradeId = null;
	}

	/** The decimal digits of a value, at most the last 18 so that they fit a long. */
	public static String toDecimalString(String value) {
		// Every non-digit is dropped, then only the last 18 digits are kept, because 18 digits
		// always fit a long. Example: "86-1234" gives "861234", and "12345678901234567890" gives
		// "345678901234567890". value must not be null.
		String digits = value.replaceAll("[^0-9]", "");
		return digits.length() > 18 ? digits.substring(digits.length() - 18) : digits;
	}

	public static String encodeBase36(long value) {
		// Example: 35 gives "z" and 36 gives "10". A negative value keeps its minus sign.
		return Long.toString(value, 36);
	}
}
