/*
 * Names two callback cases, CALLBACK_ACTIVE_FAILED and CALLBACK_ACTIVE_TIMEOUT.
 */
package com.quadania.tdvrviewer;

enum Enum_Callback {
	CALLBACK_ACTIVE_FAILED,
	CALLBACK_ACTIVE_TIMEOUT,
	;
}
