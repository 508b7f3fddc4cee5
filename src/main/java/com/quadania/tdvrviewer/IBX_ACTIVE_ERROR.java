/*
 * Pairs each activation error name with a negative integer code, from -1 to -7, readable through
 * getValue.
 */
package com.quadania.tdvrviewer;

enum IBX_ACTIVE_ERROR {
	IBX_ACTIVE_ERROR_VERSION(-1),
	IBX_ACTIVE_ERROR_LOGIN_NO_AUTH(-2),
	IBX_ACTIVE_ERROR_LOGIN_USER_OVER(-3),
	IBX_ACTIVE_ERROR_LOGIN_USER_MISMATCH(-4),
	IBX_ACTIVE_ERROR_LOGIN_UNKNOW(-5),
	IBX_ACTIVE_ERROR_SYSINFO(-6),
	IBX_ACTIVE_ERROR_COMM_FAILED(-7),
	;

	private int value;

	private IBX_ACTIVE_ERROR(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
