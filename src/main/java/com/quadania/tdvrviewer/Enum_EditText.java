/*
 * Six input field kinds that DvrAddView.setEditText adds to the edit form.
 */
package com.quadania.tdvrviewer;

enum Enum_EditText {
	TYPE_EDITTEXT_DVRINFO,
	TYPE_EDITTEXT_IP,
	TYPE_EDITTEXT_PORT,
	TYPE_EDITTEXT_AUTOLOGIN,
	TYPE_EDITTEXT_LOGID,
	TYPE_EDITTEXT_LOGPW,
	;
}
