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
  
  /**
   * The view that shows the ad is ready.
   * 
   */
  public void obtainMainView(View topView);
  
  /**
   * The back key was pressed.
   * 
   */
  public boolean onBackKeyDown(int keyCode);
  
  /**
   * The ad was closed.
   * 
   */
  public void onAdClosed();
  
  /**
   * To show the loaded ad.
   * 
   */
  public void showAd();
  
  /**
   * To load the ad before it is shown.
   * 
   */
  public void preloadAd();
  
}
