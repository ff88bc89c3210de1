/*
 * Relays message codes from AdMraidExpandable to its activity handler: 21 passes on as 21, 22 and
 * 7 as 22, 9 as 22 then 11, and 11 as 11, while 10 is only logged. The base handler sees each
 * message first, and the activity handler must be set before any relayed code arrives.
 */
package com.sec.android.ad.base;

import android.os.Message;

import com.sec.android.ad.util.Logger;

class UiMessageHandler extends MessageHandlerBase {

	final AdMraidExpandable expandable;

	UiMessageHandler(AdMraidExpandable parent) {
		expandable = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.debug(false, "msg" + msg.getWhen());
		switch (msg.what) {
		case 21:
			Logger.debug(false, "UI_PROGRESSBAR_VISIBLE");
			expandable.activityHandler.sendEmptyMessage(21);
			break;

		case 22:
			Logger.debug(false, "UI_PROGRESSBAR_INVISIBLE");
			expandable.activityHandler.sendEmptyMessage(22);
			break;

		case 7:
			Logger.debug(false, "UI_LOAD_FINISHED");
			expandable.activityHandler.sendEmptyMessage(22);
			break;

		case 9:
			Logger.debug(false, "UI_LOAD_FAILED");
			expandable.activityHandler.sendEmptyMessage(22);
			expandable.activityHandler.sendEmptyMessage(11);
			break;
			
		case 11:
			Logger.debug(false, "UI_CLOSED");
			expandable.activityHandler.sendEmptyMessage(11);
			break;

		case 10:
			Logger.debug(false, "UI_ADCLICKED");
			break;
		}
	}
}
