package com.quadania.tdvrviewer;

import android.content.Context;

/**
 * The navigation bar of the DVR list screen, under the name that MainActivity uses.
 */
public class DvrListView extends NavigationBar
{
	public interface NavigationBarListener extends NavigationBar.addViewNavigationBarListener
	{
	}

	public DvrListView(Context context)
	{
		super(context);
	}
}
