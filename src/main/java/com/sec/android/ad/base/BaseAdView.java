/*
 * Base RelativeLayout for ad views: it stores a size and a Handler, sizes itself in its
 * constructor, and reports load results and resize requests to the Handler as messages. The
 * lifecycle and data methods are empty hooks for subclasses.
 */
package com.sec.android.ad.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.sec.android.ad.AdException;
import com.sec.android.ad.config.AdConfig;
import com.sec.android.ad.listener.PlayerStateListener;

public class BaseAdView extends RelativeLayout implements PlayerStateListener {
	/**
	 * Holds either the fixed ad size or, from the second constructor, the display size used with a
	 * full-width layout.
	 */
	protected int   height;
	protected int   width;
	protected Handler handler;
	
	public BaseAdView(Context context, Handler handler, int adWidth, int adHeight) {

		super(context);
		
		this.width   = adWidth;
		this.height  = adHeight;
		this.handler = handler;
		setLayoutSize();
	}
	
	/**
	 * The image sizes are not stored here; the layout is full width and displayHeight tall.
	 */
	public BaseAdView(Context context, Handler handler,
			int imageWidth, int imageHeight, int displayWidth, int displayHeight) {
		super(context);
		
		this.width = displayWidth;
		this.height = displayHeight;
		this.handler = handler;
		setFullWidthLayout();
	}

	public void setAdData(AdConfig config) {
		// do nothing here.
	}

	@Override
	public void onResume() {
		// do nothing here.
	}

	@Override
	public void onPause() {
		// do nothing here.
	}
	
  public void onStart() {
	}
	
  public void onStop() {
	}
	
  public void setLayoutSize() {
     setLayoutParams(new RelativeLayout.LayoutParams(width, height));
  }
  
  public void setFullWidthLayout() {
     setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
  }

  /**
   * Sends what 7 with no payload; nothing is sent when handler is null.
   */
  protected void sendLoadSuccess() {
		  
		 if (handler != null) {
		     
			 Message msg = Message.obtain();
			 msg.what    = 7;
			 
			 handler.sendMessage(msg);
		 }
  }
  
  /**
   * Sends what 9 with an AdException as obj.
   */
  protected void sendLoadFailure() {
	  
		if (handler != null) {
			    
			Message msg = Message.obtain();
			msg.what = 9;
			msg.obj  = new AdException(null, "fail to load adImage");
			
			handler.sendMessage(msg);
	  }
  }
  
  /**
   * A bundle is attached only when needed: sendResize(false, -1, -1) sends a bare message 10,
   * while sendResize(false, 0, -1) sends one with width 0 and height -1.
   */
  protected void sendResize(boolean useCustomClose, int pWidth, int pHeight) {
    if (handler != null) {
      if (useCustomClose || pWidth >= 0 || pHeight >= 0) {
        Message msg = handler.obtainMessage(10);
        Bundle bundle = new Bundle();
        bundle.putBoolean("useCustomClose", useCustomClose);
        bundle.putInt("width", pWidth);
        bundle.putInt("height", pHeight);
        msg.setData(bundle);
        handler.sendMessage(msg);
      } else {
        handler.sendEmptyMessage(10);
      }
    }
  }

	@Override
  public void onReady() {
	  // do nothing here.
  }
	
}
