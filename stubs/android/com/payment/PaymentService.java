package com.payment;

import android.content.Context;

/**
 * Stand-in for the payment service the pay screen hands a payment to (subject and amount) and that
 * answers whether it was paid. No payment can be made here: every payment answers "unpaid", as if
 * the user had cancelled, unless a test's own call to setPaid(true) says payments go through.
 */
public final class PaymentService {

	private static boolean paid;

	private PaymentService() {
	}

	/** For tests only: whether the payments that follow go through. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	/** Pays the amount for the subject; true when it was paid. */
	public static boolean pay(Context context, String subject, String amount) {
		return paid;
	}
}
