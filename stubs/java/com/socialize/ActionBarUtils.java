// Stand-in for the Socialize SDK (outside code): only the members the app uses.
package com.socialize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public class ActionBarUtils {

	private static View lastActionBarView;
	private static Entity lastEntity;

	/**
	 * Inflates the layout into a wrapper that stands for the content plus the action bar, and
	 * remembers the wrapper and the entity it was shown for. The listener may be null.
	 */
	public static View showActionBar(Activity parent, int layoutId, Entity entity, ActionBarOptions options, Object listener) {
		LinearLayout wrapper = new LinearLayout(parent);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		View content = LayoutInflater.from(parent).inflate(layoutId, wrapper, false);
		wrapper.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		lastActionBarView = wrapper;
		lastEntity = entity;
		return wrapper;
	}

	public static View getLastActionBarView() {
		return lastActionBarView;
	}

	public static Entity getLastEntity() {
		return lastEntity;
	}
}
