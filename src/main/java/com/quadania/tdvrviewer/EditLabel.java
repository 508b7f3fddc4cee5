/*
 * Lists the four section labels the DVR edit form passes to DvrAddView.setEditLabel.
 */
package com.quadania.tdvrviewer;

enum EditLabel {
	LABEL_DVR_INFO,
	LABEL_NET_INFO,
	LABEL_AUTO_LOGIN,
	LABEL_LOGIN_INFO,
	;
}
