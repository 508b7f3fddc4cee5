/*
 * Pairs each layout with an integer, 0 to 5, returned by getValue.
 */
package com.quadania.tdvrviewer;

enum LAYOUT_TYPE {
	LAYOUT_WAIT(0),
	LAYOUT_1x1(1),
	LAYOUT_2x2(2),
	LAYOUT_3x3(3),
	LAYOUT_4x4(4),
	LAYOUT_COUNT(5),
	;

	private int value;

	private LAYOUT_TYPE(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
