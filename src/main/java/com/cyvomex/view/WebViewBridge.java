/*
 * Contract for loading a URL and querying loaded, expanded, hidden and location-enabled state.
 */
package com.cyvomex.view;

public interface WebViewBridge {
	public void loadUrl(String baseURL);

	public boolean isLoaded();

	public boolean isExpanded();

	public boolean isHidden();

	public boolean isLocationEnabled();
}
