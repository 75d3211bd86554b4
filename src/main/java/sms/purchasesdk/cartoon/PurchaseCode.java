/*
 * Maps purchase result codes to user-facing message strings and holds one process-wide status
 * code. The int constants name the codes and the private strings serve as message prefixes. init
 * fills the static mCodeInfo map from both, and getDescription and getReason build the map on
 * their first call, then read an entry's text. For codes above 1001 the number is appended to that
 * text. setStatusCode and getStatusCode just store and return one static int.
 */
package sms.purchasesdk.cartoon;

import java.util.HashMap;

public class PurchaseCode
{

	/**
	 * Null until the first getDescription or getReason call runs init; keyed by the code
	 * constants.
	 */
	private static HashMap<Integer, PurchaseInfo> mCodeInfo;
	/**
	 * Static, so one value is shared by every caller of setStatusCode and getStatusCode.
	 */
	private static int statusCode;
	
	/**
	 * The only negative code: init maps it, yet getDescription returns UNDEFINED_ERR for it
	 * because it is not above 104, while getReason returns its mapped text.
	 */
	public static final int  UNKNOWN_ERR =													-1;
	/*初始化模块错误码*/
	
	public static final int  INIT_OK =														1000;
	public static final int  INIT_TEST_APK = 												1103;
	public static final int  INIT_NOT_CMCC = 												1105;
	public static final int  INIT_NO_ACTIVE =    											1104;
	public static final int  INIT_IMEI_ERR = 												1106;
	public static final int  INIT_SID_ERR = 												1107;
	public static final int  INIT_IMSI_ERR = 												1108;
	public static final int  INIT_PUBKEY_ERR = 												1109;
	public static final int  INIT_SMS_ERR = 												1110;
	public static final int  INIT_OTHER_ERR =												1113;
	public static final int  INIT_EXCEPTION = 												1112;
	public static final int  INIT_CHECK_ERR = 												1111;	
	public static final int  PARAMETER_ERR = 												1101;
	public static final int  INIT_TIMEOUT =													1114;
	
	/* 订购模块错误码*/
	
	public static final int  ORDER_OK = 													1001;
	/**
	 * Mapped in init to ErrorOrderTimeout; ErrorTimeout goes to INIT_TIMEOUT instead.
	 */
	public static final int  ORDER_OK_TIMEOUT = 											1214;	
	public static final int  ORDER_UNI_NOT_FIND_PAYCODE =							   	    1900;
	public static final int  ORDER_TELE_NOT_FIND_PAYCODE = 								    2000;
    
	
	public static final int  BILL_XML_PARSE_ERR = 											1200;
	public static final int  BILL_CANCEL_FAIL = 											1201;
	public static final int  BILL_NOORDER = 												1202;
	public static final int  BILL_DIALOG_SHOWERROR = 										1203;
	public static final int  BILL_INVALID_APP = 											1204;
	public static final int  BILL_INVALID_SIGN = 											1205;
	public static final int  BILL_INVALID_SIDSIGN = 										1206;
	public static final int  BILL_UNDEFINED_ERROR = 										1207;	
	public static final int  BILL_SDK_ERROR = 												1208;	
	public static final int  BILL_PAYCODE_ERR =												1209;
	public static final int  BILL_PAYCODE_NULL =											1210;
	public static final int  BILL_APP_SO_ERR = 												1211;	
	public static final int  BILL_APP_ERR = 												1212;	
	public static final int  BILL_SMS_ERR =											        1213;	
	public static final int  INVALID_SIMCARD =											    1225;
	
	/**
	 * Returned as it is, with no code appended, when a code has no map entry.
	 */
	public static final String UNDEFINED_ERR =		"未定义错误";
	
	/**
	 * Each prefix ends ready for a code; the lookups append it only for codes above 1001.
	 */
	private static String InitMsg = "尊敬的用户，系统初始化失败，暂时无法购买。返回码：";
	
	private static String ErrorInitMsg = "尊敬的用户，初始化失败，暂时无法购买。返回码：";
	
	private static String ErrorInitSMSMsg =  "尊敬的用户，激活信息发送失败，暂时无法购买。返回码：";
	
	private static String ErrorInitTestMsg =  "尊敬的用户，此应用为测试应用，无法购买商品。返回码：";
	
	private static String ErrorTimeout =  "尊敬的用户，订购成功（短信发送超时）。返回码：";
	
	private static String ErrorTimeoutUnknow =  "短信发送情况未知。返回码：";
	
	private static String ErrorMsg = "尊敬的用户，订单生成失败，暂时无法购买。返回码：";
	
	private static String ErrorBillCancelMsg = "尊敬的用户，您的订单已经取消。返回码：";
	
    private static String AuthNotDownload = "尊敬的用户，应用不是来自可信的下载源，请重新下载。返回码:";
    
    private static String ErrorOrderUniNotFindPaycode = "非常抱歉，此计费点联通用户暂时无法使用。返回码：";
    
    private static String ErrorOrderTeleNotFindPaycode = "非常抱歉，此计费点电信用户暂时无法使用。返回码：";
    
    private static String ErrorOrderTimeout = "尊敬的用户，订购失败，请重试。返回码：";
    
    private static String ErrorInvalidSimcard = "尊敬的用户，对不起，无法获取您的sim卡信息。请更换使用其他sim卡或者将sim卡设为主卡。返回码：";
        
	public PurchaseCode()
	{
	}

	/**
	 * Returns the mapped text for codes above 104, with the code appended when above 1001, and
	 * UNDEFINED_ERR otherwise. The first else binds to the code > 104 test, so a mapped code at or
	 * below 104 and an unmapped code both give UNDEFINED_ERR. For example, 1000 gives its text
	 * alone, while 1203 gives ErrorMsg followed by 1203.
	 */
	public static String getDescription(int code)
	{
		    String str = "";
			if (mCodeInfo == null) 
				init();
			if(mCodeInfo.get(code) != null)
			    if (code > 104)
				{
				if(code > 1001)
				  str = mCodeInfo.get(code).text+code;
				else
				  str = mCodeInfo.get(code).text;
				}
			else
				{
				str = UNDEFINED_ERR;
				}
			else 
				str = UNDEFINED_ERR;
	    
		return str;
	}
	/**
	 * Same lookup as getDescription without the 104 threshold: a mapped code gives its text, with
	 * the code appended above 1001. For example, -1 gives ErrorMsg alone and 1109 gives
	 * ErrorInitMsg followed by 1109.
	 */
	public static String getReason(int code)
	{
			String str = "";
			if (mCodeInfo == null) 
				init();
			if(mCodeInfo.get(code) != null)
			{
			    if(code > 1001)
				  str = mCodeInfo.get(code).text+code;
				else
				  str = mCodeInfo.get(code).text;
			}
			else 
				str = UNDEFINED_ERR;
		return str;
	}

	/**
	 * A later put for the same key replaces the earlier one, so the second block sets the final
	 * text for INIT_IMEI_ERR, INIT_SID_ERR, INIT_IMSI_ERR, INIT_PUBKEY_ERR, INIT_SMS_ERR,
	 * INIT_EXCEPTION and INIT_OTHER_ERR, which first get ErrorMsg. BILL_NOORDER gets no entry, so
	 * both lookups give UNDEFINED_ERR for it.
	 */
	private static void init()
	{
		mCodeInfo = new HashMap<Integer, PurchaseInfo>();
		mCodeInfo.put(INIT_OK, new PurchaseInfo("初始化成功","初始化成功"));
		mCodeInfo.put(ORDER_OK, new PurchaseInfo("尊敬的用户，商品购买成功", "尊敬的用户，商品购买成功"));
		mCodeInfo.put(INIT_IMEI_ERR, new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(INIT_OTHER_ERR, new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(INIT_SID_ERR, new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(INIT_EXCEPTION, new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(INIT_IMSI_ERR, new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(INIT_PUBKEY_ERR, new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(INIT_SMS_ERR, new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(PARAMETER_ERR, new PurchaseInfo(InitMsg,InitMsg));
		mCodeInfo.put(UNKNOWN_ERR, new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(BILL_XML_PARSE_ERR, new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(BILL_CANCEL_FAIL, new PurchaseInfo(ErrorBillCancelMsg, ErrorBillCancelMsg));
		mCodeInfo.put(BILL_DIALOG_SHOWERROR,new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(BILL_INVALID_APP,new PurchaseInfo(AuthNotDownload, AuthNotDownload));
		mCodeInfo.put(BILL_INVALID_SIGN,new PurchaseInfo(AuthNotDownload, AuthNotDownload));
		mCodeInfo.put(BILL_INVALID_SIDSIGN,new PurchaseInfo(AuthNotDownload, AuthNotDownload));
		mCodeInfo.put(BILL_UNDEFINED_ERROR, new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(BILL_SDK_ERROR,new PurchaseInfo(ErrorMsg,ErrorMsg));
		mCodeInfo.put(BILL_PAYCODE_ERR, new PurchaseInfo(AuthNotDownload, AuthNotDownload));
		mCodeInfo.put(BILL_PAYCODE_NULL, new PurchaseInfo(AuthNotDownload, AuthNotDownload));
		mCodeInfo.put(BILL_APP_SO_ERR, new PurchaseInfo(AuthNotDownload, AuthNotDownload));
		mCodeInfo.put(BILL_APP_ERR, new PurchaseInfo(AuthNotDownload, AuthNotDownload));
		mCodeInfo.put(BILL_SMS_ERR, new PurchaseInfo(ErrorMsg, ErrorMsg));
		mCodeInfo.put(ORDER_OK_TIMEOUT, new PurchaseInfo(ErrorOrderTimeout, ErrorOrderTimeout));
		
		
		mCodeInfo.put(INIT_TEST_APK,new PurchaseInfo(ErrorInitTestMsg, ErrorInitTestMsg));
		mCodeInfo.put(INIT_NOT_CMCC, new PurchaseInfo(ErrorInitMsg, ErrorInitMsg));
		mCodeInfo.put(INIT_NO_ACTIVE, new PurchaseInfo(ErrorInitMsg, ErrorInitMsg));
		mCodeInfo.put(INIT_IMEI_ERR, new PurchaseInfo(ErrorInitMsg, ErrorInitMsg));
		mCodeInfo.put(INIT_SID_ERR, new PurchaseInfo(ErrorInitMsg, ErrorInitMsg));
		mCodeInfo.put(INIT_IMSI_ERR, new PurchaseInfo(ErrorInitMsg, ErrorInitMsg));
		mCodeInfo.put(INIT_PUBKEY_ERR, new PurchaseInfo(ErrorInitMsg, ErrorInitMsg));
		mCodeInfo.put(INIT_SMS_ERR, new PurchaseInfo(ErrorInitSMSMsg, ErrorInitSMSMsg));
		mCodeInfo.put(INIT_CHECK_ERR, new PurchaseInfo(ErrorInitMsg, ErrorInitMsg));
		mCodeInfo.put(INIT_EXCEPTION, new PurchaseInfo(ErrorInitMsg, ErrorInitMsg));
		mCodeInfo.put(INIT_OTHER_ERR, new PurchaseInfo(ErrorInitMsg, ErrorInitMsg));
		mCodeInfo.put(INIT_TIMEOUT, new PurchaseInfo(ErrorTimeout, ErrorTimeout));
		
		mCodeInfo.put(ORDER_UNI_NOT_FIND_PAYCODE, new PurchaseInfo(ErrorOrderUniNotFindPaycode, ErrorOrderUniNotFindPaycode));
		mCodeInfo.put(INVALID_SIMCARD, new PurchaseInfo(ErrorInvalidSimcard, ErrorInvalidSimcard));
		mCodeInfo.put(ORDER_TELE_NOT_FIND_PAYCODE, new PurchaseInfo(ErrorOrderTeleNotFindPaycode, ErrorOrderTeleNotFindPaycode));
		
	}
  /**
   * Stores t without any check; it is kept until the next call.
   */
  public static void setStatusCode(int t)
  {
      statusCode = t;
  }
  public static int getStatusCode()
  {
      return statusCode;
  }
}
