/*
 * Double-buffered image switcher for the carousel, in which two ImageViews alternate between a
 * front and a back RelativeLayout inside the container. Each showImage swaps the roles and puts
 * the new drawable on the back image. From the second call on, it stacks the old image under the
 * new one, slides the new one in from the right and fades the old one out. reset returns it to the
 * first-show state, so the next image appears without animation.
 */
package com.sec.android.ad.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sec.android.ad.util.Logger;

public class CarouselSlider  {
	
	final AdCarousel carousel;
	
	RelativeLayout container;
	ImageView frontImage;
	ImageView backImage;
	RelativeLayout frontLayout;
	RelativeLayout backLayout;
	
	/**
	 * 1 means frontImage is the front and backImage the back; 2 swaps them.
	 */
	int currentSide;
	private boolean firstShow;
		
	public CarouselSlider(AdCarousel adCarousel, Context context, RelativeLayout container) {
		
		carousel = adCarousel;
		frontLayout = null;
		backLayout = null;
		currentSide = 1;
		firstShow = true;
		
		frontImage = new ImageView(context);
		backImage  = new ImageView(context);
		
		frontImage.setScaleType(ImageView.ScaleType.FIT_XY);
		backImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		this.container = container;
		
		frontLayout = new RelativeLayout(context);
		// Both layouts take their height and background from the carousel, so its fields must be
		// set before this constructor runs.
		frontLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, carousel.height));
		frontLayout.setGravity(Gravity.CENTER);
		frontLayout.setBackgroundColor(carousel.bkgrdColor);
		
		backLayout = new RelativeLayout(context);
		backLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, carousel.height));
		backLayout.setGravity(Gravity.CENTER);
		backLayout.setBackgroundColor(carousel.bkgrdColor);
	}
	
	private ImageView getFrontImage() {
		
		return (currentSide == 1 ? frontImage : backImage);
	}
	
	private ImageView getBackImage() {

		return (currentSide == 1 ? backImage : frontImage);
	}
	
	private void swapSides() {
		currentSide = (currentSide == 1 ? 2 : 1);
	}
	
	private void slideIn() {

		// Starts one own-width to the right and ends in place, so the new image enters from the
		// right over 500 ms.
		TranslateAnimation transformer = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		
		transformer.setDuration(500L);
		transformer.setInterpolator(new AccelerateDecelerateInterpolator());
		
		backLayout.startAnimation(transformer);
	}
	
	private void fadeOut() {

		Animation animation = AnimationUtils.loadAnimation(carousel.getContext(),
				android.R.anim.fade_out);
		
		animation.setDuration(600L);
		frontLayout.startAnimation(animation);
	}
		
	public void reset() {

		currentSide = 1;
		firstShow = true;
		
		frontImage.setAnimation(null);
		backImage.setAnimation(null);
		frontImage.setImageDrawable(null);
		backImage.setImageDrawable(null);
		
		frontLayout.setAnimation(null);
		frontLayout.removeAllViews();
		backLayout.setAnimation(null);
		backLayout.removeAllViews();
	}
	
	protected boolean showImage(Drawable image) {
	
		boolean result = false;
		
		if (image != null) {
			
			Logger.log(false, "[AdCarousel] setNextImageView");
			
			// set back
			swapSides();
			// On the first call side 1 becomes 2, so frontImage is the back and gets image A; the
			// next call returns to side 1, backImage gets B, and frontImage, still holding A, is
			// the front.
			getBackImage().setImageDrawable(image);
			
			// The first image is shown alone and without animation, since there is no previous
			// image to replace.
			if (firstShow) {
				
				if(container.getChildCount() > 0)
					container.removeAllViews();
				
				if(backLayout.getChildCount() > 0)
					backLayout.removeAllViews();
				
				backLayout.addView(getBackImage(),
						new RelativeLayout.LayoutParams(carousel.adWidth, carousel.adHeight));
						
				// add back image layout to container
				container.addView(backLayout,
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, carousel.adHeight));
				
				firstShow = false;
			} else {
				
				// Every layout is emptied before re-adding because each ImageView was last inside
				// the other layout, and Android throws IllegalStateException when adding a view
				// that still has a parent.
				frontLayout.removeAllViews();
				backLayout.removeAllViews();
				container.removeAllViews();
								
				// The front goes at index 0 and the back at index 1, so the incoming image draws
				// on top of the fading one.
				frontLayout.addView(getFrontImage(),
						new RelativeLayout.LayoutParams(carousel.adWidth, carousel.adHeight));
				
				// add front image layout to container
				container.addView(frontLayout, 0,
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, carousel.adHeight));
								
				backLayout.addView(getBackImage(),
						new RelativeLayout.LayoutParams(carousel.adWidth, carousel.adHeight));
				
				// add back image layout to container
				container.addView(backLayout, 1,
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, carousel.adHeight));
				
				// update display
				slideIn();
				fadeOut();
			}
			
			result = true;
		}
		
		return result;
	}
}
