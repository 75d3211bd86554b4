/*
 * Loads the Unicom pay configuration and the product file list from bundled XML into AppContext,
 * then places SMS orders through the UniPay SDK. initUnicomConfig must run first, because it fills
 * AppContext.payConfig and builds gameBean, and startUniOrder relies on both. An order looks up
 * the price for the current paycode, matches it against the configured products, builds a
 * zero-padded order id from paycode and trade id, and hands PayResultHandler to the SDK. The
 * caller's Message is kept in resultMessage and is answered directly when no product matches, or
 * later by the handler.
 */
package sms.purchasesdk.cartoon;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.PayValueBean;
import com.teltavik.unipay_sdk.UniPay;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import sms.purchasesdk.cartoon.model.PayConfig;
import sms.purchasesdk.cartoon.model.ProductFileBuilder;
import sms.purchasesdk.cartoon.model.ProductFileEntry;
import sms.purchasesdk.cartoon.model.ProductFileList;
import sms.purchasesdk.cartoon.model.VacProduct;
import sms.purchasesdk.cartoon.query.PriceQuery;
import sms.purchasesdk.cartoon.resource.ResourceReader;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;
import sms.purchasesdk.cartoon.fingerprint.IdentifyApp;

public class UnicomPayManager {
	public static String TAG = "UnicomPay";
	/** uid 标记 */
	private static String uidTag = "";
	/** appId 标记 */
	private static String appIdTag = "";
	/** cpCode 标记 */
	private static String cpCodeTag = "";
	/** cpId 标记 */
	private static String cpIdTag = "";
	/** cpName 标记 */
	private static String cpNameTag = "";
	/** cpPhone 标记 */
	private static String cpPhoneTag = "";
	/** appName 标记 */
	private static String appNameTag = "VacAppName";
	/** backUrl 标记 */
	private static String backUrlTag = "VacBackUrl";
	/** channelId 标记 */
	private static String channelIdTag = "";
	/** channelName 标记 */
	private static String channelNameTag = "VacChannelName";
	/** key 标记 */
	private static String keyTag = "";
	/** paycodes 标记 */
	private static String paycodesTag = "VacPaycodes";
	/** paycode 标记 */
	private static String paycodeTag = "VacPaycode";

	/**
	 * Built by initUnicomConfig from AppContext.payConfig and passed unchanged to every pay call.
	 */
	GameBaseBean gameBean;
	/**
	 * The caller's reply message for the order in progress. Each startUniOrder replaces it, and it
	 * is sent by startUniOrder or by PayResultHandler.
	 */
	Message resultMessage;
	/**
	 * Handler's no-argument constructor binds to the Looper of the constructing thread, so the
	 * manager must be created on a thread that has one, and SDK callbacks are then handled on that
	 * thread.
	 */
	private Handler mHandler = new PayResultHandler(this);

	/**
	 * Parser ProductFile xml file
	 * 
	 * @param config
	 *            product info xml content
	 * @return ProductFileList
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	private ProductFileList parseProductXml(String config) throws IOException, ParserConfigurationException,
			SAXException {
		Logger.debug(TAG, "enter parseProductInfo");
		ProductFileBuilder builder = new ProductFileBuilder();
		// getBytes() uses the platform default charset to turn the XML text into bytes for the
		// parser.
		ByteArrayInputStream ins = new ByteArrayInputStream(config.getBytes());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ins);
		Element rootElement = doc.getDocumentElement();

		ProductFileList productFiles = new ProductFileList();
		builder.setBasePath(AppContext.getBasePath());
		NodeList typeNodes = rootElement.getElementsByTagName("File");
		// Each File element becomes one entry in document order, taking its name, size and value
		// attributes. DOM getAttribute returns an empty string for an attribute that is absent.
		for (int i = 0; i < typeNodes.getLength(); i++) {
			Log.d(TAG, "typeNodes.getLength() is" + typeNodes.getLength());
			ProductFileEntry entry = new ProductFileEntry();
			Element eventNode = (Element) typeNodes.item(i);
			entry.name = eventNode.getAttribute("name");
			entry.size = eventNode.getAttribute("size");
			entry.value = eventNode.getAttribute("value");
			productFiles.entries.add(entry);
		}

		Log.d(TAG, "parse value is" + productFiles.entries.get(0).value);
		return productFiles;
	}

	/**
	 * Parser iap_wo.xml
	 * 
	 * @param config
	 *            iap_wo.xml content
	 * @return PayConfig
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	private PayConfig parseWoXml(String config) throws IOException, ParserConfigurationException, SAXException {
		Log.d(TAG, "Enter parseIAPWOXml");
		ByteArrayInputStream ins = new ByteArrayInputStream(config.getBytes());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ins);
		Element rootElement = doc.getDocumentElement();
		PayConfig payConfig = new PayConfig();
		// Each scalar field is read the same way: the first element with the tag, then its first
		// child's text, passed through IdentifyApp.decryptPapaya. This assumes the tag exists and
		// has a text child.
		NodeList appIdNode = rootElement.getElementsByTagName(appIdTag);
		payConfig.appId = IdentifyApp.decryptPapaya(appIdNode.item(0).getFirstChild().getNodeValue());
		Log.d(TAG, "" + payConfig.appId);
		NodeList cpCodeNode = rootElement.getElementsByTagName(cpCodeTag);
		payConfig.cpCode = IdentifyApp.decryptPapaya(cpCodeNode.item(0).getFirstChild().getNodeValue());
		Log.d(TAG, "cpCode:" + payConfig.cpCode);

		NodeList cpIdNode = rootElement.getElementsByTagName(cpIdTag);
		payConfig.cpId = IdentifyApp.decryptPapaya(cpIdNode.item(0).getFirstChild().getNodeValue());
		Log.d(TAG, "" + payConfig.cpId);

		NodeList cpNameNode = rootElement.getElementsByTagName(cpNameTag);
		payConfig.cpName = IdentifyApp.decryptPapaya(cpNameNode.item(0).getFirstChild().getNodeValue());
		Log.d(TAG, "cpName:" + payConfig.cpName);

		NodeList cpPhoneNode = rootElement.getElementsByTagName(cpPhoneTag);
		payConfig.cpPhone = IdentifyApp.decryptPapaya(cpPhoneNode.item(0).getFirstChild().getNodeValue());
		Log.d(TAG, "cpPhone:" + payConfig.cpPhone);

		NodeList appNameNode = rootElement.getElementsByTagName(appNameTag);
		payConfig.appName = IdentifyApp.decryptPapaya(appNameNode.item(0).getFirstChild().getNodeValue());
		Log.d(TAG, "appName:" + payConfig.appName);

		NodeList backUrlNode = rootElement.getElementsByTagName(backUrlTag);
		payConfig.backUrl = IdentifyApp.decryptPapaya(backUrlNode.item(0).getFirstChild().getNodeValue());
		Log.d(TAG, "backUrl:" + payConfig.backUrl);

		NodeList channelIdNode = rootElement.getElementsByTagName(channelIdTag);
		payConfig.channelId = IdentifyApp.decryptPapaya(channelIdNode.item(0).getFirstChild().getNodeValue());
		Log.d(TAG, "channelId:" + payConfig.channelId);

		NodeList channelNameNode = rootElement.getElementsByTagName(channelNameTag);
		payConfig.channelName = IdentifyApp.decryptPapaya(channelNameNode.item(0).getFirstChild().getNodeValue());
		Log.d(TAG, "channelName:" + payConfig.channelName);

		NodeList keyNode = rootElement.getElementsByTagName(keyTag);
		payConfig.key = IdentifyApp.decryptPapaya(keyNode.item(0).getFirstChild().getNodeValue());
		// Only whether a key is present is logged, as a mask, and never its value.
		Log.d(TAG, "key:" + (payConfig.key != null ? "******" : null));

		// Vac product info
		NodeList VacProductNode = rootElement.getElementsByTagName(paycodeTag);
		// Every paycode element adds one VacProduct. Its attributes are decrypted like the scalar
		// fields, and money is kept as the raw string that findVacInfo later compares in cents.
		for (int i = 0; i < VacProductNode.getLength(); i++) {
			Element paycodeNode = (Element) VacProductNode.item(i);

			String customCode = IdentifyApp.decryptPapaya(paycodeNode.getAttribute("customCode"));
			String payCodeName = IdentifyApp.decryptPapaya(paycodeNode.getAttribute("payCodeName"));
			String money = IdentifyApp.decryptPapaya(paycodeNode.getAttribute("money"));
			String type = IdentifyApp.decryptPapaya(paycodeNode.getAttribute(""));

			Log.d(TAG, "customCode:" + customCode);
			Log.d(TAG, "payCodeName:" + payCodeName);
			Log.d(TAG, "money:" + money);
			Log.d(TAG, "" + type);

			// The list is created on the first paycode, so with no paycode elements vacProducts
			// keeps whatever PayConfig starts with.
			if (payConfig.vacProducts == null) {
				payConfig.vacProducts = new ArrayList<VacProduct>();
			}
			VacProduct vacProduct = new VacProduct();
			vacProduct.vacCode = customCode;
			vacProduct.props = payCodeName;
			vacProduct.money = money;
			vacProduct.type = type;

			payConfig.vacProducts.add(vacProduct);
		}
		Log.d(TAG, "Exit parseIAPWOXml");
		return payConfig;
	}

	/**
	 * Test case
	 */
	private void initTestData(PayConfig payConfig) {
		// Fallback used by initUnicomConfig when the Wo config is absent: fixed company values and
		// a single product with money "1".
		Log.d(TAG, "Enter initTestProductWoData");
		payConfig.appId = "";
		payConfig.cpCode = "";//$NON-NLS-1$
		payConfig.cpId = "";
		payConfig.cpName = "示例公司";//$NON-NLS-1$
		payConfig.cpPhone = "";//$NON-NLS-1$
		payConfig.appName = "";//$NON-NLS-1$
		payConfig.channelId = "";
		payConfig.backUrl = "http://203.0.113.20:9091/capability/unicom";//$NON-NLS-1$

		payConfig.vacProducts = new ArrayList<VacProduct>();
		VacProduct vacProduct1 = new VacProduct();
		vacProduct1.vacCode = "";
		vacProduct1.money = "1";
		vacProduct1.props = "";
		vacProduct1.type = "single";
		payConfig.vacProducts.add(vacProduct1);
	}

	/**
	 * get fail type
	 */
	final int getFailCode() {
		// AppContext.initStage selects the code. Stage 0 means the init SMS failed, stage 2 means
		// the billing SMS failed, and any other stage maps to UNKNOWN_ERR.
		int retCode = 0;
		switch (AppContext.initStage) {
		case 0:
			retCode = PurchaseCode.INIT_SMS_ERR;
			break;
		case 2:
			retCode = PurchaseCode.BILL_SMS_ERR;
			break;
		default:
			retCode = PurchaseCode.UNKNOWN_ERR;
			break;
		}
		return retCode;
	}

	/**
	 * get success type
	 */
	final int getResult() {
		// Uses the same stage mapping as getFailCode but for success, so any stage other than 0 or
		// 2 reports UNKNOWN_ERR even on success.
		int retCode = 0;
		switch (AppContext.initStage) {
		case 0:
			retCode = PurchaseCode.INIT_OK;
			break;
		case 2:
			retCode = PurchaseCode.ORDER_OK;
			break;
		default:
			retCode = PurchaseCode.UNKNOWN_ERR;
			break;
		}
		return retCode;
	}

	/**
	 * @synopsis find sms price
	 */
	public String findPrice() {
		Log.d(TAG, "Enter findPrice");
		// The price stays empty when there is no corp config.
		String mValue = "";
		// The price comes from the corp config, not the Wo config. The current paycode's price map
		// is queried for the payment-amount label, and the 元 suffix is removed, so "2元" becomes
		// "2".
		String config = ResourceReader.getCorpConfig();
		if (config != null) {
			mValue = PriceQuery.queryPriceInfo(AppContext.getPaycode(), config).getPriceMap().get("支付金额:").mValue;
			Log.d(TAG, "price:" + mValue);
			mValue = mValue.replace("元", "");
		}
		Log.d(TAG, "findPrice mValue:" + mValue);
		return mValue;
	}

	/**
	 * @synopsis get tele vacInfo
	 */
	public VacProduct findVacInfo() {
		Log.d(TAG, "Enter findVacInfo");
		VacProduct result = null;
		String strPrice = findPrice();

		// Products are scanned in configured order, and the first whose money equals the price in
		// cents wins. If none matches, null is returned.
		ArrayList<VacProduct> vacProducts = AppContext.payConfig.vacProducts;
		for (int i = 0; i < vacProducts.size(); i++) {
			VacProduct vacProduct = vacProducts.get(i);
			// The price is converted to cents and truncated: "2" gives 200, which matches a
			// product with money "200", and "0.5" gives 50.
			int findPrice = (int) (Float.parseFloat(strPrice) * 100);
			if (Integer.parseInt(vacProduct.money) == findPrice) {
				result = vacProduct;
				Log.d(TAG, "Finded vacInfo");
				break;
			}
		}
		return result;
	}

	/**
	 * Load ProductFile
	 */
	public ProductFileList loadProductFile() {
		// The list is reset before parsing, so a missing or unparsable corp config leaves an empty
		// list in AppContext rather than the previous one.
		AppContext.productFiles = new ProductFileList();
		String config = ResourceReader.getCorpConfig();
		if (config != null) {
			Log.d(TAG, "iap_corp.xml is exist");
			try {
				AppContext.productFiles = parseProductXml(config);
			} catch (ParserConfigurationException e) {
				Log.d(TAG, "ParserConfigurationException = " + e.getMessage());
			} catch (SAXException e) {
				Log.d(TAG, "SAXException = " + e.getMessage());
			} catch (IOException e) {
				Log.d(TAG, "IOException = " + e.getMessage());
			}
		} else {
			Log.d(TAG, "iap_corp.xml is not exist");
		}
		return AppContext.productFiles;
	}

	/**
	 * @synopsis set resultMessage
	 */
	public void setResultMessage(Message msg) {
		resultMessage = msg;
	}

	/**
	 * @synopsis call uni pay sdk
	 */
	public void startUniOrder(PaycodeRequest request, Message msg) {
		Log.d(TAG, "Enter uniOrder");
		// The reply message is stored before anything that could answer it.
		setResultMessage(msg);
		String orderId = getOrderId();
		VacProduct vacProduct = findVacInfo();
		if (vacProduct != null) {
			Log.d(TAG, "PayValueBean params");
			Log.d(TAG, "@params vacCode:" + vacProduct.vacCode);
			Log.d(TAG, "@params props:" + vacProduct.props);
			Log.d(TAG, "@params money:" + vacProduct.money);
			Log.d(TAG, "@param oriderid:" + orderId);

			// money is given in cents, the pay sdk takes whole units
			String money = String.valueOf((int) (Float.parseFloat(vacProduct.money) / 100));
			// The int cast drops fractions, so money "150" is sent as "1".
			Log.d(TAG, "@money:" + money);

			PayValueBean mPayValueBean = new PayValueBean(vacProduct.vacCode, vacProduct.props, money, orderId);
			// The payment goes out as SMS with mHandler as callback, so the result arrives later
			// through PayResultHandler rather than from this call.
			UniPay.getInstance().pay(AppContext.getContext(), gameBean, mPayValueBean, UniPay.payType.SMS, mHandler);
		} else {
			Log.d(TAG, "Can't find uni paycode");
			// With no matching product the caller is answered at once, and the SDK is never
			// called.
			resultMessage.arg1 = PurchaseCode.ORDER_UNI_NOT_FIND_PAYCODE;
			resultMessage.sendToTarget();
		}
	}

	/**
	 * @synopsis init pay config information
	 */
	public void initUnicomConfig() {
		Log.d(TAG, "Sim card is CHINAUNICOM");
		// A fresh config is stored first, so a parse failure still leaves a non-null, empty
		// PayConfig for the logging and bean construction below.
		AppContext.payConfig = new PayConfig();
		String config = ResourceReader.getWoConfig();
		if (config != null) {
			Log.d(TAG, "iap_wo.xml is exist");
			try {
				AppContext.payConfig = parseWoXml(config);
			} catch (ParserConfigurationException e) {
				Log.d(TAG, "ParserConfigurationException = " + e.getMessage());
			} catch (SAXException e) {
				Log.d(TAG, "SAXException = " + e.getMessage());
			} catch (IOException e) {
				Log.d(TAG, "IOException = " + e.getMessage());
			}
		} else {
			Log.d(TAG, "iap_wo.xml is not exist");
			// Only a missing file falls back to test data, while a parse failure keeps the empty
			// config.
			initTestData(AppContext.payConfig);
		}
		Log.d(TAG, "@params appid:" + AppContext.payConfig.appId);
		Log.d(TAG, "@params cpCode:" + AppContext.payConfig.cpCode);
		Log.d(TAG, "@params cpId:" + AppContext.payConfig.cpId);
		Log.d(TAG, "@param company:" + AppContext.payConfig.cpName);
		Log.d(TAG, "@param phone:" + AppContext.payConfig.cpPhone);
		Log.d(TAG, "@param game:" + AppContext.payConfig.appName);
		Log.d(TAG, "@param uid:uid");
		Log.d(TAG, "@param channelid:" + AppContext.payConfig.channelId);

		// The uid given to the SDK is the literal "uid".
		gameBean = new GameBaseBean(AppContext.payConfig.appId, AppContext.payConfig.cpCode, AppContext.payConfig.cpId,
				AppContext.payConfig.cpName, AppContext.payConfig.cpPhone, AppContext.payConfig.appName, "uid",
				AppContext.payConfig.channelId);

		Log.d(TAG, "Utils.getInstances().init finished");
	}

	/**
	 * Generate orderId
	 * 
	 * @return String
	 */
	public String getOrderId() {
		Log.d(TAG, "Enter getOrderId");
		String paycode = AppContext.getPaycode();
		String tradeId = AppContext.getTradeId();

		// The paycode is turned into a decimal number, then base 36, then left-padded with zeros
		// to 8 characters: if encodeBase36 gives "abc", five zeros make "00000abc". An encoding
		// already 8 or more characters long is kept whole.
		String tmp36 = AppContext.encodeBase36(Long.parseLong(AppContext.toDecimalString(paycode)));
		String retPaycode = "";
		for (int i = 0; i < 8 - tmp36.length(); i++) {
			retPaycode += "0";
		}

		retPaycode += tmp36;

		tmp36 = AppContext.encodeBase36(Long.parseLong(AppContext.toDecimalString(tradeId)));
		StringBuffer sbTradeId = new StringBuffer(tmp36);

		// The trade id is padded the same way to 28 characters. The bound reads tmp36, whose
		// length stays fixed while zeros are inserted, so exactly 28 minus that length zeros are
		// added. Both parts together give 36 characters when neither encoding exceeds its width.
		for (int i = 0; i < 28 - tmp36.length(); i++) {
			sbTradeId.insert(0, '0');
		}

		String retTradeId = sbTradeId.toString();

		String orderId = retPaycode + retTradeId;
		Log.d(TAG, "paycode:" + paycode);
		Log.d(TAG, "paycode36:" + retPaycode);
		Log.d(TAG, "tradeId:" + tradeId);
		// At this point tmp36 holds the unpadded trade id encoding.
		Log.d(TAG, "tradeId36:" + tmp36);
		Log.d(TAG, "orderId:" + orderId);
		return orderId;
	}
}
