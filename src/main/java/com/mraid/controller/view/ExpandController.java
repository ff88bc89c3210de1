package com.mraid.controller.view;

/** Controls an expanded ad; the back key dismisses it. */
public interface ExpandController {
	/**
	 * Closes the expanded ad. It is called when the back key is pressed.
	 */
	public void dismiss();
}
