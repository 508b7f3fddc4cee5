/*
 * Builds a full-width horizontal bar that holds a left button, a title and a right button, and
 * passes each button tap to one listener. The constructor creates the three views and adds them in
 * left-to-right order. create_button gives each button a click handler that reports that button's
 * fixed index through whatever listener is set when the tap happens. The setters only change text
 * or swap the listener, so they may be called in any order after construction.
 */
package com.quadania.tdvrviewer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar with a left button, a title and a right button. A tap on the left button reports 0 and on
 * the right button 1 to the listener.
 */
public class NavigationBar extends LinearLayout
{
	public interface addViewNavigationBarListener
	{
		void OnNavigationButtonClick(int which);
	}

	private Button leftButton;
	private Button rightButton;
	private TextView title;
	private addViewNavigationBarListener listener;

	public NavigationBar(Context context)
	{
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.navigation_bar_background);

		leftButton = create_button(context, 0);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		title.setGravity(Gravity.CENTER);
		rightButton = create_button(context, 1);

		addView(leftButton);
		// A width of 0 with weight 1 makes the title take all the space left between the two
		// buttons, which keep their natural widths.
		addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		addView(rightButton);
	}

	/**
	 * which is final because the anonymous click handler captures it; each button keeps its index
	 * for its whole life.
	 */
	private Button create_button(Context context, final int which)
	{
		Button button = new Button(context);
		button.setBackgroundResource(R.drawable.navigation_bar_button);
		button.setTextColor(Color.WHITE);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener is read at tap time, so a later setNavigationBarListener takes
				// effect for both buttons, and a tap before any listener is set is dropped.
				if (listener != null)
				{
					listener.OnNavigationButtonClick(which);
				}
			}
		});
		return button;
	}

	public void setLeftBarButton(String text)
	{
		leftButton.setText(text);
	}

	public void setRightBarButton(String text)
	{
		rightButton.setText(text);
	}

	public void setBarTitle(String text)
	{
		title.setText(text);
	}

	public void setNavigationBarListener(addViewNavigationBarListener l)
	{
		listener = l;
	}
}
