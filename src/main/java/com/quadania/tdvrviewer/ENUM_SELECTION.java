/*
 * Defines three selection values: live, edit and remove.
 */
package com.quadania.tdvrviewer;

enum ENUM_SELECTION {
	SELECTION_LIVE,
	SELECTION_EDIT,
	SELECTION_REMOVE
	;
}
