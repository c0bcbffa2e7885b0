/*
 * Joins the bodies of all PDUs in one SMS_RECEIVED broadcast into a single string and passes it to
 * the listener set with setOnReceivedMessageListener. Nothing happens when the listener, the
 * extras or pdus is missing.
 */
package com.solneria.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Reads the text of an incoming SMS out of the SMS_RECEIVED broadcast and hands it to the listener.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	/** Gets the body of each incoming SMS. */
	public interface MessageListener {
		void onReceived(String message);
	}

	private MessageListener mMessageListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (mMessageListener == null || extras == null) {
			return;
		}
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null) {
			return;
		}
		// The format extra tells createFromPdu how to parse each PDU.
		String format = extras.getString("format");
		StringBuilder body = new StringBuilder();
		// The PDUs are appended in array order. Unparsable PDUs and empty bodies are skipped, so
		// the listener can receive an empty string.
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, format);
			if (sms != null && sms.getMessageBody() != null) {
				body.append(sms.getMessageBody());
			}
		}
		mMessageListener.onReceived(body.toString());
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}
}
