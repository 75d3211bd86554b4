/*
 * Both methods register the result Message with SMSReceiver before sending and differ only in the
 * text they send.
 */
package sms.purchasesdk.cartoon.billing;

import android.os.Message;

import sms.purchasesdk.cartoon.TelecomPaycode;
import sms.purchasesdk.cartoon.sms.SMSReceiver;
import sms.purchasesdk.cartoon.sms.SmsSender;
import sms.purchasesdk.cartoon.util.AppContext;

/**
 * Sends the order SMS. The result message goes out from SMSReceiver on the sent receipt, or from
 * SendTimer when none comes.
 */
public class OrderSender {

	/** China Mobile: the paycode and the transaction id, to the config's Tel. */
	public static void sendOrder(AuthManager authManager, Message message) {
		// Registered first so the message is already in place whenever the receipt arrives.
		SMSReceiver.setSentMessage(message);
		// Example: paycode P and trade id T give the text "P#T".
		new SmsSender().send(AppContext.getPaycode() + "#" + AppContext.getTradeId(), message);
	}

	/** China Telecom: the TelContent of the paycode's TelPaycode; SmsSender sends it to its TelPort. */
	public static void sendTelOrder(AuthManager authManager, Message message) {
		SMSReceiver.setSentMessage(message);
		new SmsSender().send(TelecomPaycode.getTeleContent(), message);
	}
}
