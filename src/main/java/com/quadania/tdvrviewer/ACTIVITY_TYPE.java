/*
 * Two activity kinds, live and search, each carry integer code 1 or 2.
 */
package com.quadania.tdvrviewer;

enum ACTIVITY_TYPE 
{
	ACTIVITY_TYPE_LIVE(1),
	ACTIVITY_TYPE_SEARCH(2);
	
	private int value;
	
	private ACTIVITY_TYPE(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
}
