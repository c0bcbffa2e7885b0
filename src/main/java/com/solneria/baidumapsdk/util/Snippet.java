/*
 * Holds an empty main method, so running it does nothing at all.
 */
package com.solneria.baidumapsdk.util;

public class Snippet {

	public static void main(String[] args) {
	}
}
