/*
 * Handler that switches an AdBannerView's text switcher between its title and description on each
 * message 1, then calls the owner's startRefreshTimer.
 */
package com.sec.android.ad.base;

import android.os.Handler;
import android.os.Message;

class TextToggleHandler extends Handler {
  
  final AdBannerView owner;
  
  TextToggleHandler(AdBannerView v) {
    owner = v;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      /* Show description when current text(string) is title. */
      if(owner.isCurrentExtendedText()) {
        owner.textSwitcher.setText(owner.descriptionText);
        owner.setCurrentExtendedText(false);
      }
      /* Show title when current text(string) is description.  */
      else {
        owner.textSwitcher.setText(owner.titleText);
        owner.setCurrentExtendedText(true);
      }
      // After either branch the flag is true exactly when the title is showing, and
      // startRefreshTimer runs for every message 1.
      owner.startRefreshTimer();
      break;

    default:
      break;
    }
    super.handleMessage(msg);
  }
  
}
