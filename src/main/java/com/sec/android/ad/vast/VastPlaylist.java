/*
 * Keeps an ordered list of playlist items and a cursor that nextItem advances and hasNext compares
 * with the size. Items from createItem or createUrlItem join the list only through add.
 */
package com.sec.android.ad.vast;

import com.sec.android.ad.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class VastPlaylist {
	private int index = 0;
	private final List items;

	public VastPlaylist() {
		super();
		items = new ArrayList();
	}
	
	/**
	 * Returns the item at the cursor and advances; past the end it returns null and rewinds to 0,
	 * so the next call restarts at the first item. A null entry also rewinds.
	 */
	public PlaylistItem nextItem() {
		int size = items.size();
	
		Logger.debug(false, "===== getNextplaylist() index: " + index + " , size: " + size);
		
		PlaylistItem playlistItem = null;
		
		if(index < size) {
			playlistItem = (PlaylistItem) items.get(index);
			
			if(playlistItem == null) {
				index = 0;
			} else {
				index++;
			}
		} else {
			index = 0;
			playlistItem = null;
		}
		
		return playlistItem;
	}
	
	public PlaylistItem createItem(int type, final LinearAd ad,
			final TrackingInfo trackingInfo, final AdContent extras) {

		return new PlaylistItem(this, type, ad, trackingInfo, extras);
	}

	public PlaylistItem createUrlItem(int type, final String url,
			final TrackingInfo trackingInfo, final AdContent extras) {

		return new PlaylistItem(this, type, url, trackingInfo, extras);
	}

	public void add(PlaylistItem playlistItem) {
		Logger.debug(false, "[VastPlayList] add");
		items.add(playlistItem);
	}
	
	public boolean hasNext() {
		int size = items.size();
		
		Logger.debug(false, "===== has nextplaylist() index: " + index + " , size: " + size);
		
		return index < size;
	}
	
	public void clear() {
		Logger.debug(false, "[VastPlayList]resetPlayList");
		
		items.clear();
		index = 0;
	}
}
