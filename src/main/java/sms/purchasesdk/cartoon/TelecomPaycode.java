/*
 * Matches the current paycode to a telecom SMS billing entry by price. loadTelXml parses the
 * TelPaycode elements of the telecom config into AppContext.telInfoList. findTeleInfo reads the
 * paycode's price from the corp config, converts it to cents, and returns the first entry whose
 * money converts to the same cents. isValidPaycode loads the config and requires a match, but only
 * on network 100003. getTeleContent and getTelePort repeat the match and rely on telInfoList
 * already being loaded.
 */
package sms.purchasesdk.cartoon;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import sms.purchasesdk.cartoon.billing.TelInfo;
import sms.purchasesdk.cartoon.billing.TelInfoList;
import sms.purchasesdk.cartoon.query.PriceQuery;
import sms.purchasesdk.cartoon.resource.ResourceReader;
import sms.purchasesdk.cartoon.ui.PriceEntry;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.SimInfo;

public class TelecomPaycode {
	
	public static String TAG = "TelecomPay";
	
	private static String teleElementName = "TelPaycode";
	

	public static int isValidPaycode() {
		Log.d(TAG, "Enter isValidPaycode");
		
		int type = SimInfo.getNetworkType();
		// Other network types return 0 without loading or checking anything.
		if(type == 100003)
		{
			Log.d(TAG, "type == NetworkUtil.CHINATELECOM");
			
			loadTelXml();
			
			TelInfo telInfo = findTeleInfo();
			if (telInfo == null) {
				Log.d(TAG, "payCode == null");
				return PurchaseCode.ORDER_TELE_NOT_FIND_PAYCODE;
			}
		}
		
		return 0;
	}


	/**
	 * Looks up the price entry labelled "支付金额:" for the current paycode and strips the 元 unit, so
	 * "2元" becomes "2". Without a corp config it returns "0.1".
	 */
	public static String findPrice()
	{
		Log.d(TAG, "Enter findPrice");
		
        String config = ResourceReader.getCorpConfig();
        String mValue;
        if (config != null) {
			PriceEntry priceEntry = PriceQuery.queryPriceInfo(AppContext.getPaycode(), config).getPriceMap().get("支付金额:");
			mValue = priceEntry.mValue;
			Log.d(TAG, "price:" + mValue);
			mValue = mValue.replace("元", "");
		} else {
			mValue = "0.1";
        }
        
        Log.d(TAG, "findPrice mValue:" + mValue);
        
		return mValue;
	}
	
	
	public static TelInfo findTeleInfo() {
		Log.d(TAG, "Enter findTeleInfo");
		
		String price = findPrice();	
		float f_price = Float.parseFloat(price);
		// Converts the price to whole cents by truncation, so "2" gives 200 and "0.1" gives 10.
		int i_price = (int)(f_price*100);
		Log.d(TAG, "price:" + i_price);
		
		ArrayList<TelInfo> telInfos = AppContext.telInfoList.telInfos;
		// Stops at the first entry with the same cent value, so duplicate prices resolve to the
		// earliest TelPaycode element.
		for(int index = 0; index < telInfos.size(); index++)
		{
			TelInfo info = telInfos.get(index);
			
			price = info.money;
			f_price = Float.parseFloat(price);
			int a_price = (int)(f_price*100);
			
			if(a_price == i_price)
			{
				Log.d(TAG, "Finded TeleInfo");
				return info;
			}
		}
		
		return null;
	}
	
	
	private static TelInfoList parseTelXml(String teleConfig) throws IOException,
			ParserConfigurationException, SAXException {
		Log.d(TAG, "Enter parseIAPTelXml");
		InputStream inputStream = new ByteArrayInputStream(
				teleConfig.getBytes());
		Document xmldoc = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder().parse(inputStream);
		Element telRootNode = xmldoc.getDocumentElement();
		TelInfoList telInfoList = new TelInfoList();
		
		// Collects every TelPaycode element beneath the root in document order, and that order
		// decides which entry findTeleInfo matches first.
		NodeList productsNode = telRootNode.getElementsByTagName(teleElementName);
		Log.d(TAG, "productsNode.getLength():" + productsNode.getLength());
		for (int i = 0; i < productsNode.getLength(); i++) {
			Element element = (Element) productsNode.item(i);
			String paycodeName = element.getAttribute("payCodeName");
			String price = element.getAttribute("money");
			String content = element.getAttribute("TelContent");
			String port = element.getAttribute("TelPort");
			if (telInfoList.telInfos == null) {
				telInfoList.telInfos = new ArrayList<TelInfo>();
			}
			TelInfo telInfo = new TelInfo();
			telInfo.payCodeName = paycodeName;
			telInfo.money = price;
			telInfo.telContent = content;
			telInfo.telPort = port;
			telInfoList.telInfos.add(telInfo);
		}
		Log.d(TAG, "Exit parseIAPTelXml");
		return telInfoList;
	}
	
	
	public static String getTeleContent() {
		
		Log.d(TAG, "Enter getTeleContent");
		
		String content = null;
		TelInfo telInfo = findTeleInfo();
		if(telInfo != null){
			content = telInfo.telContent;
		}
		
		return content;
		
	}


	public static void loadTelXml() {
		Log.d(TAG, "Sim card is CHINATELECOM");
		
		// Replaced before reading, so a missing file or a failed parse leaves an empty list rather
		// than the previous one. Parse errors are only logged.
		AppContext.telInfoList = new TelInfoList();
		
		String buffer = ResourceReader.getTelConfig();
		if(buffer != null)
		{
			Log.d(TAG, "iap_tel.xml is exist");
			
			try {
				AppContext.telInfoList = parseTelXml(buffer);
				
			} catch (ParserConfigurationException e) {
				Log.d(TAG, "ParserConfigurationException = "+e.getMessage());
			} catch (SAXException e) {
				Log.d(TAG, "SAXException = "+e.getMessage());
			} catch (IOException e) {
				Log.d(TAG, "IOException = "+e.getMessage());
			}
		}else{
			Log.d(TAG, "iap_tel.xml is not exist");
		}
	}

	/**
	 * Repeats the price match on each call and returns null when no entry matches.
	 */
	public static String getTelePort() {
		Log.d(TAG, "Enter getTelePort");
		
		String port = null;
		TelInfo telInfo = findTeleInfo();
		if(telInfo != null)
		{
			port = telInfo.telPort;
		}

		return port;
	}
}
