package com.zenradex.catbubbles;

import android.graphics.Canvas;
import android.view.SurfaceView;

import org.robolectric.annotation.Implements;

import java.util.concurrent.Semaphore;

/** The host's display, one frame at a time: a thread that locks the canvas waits until the test lets a frame through. */
@Implements(SurfaceView.class)
public class SteppedDisplay extends HostDisplay {

	final Semaphore gate = new Semaphore(0);
	volatile int arrived, drawn;
	volatile Canvas canvas;

	@Override
	protected Canvas lockCanvas() {
		arrived++;
		// One released permit lets one frame through, and an interrupt does not end the wait.
		gate.acquireUninterruptibly();
		canvas = super.lockCanvas();
		drawn++;
		return canvas;
	}
}
