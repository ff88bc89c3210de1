package com.cyvomex.view;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cyvomex.controller.LocationCallback;
import com.cyvomex.controller.command.CommandListener;
import com.cyvomex.controller.command.NavigationCommand;
import com.cyvomex.controller.location.LocationUpdater;

/**
 * The rich-media ad view. Its pages get SCRIPT injected; the ad sends its requests through
 * cyvomexBridge.request(name, value) and sets cyvomex.onLocation to receive locations.
 */
public class CyvomexView extends WebView implements WebViewBridge, LocationCallback {

	/**
	 * Injected before every page, so window.cyvomex exists before the ad's own scripts run. A
	 * missing value is passed on as an empty string. onLocation does nothing until the ad replaces
	 * it.
	 */
	static final String SCRIPT = "<script>window.cyvomex={request:function(n,v){cyvomexBridge.request(n,v||'')},onLocation:function(l){}};</script>";

	/**
	 * Bridge calls and timer callbacks arrive off the main thread, so view work is posted here.
	 */
	private final Handler ui = new Handler(Looper.getMainLooper());
	/**
	 * Daemon timer, so a pending watcher does not keep the process alive.
	 */
	private final Timer timer = new Timer(true);
	/**
	 * Volatile because the timer thread and the bridge getters read it.
	 */
	private volatile PlacementState state = PlacementState.LOADING;
	/**
	 * Set when a stalled load is stopped, so a later onPageFinished does not report that load as
	 * loaded.
	 */
	private boolean failed;
	private volatile int progress;
	private CommandListener listener;
	private LocationUpdater locationUpdater;
	private Handler messageListener;
	private boolean secVendor;
	private boolean isHtmlFileUrl;
	private String clickURL;
	private String codeBase;

	public CyvomexView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "cyvomexBridge");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Only the first finish of a load that has not failed reports 7. Later navigations
				// leave the state alone.
				if (state == PlacementState.LOADING && !failed) {
					state = PlacementState.DEFAULT;
					send(7);
				}
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress = newProgress;
			}
		});
	}

	/** The page's progress, readable on LoadProgressWatcher's timer thread. */
	@Override
	public int getProgress() {
		return progress;
	}

	/** Loads the ad page in the background (LoadTask) with the script injected. */
	@Override
	public void loadUrl(String url) {
		new LoadTask(this).execute(url);
	}

	/**
	 * Fetches url (with dontLoad, url is the page itself), injects the script and dataToInject
	 * and shows the page on the UI thread, its relative links against the code base if one is set.
	 */
	public void loadUrl(String url, boolean dontLoad, String dataToInject) {
		// Reset before fetching, so the watcher and onPageFinished treat this as a fresh load.
		state = PlacementState.LOADING;
		failed = false;
		String page;
		// With dontLoad no stream is opened, and try-with-resources skips closing a null resource.
		try (InputStream in = dontLoad ? null : openPage(url)) {
			page = dontLoad ? url : new String(in.readAllBytes(), "UTF-8");
		} catch (IOException e) {
			// A fetch failure reports 9 and leaves the state at LOADING.
			send(9);
			return;
		}
		String data = SCRIPT + (dataToInject != null ? "<script>" + dataToInject + "</script>" : "") + page;
		// The base is the code base when one is set. Otherwise it is the fetched URL, or null for
		// inline content.
		String base = codeBase != null || dontLoad ? codeBase : url;
		ui.post(() -> {
			// Reset before loading, so the watcher does not read the previous page's progress.
			progress = 0;
			loadDataWithBaseURL(base, data, "text/html", "UTF-8", null);
			LoadProgressWatcher watcher = new LoadProgressWatcher();
			watcher.view = this;
			// The load is checked every second, starting one second in.
			timer.schedule(watcher, 1000, 1000);
		});
	}

	/** The page's stream; a server that does not answer fails the load instead of holding it. */
	private static InputStream openPage(String url) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		// Allows 7 seconds to connect and 7 seconds between reads.
		connection.setConnectTimeout(7000);
		connection.setReadTimeout(7000);
		return connection.getInputStream();
	}

	/** LoadProgressWatcher stops a stalled load from its timer thread: the load has failed. */
	@Override
	public void stopLoading() {
		ui.post(() -> {
			// Stops in every state, but only a load still in LOADING counts as failed.
			super.stopLoading();
			if (state == PlacementState.LOADING) {
				failed = true;
				send(9);
			}
		});
	}

	/** The bridge: the NavigationCommand labels, expand (value: its url), open (value: a url) and location (start or stop). */
	@JavascriptInterface
	public void request(String name, String value) {
		// Called on a WebView background thread, so all handling is done on the UI thread.
		ui.post(() -> {
			// The NavigationCommand labels are checked before the string names.
			NavigationCommand command = NavigationCommand.fromLabel(name);
			if (command == NavigationCommand.CLOSE) {
				close();
			} else if (command == NavigationCommand.BACK) {
				goBack();
			} else if (command == NavigationCommand.FORWARD) {
				goForward();
			} else if (command == NavigationCommand.REFRESH) {
				reload();
			} else if ("expand".equals(name)) {
				expand(value);
			} else if ("open".equals(name)) {
				open(value);
			} else if ("location".equals(name)) {
				// Any running updater is stopped first. "start" therefore replaces it, and any
				// other value just stops it.
				if (locationUpdater != null) {
					locationUpdater.stopUpdates();
					locationUpdater = null;
				}
				if ("start".equals(value)) {
					try {
						// Results come back through this view's LocationCallback methods.
						locationUpdater = new LocationUpdater(getContext(), 1000, this, LocationManager.GPS_PROVIDER);
					} catch (SecurityException e) {
						// the user has not let the app use the location
						onLocationUnavailable();
					}
				}
			}
		});
	}

	/**
	 * When EXPANDED, the listener closes the overlay and the ad returns to DEFAULT. When DEFAULT,
	 * the ad hides for good, stops location and reports 11. Other states ignore the request.
	 */
	private void close() {
		if (state == PlacementState.EXPANDED) {
			listener.onClose();
			state = PlacementState.DEFAULT;
		} else if (state == PlacementState.DEFAULT) {
			setVisibility(GONE);
			state = PlacementState.HIDDEN;
			request("location", "stop"); // a hidden ad takes no more locations
			send(11);
		}
	}

	/** Shows url in a frame with id 101 over the root view; the ad's close request closes it. */
	private void expand(String url) {
		// Only allowed from DEFAULT, so a second expand, or one during loading, is ignored.
		if (state != PlacementState.DEFAULT) {
			return;
		}
		Bundle params = new Bundle();
		params.putString("expand_url", url);
		handleExpandParams(params);
		WebView content = new WebView(getContext());
		content.getSettings().setJavaScriptEnabled(true);
		// Same bridge object, so the expanded page's close request reaches this view's close.
		content.addJavascriptInterface(this, "cyvomexBridge");
		content.loadUrl(url);
		FrameLayout overlay = new FrameLayout(getContext());
		overlay.setId(101);
		overlay.addView(content);
		((ViewGroup) getRootView()).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// INVISIBLE keeps the ad's space in the layout while the overlay covers it.
		setVisibility(INVISIBLE);
		// Set before the state becomes EXPANDED, so close never sees a null listener in that
		// state.
		listener = new OverlayCloser(this);
		state = PlacementState.EXPANDED;
	}

	/** A click: the sec vendor's pages open in the view, others in the browser; no url means the click URL. */
	private void open(String url) {
		// A null or empty url falls back to the click URL.
		if (url == null || url.length() == 0) {
			url = clickURL;
		}
		// The click is reported before opening, even when no app takes the link.
		send(10);
		if (secVendor) {
			// super.loadUrl bypasses the LoadTask override, so this page gets no injected script.
			super.loadUrl(url);
		} else {
			try {
				// NEW_TASK because the view's context need not be an Activity.
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (ActivityNotFoundException e) {
				// no installed app takes this link
			}
		}
	}

	/** A hook for the expand request's parameters ("expand_url"). */
	protected void handleExpandParams(Bundle params) {
	}

	/**
	 * Does nothing until setSendMessageListener is called.
	 */
	private void send(int what) {
		if (messageListener != null) {
			messageListener.sendEmptyMessage(what);
		}
	}

	/**
	 * Passes {lat, lon, acc} to the ad's cyvomex.onLocation, with the accuracy in meters.
	 */
	@Override
	public void onLocationChanged(Location location) {
		evaluateJavascript("cyvomex.onLocation({lat:" + location.getLatitude() + ",lon:" + location.getLongitude()
				+ ",acc:" + location.getAccuracy() + "})", null);
	}

	@Override
	public void onLocationUnavailable() {
		evaluateJavascript("cyvomex.onLocation(null)", null);
	}

	/**
	 * False while loading and after a failed load. Stays true once loaded, also when expanded or
	 * hidden.
	 */
	@JavascriptInterface
	@Override
	public boolean isLoaded() {
		return state != PlacementState.LOADING;
	}

	@JavascriptInterface
	@Override
	public boolean isExpanded() {
		return state == PlacementState.EXPANDED;
	}

	@JavascriptInterface
	@Override
	public boolean isHidden() {
		return state == PlacementState.HIDDEN;
	}

	/**
	 * Whether an updater is running, not whether a fix has arrived.
	 */
	@JavascriptInterface
	@Override
	public boolean isLocationEnabled() {
		return locationUpdater != null;
	}

	/** 7 loaded, 9 failed, 10 clicked, 11 closed. */
	public void setSendMessageListener(Handler handler) {
		messageListener = handler;
	}

	public void setSecVendor(boolean sec) {
		secVendor = sec;
	}

	public void setClickURL(String url) {
		clickURL = url;
	}

	public void setCodeBase(String url) {
		codeBase = url;
	}

	/** Whether loadAdContent's content is the URL of the page or the page itself. */
	public void setIsHtmlFileUrl(boolean fileUrl) {
		isHtmlFileUrl = fileUrl;
	}

	/**
	 * A URL goes through LoadTask. Inline HTML is prepared on the calling thread.
	 */
	public void loadAdContent(String content) {
		if (isHtmlFileUrl) {
			loadUrl(content);
		} else {
			loadUrl(content, true, null);
		}
	}
}
