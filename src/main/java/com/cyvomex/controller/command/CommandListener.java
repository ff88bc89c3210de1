/*
 * Callbacks for an open event, a close event and a request to close; OverlayCloser treats the last
 * two alike.
 */
package com.cyvomex.controller.command;

public interface CommandListener {
	public void onOpen();
	public void onClose();
	public void onRequestClose();
}
