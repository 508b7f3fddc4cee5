/*
 * Three search positions, first, last and goto, mapped to codes 1, 2 and 3.
 */
package com.quadania.tdvrviewer;

enum SEARCH_SELECT_TYPE{
	SELECT_TYPE_FIRST(1),
	SELECT_TYPE_LAST(2),
	SELECT_TYPE_GOTO(3);
	private int value;
	private SEARCH_SELECT_TYPE(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
