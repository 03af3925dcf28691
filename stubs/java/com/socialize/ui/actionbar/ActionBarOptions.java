// Stand-in for the Socialize SDK (outside code): only the members the app uses.
package com.socialize.ui.actionbar;

public class ActionBarOptions {

	/** The stand-in action bar has no scroll view to add: the option is taken and has no effect. */
	public void setAddScrollView(boolean addScrollView) {
	}
}
