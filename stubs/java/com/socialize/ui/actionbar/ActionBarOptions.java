// Stand-in for the Socialize SDK (outside code): only the members the app uses.
package com.socialize.ui.actionbar;

public class ActionBarOptions {

	private boolean addScrollView = true;

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}

	public boolean isAddScrollView() {
		return addScrollView;
	}
}
