/*
 * One compile-time constant, inlined by javac wherever it is read.
 */
package com.linxborg.librarymanager.dev;

public class DevVar {
	public static final int DEV_INT_W = 0;
}
