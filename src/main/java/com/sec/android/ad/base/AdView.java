package com.sec.android.ad.base;

import android.os.Handler;
import android.view.View;

/**
 * An ad view.
 * 
 */
public interface AdView {
  
  /**
   * Set the ad view mode.
   * 
   */
  public void setMode(int mode);
  
  /**
   * Reload Ads.
   * 
   */
  public void reloadAds();
  
  /**
   * Check if the ad image with the given index is available.
   * 
   */
  public boolean isAvailable(int imageIndex);
  
  /**
   * To start showing Ads.
   * 
   */
  public void startAds();
  
  /**
   * To stop showing Ads.
   * 
   */
  public void stopAds();
  
  /**
   * To attach view to the Layout.
   * 
   * @param layout ad view
   */
  public void addView(View layout);
  
  public void onResume();
  
  public void onPause();

  /**
   * Set the Handler of the activity that shows the ad view.
   * 
   */
  public void setActivityHandler(Handler activityHandler);
  
}
