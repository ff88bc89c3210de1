/*
 * Image carousel ad: setAdData starts one loader per image, loaded drawables are stored by index,
 * and the image at index 0 decides whether load success or failure is reported. A queued message 1
 * on CarouselHandler calls showNextAd, which passes the next loaded image to CarouselSlider, and
 * then the handler schedules the next message 5 seconds later. Lifecycle and visibility callbacks
 * cancel or restart that pending message.
 */
package com.sec.android.ad.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.sec.android.ad.config.AdConfig;
import com.sec.android.ad.config.ItemList;
import com.sec.android.ad.listener.AdViewListener;
import com.sec.android.ad.util.AdImageLoader;
import com.sec.android.ad.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCarousel extends BaseAdView implements AdViewListener {

	/**
	 * Maps the decimal string of an image index to its Drawable; stays null until the first
	 * setAdData.
	 */
	private Map images;
	
	private CarouselSlider animator;
	private CarouselHandler animHandler;
	
	// cycle management
	private int imageCount   = 0;
	private int refreshRate  = 0;
	private int currentIndex = 0;
	
	int adWidth = 0;
	int adHeight = 0;
	int bkgrdColor = 0xffffff;

	public AdCarousel(Context context, Handler handler, int imageWidth, int imageHeight, int displayWidth, int displayHeight, int bgColor) {
		super(context, handler, imageWidth, imageHeight, displayWidth, displayHeight);
		adWidth = imageWidth;
		adHeight = imageHeight;
		// The color and sizes must be set before initViews, because the CarouselSlider constructor
		// reads bkgrdColor and height.
		bkgrdColor = bgColor;
		initViews(context);
	}
	
	/**
	 * Index 0 holds the image loaded from the ad name; only its arrival reports success or
	 * failure, so later images load silently.
	 */
	private void showImage(int index, Drawable image) {
		if (images == null) {
			sendLoadFailure();
			return;
		}
		
		images.put(Integer.toString(index), image);
		
		if (index == 0) {
			if (image != null) {
				sendLoadSuccess();
			} else {
				sendLoadFailure();
			}
		}
	}
	
	private void initViews(Context context) {

		animator = new CarouselSlider(this, context, this);
		animHandler = new CarouselHandler(this);
	}
	
	/**
	 * Five seconds per image minus 200 ms: 3 images give 15000 - 200 = 14800 ms, and 0 images give
	 * -200.
	 */
	private void computeRefreshRate() {
		
		// each image is shown for 5 seconds
		int carouselCount  = imageCount * 5;
		refreshRate       = carouselCount * 1000;
		refreshRate -= 200;
		
		Logger.log(false, "[AdCarousel] imgcnt: " + imageCount + " carousel refreshRate: " + refreshRate);
	}
	
	/*package private*/
	final boolean showNextAd() {
		
		Logger.log(false, "[AdCarousel] showNextAd CURRENT: " + currentIndex);
		
		boolean result = false;
		
		if (images == null) {
			return result;
		}
		
		// Post-increment reads the current slot and advances; with imageCount 3 the shown indexes
		// cycle 0, 1, 2, because reaching 3 resets to 0 below.
		Drawable bmp = (Drawable)images.get(Integer.toString(currentIndex++));
		
		// Skips slots whose image has not arrived, trying at most imageCount more with wraparound;
		// if all are empty, bmp stays null and the slider returns false.
		for (int i = 0; i < imageCount && bmp == null; i++) {
			
			if (currentIndex + 1 > imageCount) {
			    currentIndex = 0;
			}
			
			bmp = (Drawable)images.get(Integer.toString(currentIndex++));
		}
		
		if (animator != null) {
			result = animator.showImage(bmp);	
		}
		
		if (currentIndex + 1 > imageCount) {
		    currentIndex = 0;
		}
		
		return result;
	}
	   
	/*package private*/
	final void startAnimation() {
		
		if (animHandler == null) {
			return;
		}
		
		// Clearing any queued tick first keeps at most one pending message, so repeated calls
		// restart the 5-second wait instead of stacking.
		if (animHandler.hasMessages(1)) {
			animHandler.removeMessages(1);
		}
		
		Logger.log(false, "[AdCarousel] startAnimationHandler");
		
		animHandler.sendEmptyMessageDelayed(1, 5000L);
	}
	   
	private void stopAnimation() {
		
		if (animHandler != null) {
			Logger.log(false, "[AdCarousel] stopAnimationHandler");
			
			animHandler.removeMessages(1);
		}
	}
	
	@Override
	public void onReady() {
		startAnimation();
	}
	
	@Override
	public void setAdData(AdConfig config) {
		
		imageCount   = 0;
		currentIndex = 0;
		ItemList adItems = config.getItems();
		List<String> adImages = adItems.getItems();
		
		if (images == null) {
			images = new HashMap(adImages.size() + 1);
		} else {
			images.clear();
		}
		
		imageCount   = adItems.getCount();
		
		computeRefreshRate();
		
		// Index 0 loads from the ad name and the list URLs get indexes 1 onward, matching the keys
		// that showNextAd reads.
		AdImageLoader adImageLoader = new AdImageLoader(0, this, false);
		adImageLoader.execute(config.getAdName());
		
		int index = 1;
		
		for (String url : adImages) {
			adImageLoader = new AdImageLoader(index++, this, false);
			adImageLoader.execute(url);
		}		
	}
	
	public void setImage(Integer index, Drawable image) {
		
		showImage(index.intValue(), image);
	}
	
	/**
	 * Requires position to be an Integer and image a Drawable; any other type throws
	 * ClassCastException here.
	 */
	@Override
	public void onResult(Object position, Object image) {
		
		setImage((Integer)position, (Drawable)image);
	}

	@Override
	public void onResume() {
		startAnimation();
	}
	
	@Override
	public void onPause() {
		stopAnimation();
	}

	/**
	 * onStart only cancels the timer; onStop resets the slider, shows an image at once without
	 * animation, and restarts the 5-second timer.
	 */
	@Override
  public void onStart() {
	  stopAnimation();
  }

	@Override
  public void onStop() {
	  
		if (animator != null) {
			animator.reset();
		}
		
		showNextAd();
		
	  startAnimation();
  }

	public int getRefreshRate() {
		return refreshRate;
	}
	
	@Override
	protected void onDetachedFromWindow() 
	{
		stopAnimation();
		
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged( int visibility ) 
	{
		super.onWindowVisibilityChanged(visibility);
		
		switch ( visibility )
		{
		case View.GONE:
		case View.INVISIBLE:
			stopAnimation();
			break;
		default:
			startAnimation();
			break;
		}
	}

	/**
	 * Only hiding cancels the timer here; making the view visible does not restart it.
	 */
	@Override
	public void setVisibility(int visibility) {
		
		switch ( visibility )
		{
		case View.GONE:
		case View.INVISIBLE:
			stopAnimation();
			break;
		default:
			break;
		}
		
		super.setVisibility(visibility);
	}
}
