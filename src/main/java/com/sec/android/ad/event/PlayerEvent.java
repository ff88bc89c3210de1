/*
 * Media player events for PlayerEventDispatcher; only preparation is defined.
 */
package com.sec.android.ad.event;

public enum PlayerEvent {
	MP_PREPARED
}
