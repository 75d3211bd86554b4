/*
 * Runs SDK setup and routes results back to the caller. initSdk does its work once per process
 * after it succeeds: it records the package name, default paycode and SIM type, reads the corp
 * config, and parses the iap fields into AppContext. It marks itself initialized only when the
 * network type is one of three accepted codes, or when the config yields no paycode.
 * dispatchInitState and sendOrderResult are called by MainHandler on the response thread. The
 * first finishes init or, in stage 2, reposts the request to the task thread as an order. The
 * second shows either the purchase prompt or the result dialog.
 */
package sms.purchasesdk.cartoon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import sms.purchasesdk.cartoon.fingerprint.DeviceFingerprint;
import sms.purchasesdk.cartoon.fingerprint.IdentifyApp;
import sms.purchasesdk.cartoon.query.PriceQuery;
import sms.purchasesdk.cartoon.resource.ResourceReader;
import sms.purchasesdk.cartoon.ui.DialogManager;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.AppPackage;
import sms.purchasesdk.cartoon.util.Config;
import sms.purchasesdk.cartoon.util.Logger;
import sms.purchasesdk.cartoon.util.SimInfo;

/**
 * SDK初始化过程中的内部处理流程
 */
public class PurchaseInternal {
	private static final String TAG = "PurchaseInternal";
	/**
	 * Static and never reset in this class. Once it is set, later initSdk calls return 0 without
	 * rereading the config or rechecking the network.
	 */
	private static boolean initialized = false;

	/**
	 * 初始化程序，建立必要的数据动态加载
	 * @param context
	 */
	public static int initSdk(Context context) {
		//验证应用是否已经初始化
		if(initialized){
			return 0;
		}

		AppPackage.setPackageName(context.getPackageName());

		AppContext.setPaycode(Config.getDefaultPaycode());
		AppContext.setChinaMobileSim(SimInfo.isChinaMobileSim(context));
		//初始化采集数据
		DeviceFingerprint.init();

		int ret = 0;
		String configContent = ResourceReader.getCorpConfig();
		// A missing config is not an error here. The code only flags it and falls through to the
		// network check with ret still 0.
		if (configContent == null) {
			AppContext.setConfigMissing(true);
		} else {
			String paycode = PriceQuery.parsePriceXml(configContent);
			// A config with no paycode marks init done and returns 0 before the network check. A
			// device in this case is therefore never rejected as INVALID_SIMCARD.
			if (paycode == null || paycode.trim().length() <=0) {
				AppContext.setConfigMissing(true);
				initialized = true;
				return 0;
			}
			AppContext.setConfigMissing(false);

			ret = parseIapXml(configContent);
		}
		// 仅支持移动、联通、电信网络
		int netType = SimInfo.getNetworkType();
		// Any other network type returns INVALID_SIMCARD and leaves initialized false, so the next
		// call repeats the whole sequence.
		if (netType == 100001
				|| netType == 100002 || netType == 100003) {
			initialized = true;
		} else {
			return PurchaseCode.INVALID_SIMCARD;
		}
		return ret;
	}

	/**
	 * 解析XML配置文件
	 */
	private static int parseIapXml(String iapXmlString) {
		try {
			XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
			byte[] xmlByte = iapXmlString.getBytes();
			ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlByte);
			pullParser.setInput(inputStream, "utf-8");
			// Counts required fields: ProgramId adds 1 and channel adds 2, while Tel and
			// Channelcode add nothing. One ProgramId plus one channel gives 3 and passes. A
			// channel alone gives 2, and a repeated ProgramId gives 4; both fail.
			int parseItem = 0;
			int tag = pullParser.getEventType();
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if("ProgramId".equals(name)){
						// nextText consumes the element's text and leaves the parser on its
						// END_TAG, which the next() at the loop end moves past.
						String aProgramId = pullParser.nextText();
						Logger.debug(TAG, "aProgramId = "+aProgramId);
						// ProgramId, Tel and Channelcode are stored after decrypting, while
						// channel is stored exactly as read.
						AppContext.setProgramId(IdentifyApp.decryptPapaya(aProgramId));
						Logger.debug(TAG, "aProgramId = "+IdentifyApp.decryptPapaya(aProgramId));
						parseItem++;
					}else if("channel".equals(name)){
						String achannel = pullParser.nextText();
						Logger.debug(TAG, "achannel = "+achannel);
						AppContext.setChannelId(achannel);
						parseItem++;
						parseItem++;
					}else if("Tel".equals(name)){
						String atel = pullParser.nextText();
						Logger.debug(TAG, "atel = "+atel);
						AppContext.setTelNumber(IdentifyApp.decryptPapaya(atel));
						Logger.debug(TAG, "atel = "+IdentifyApp.decryptPapaya(atel));
					}else if("Channelcode".equals(name)){
						String aChannelcode = pullParser.nextText();
						Logger.debug(TAG, "aChannelcode = "+aChannelcode);
						AppContext.setChannelCode(IdentifyApp.decryptPapaya(aChannelcode));
						Logger.debug(TAG, "aProgramId = "+IdentifyApp.decryptPapaya(aChannelcode));
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				tag = pullParser.next();
			}
			if (parseItem != 3) {
				return PurchaseCode.BILL_XML_PARSE_ERR;
			}
		} catch (XmlPullParserException e) {
			Logger.errorWithException(TAG, "failed to read iap.xml excepiton. ",
					e);
			return PurchaseCode.BILL_XML_PARSE_ERR;
		} catch (IOException e) {
			Logger.errorWithException(TAG, "failed to read iap.xml. io excetion ", e);
			return PurchaseCode.BILL_XML_PARSE_ERR;
		}
		return 0;
	}

	public static void dispatchInitState(Handler taskHandler, Handler responseHandler, PaycodeRequest request, int resultCode) {
		// The stage picks the path. Stage 0 ends init, stage 2 turns a finished init into an order
		// request, and any other stage drops the result.
		switch (AppContext.initStage) {
		case 0:
			// On a first launch that is not yet initialized, INIT_OK is reported whatever
			// resultCode arrived.
			if(!AppContext.isInitialized() && AppContext.isFirstLaunch()){
				request.finishInit(PurchaseCode.INIT_OK);
				break;
			}
			request.finishInit(resultCode);
			break;

		case 2:
			Message message = taskHandler.obtainMessage();
			message.what = 2;
			message.obj = request;
			// An arg1 of 0 makes RequestHandler run authentication before any order is placed.
			message.arg1 = 0;
			message.sendToTarget();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks appid before appkey, and a null or whitespace-only value fails with PARAMETER_ERR
	 * after logging which one was blank. On success it saves both again and refreshes the SIM
	 * type.
	 */
	public static int validateAppInfo(Context context) {
		String appid = AppContext.getAppId();
		String appkey = AppContext.getAppKey();
		String errorMsg = null;

		//appid无效
		if(appid == null || appid.trim().length()==0){
			errorMsg = "appid is null";
		//appkey无效
		}else if(appkey == null || appkey.trim().length()==0){
			errorMsg = "appkey is null";
		}else{
			AppContext.saveAppInfo(appid, appkey);
			AppContext.setChinaMobileSim(SimInfo.isChinaMobileSim(context));
			return PurchaseCode.INIT_OK;
		}
		Logger.error("PurchaseInternal", errorMsg);
		return PurchaseCode.PARAMETER_ERR;
	}

	/**
	 * 向CP客户端反馈 计费结果信息<br/>
	 * @param taskHandler
	 * @param responseHandler
	 * @param request
	 * @param resultCode
	 */
	public static void sendOrderResult(Handler taskHandler, Handler responseHandler, PaycodeRequest request,
			int resultCode) {
		Log.d("PurchaseInternal", "sendOrderResult:"+resultCode);
		Logger.error("PurchaseInternal", "sendOrderResult");
		switch (resultCode) {
		case PurchaseCode.BILL_NOORDER:
			//显示购买资费说明框
			DialogManager.getInstance().showPurchaseDialog(
					taskHandler, responseHandler, request, TaskThread.getAuthManager());
			break;
		// ORDER_OK falls through into ORDER_OK_TIMEOUT, so both are shown as ORDER_OK with Paycode
		// and TradeID extras.
		case PurchaseCode.ORDER_OK:
			//返回订购成功
		case PurchaseCode.ORDER_OK_TIMEOUT:
			//项目已经订购
			HashMap hashMap = new HashMap<String, String>();
			hashMap.put("Paycode", AppContext.getPaycode());
			hashMap.put("TradeID", AppContext.getTradeId());
			request.showDialog(PurchaseCode.ORDER_OK, hashMap);
			break;
		default:
			HashMap retHashMap = null;
			// Failure extras are an empty map when the task thread had reached the order step, and
			// null when it stopped earlier.
			if(TaskThread.isOrderInProgress()){
				retHashMap = new HashMap();
			}
			Logger.error("PurchaseInternal", " order fail ="+resultCode);
			request.showDialog(resultCode, retHashMap);
			break;
		}
	}

}
