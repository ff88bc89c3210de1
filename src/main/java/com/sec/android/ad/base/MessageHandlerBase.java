/*
 * A plain Handler subclass that the ad views' anonymous message handlers extend.
 */
package com.sec.android.ad.base;

import android.os.Handler;

public class MessageHandlerBase extends Handler {
}
