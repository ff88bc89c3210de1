/*
 * Close handler that removes an overlay frame and makes the owning view visible again; a close
 * request takes the same path.
 */
package com.cyvomex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvomex.controller.command.CommandListener;

class OverlayCloser implements CommandListener {
	final CyvomexView view;
	
	OverlayCloser(CyvomexView v) {
		view = v;
	}
	
	/**
	 * Requires a FrameLayout with id 101 under the root view, attached to a ViewGroup parent;
	 * otherwise the lookup or the casts fail.
	 */
	@Override
	public void onClose() {
		// remove the overlay frame and show the view again
		FrameLayout root = (FrameLayout) view.getRootView().findViewById(101);
		ViewGroup p = (ViewGroup) root.getParent();
		p.removeView(root);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onRequestClose() {
		onClose();
	}
}
