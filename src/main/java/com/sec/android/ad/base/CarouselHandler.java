package com.sec.android.ad.base;

import android.os.Handler;
import android.os.Message;

class CarouselHandler extends Handler {
	
	final AdCarousel carousel;
	
	CarouselHandler(AdCarousel v) {
		carousel = v;
	}

	/**
	 * Only message 1 is handled. Each one schedules the next, so the loop runs until stopAnimation
	 * removes it.
	 */
	@Override
	public void handleMessage(Message msg) {
		
		switch ( msg.what )
		{
		case 1:
			// show the next image and schedule the one after it
			carousel.showNextAd();
			carousel.startAnimation();
			break;
			
		default:
			break;
		}
		
		super.handleMessage(msg);
	}
	
}
