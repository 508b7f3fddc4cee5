/*
 * Maps enum constants to int codes: live, edit, remove to 0, 1, 2; active failed, timeout to 0, 1;
 * other constants give -1.
 */
package com.quadania.tdvrviewer;

public class System_Define {
	static int get_selection(ENUM_SELECTION e) {
		int ret = -1;
		
		switch(e) {
			case SELECTION_LIVE:
				ret = 0;
				break;
			case SELECTION_EDIT:
				ret = 1;
				break;
			case SELECTION_REMOVE:
				ret = 2;
				break;
			default:
				break;
		}
		return ret;
	}
	
	static int callback_type(Enum_Callback cb) {
		int ret = -1;
		
		switch(cb) {
			case CALLBACK_ACTIVE_FAILED :
				ret = 0;
				break;
			case CALLBACK_ACTIVE_TIMEOUT :
				ret = 1;
				break;
			default :
				break;
		}
		
		return ret;
	}
}
