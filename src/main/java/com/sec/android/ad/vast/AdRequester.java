/*
 * Builds the ad-server URL from shared config and device data, fetches it over HTTP and passes the
 * body to VastParser; it also sends tracking pings. requestAd writes the device's unique id into
 * the shared userAgent field, and sendTracking reuses that field, so pings sent before any ad
 * request carry an empty User-Agent. A 200 fills the AdRequest; the listed error codes are parsed
 * for a server error; anything else becomes an AdException.
 */
package com.sec.android.ad.vast;

import android.os.Build;

import com.sec.android.ad.AdException;
import com.sec.android.ad.config.DeviceInfo;
import com.sec.android.ad.config2.AdConfig;
import com.sec.android.ad.config2.AdServer;
import com.sec.android.ad.listener.AdListener;
import com.sec.android.ad.util.Encoder;
import com.sec.android.ad.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class AdRequester {
	/**
	 * Written by requestAd and read by sendTracking, which TrackingTask runs on separate threads.
	 */
	private static String userAgent = "";
	
	/**
	 * Returns 1 only after a 200 is parsed; every other path throws, since parseErrorResponse
	 * always ends in an AdException.
	 */
	protected static int requestAd(int mode, AdRequest adRequest, DeviceInfo deviceInfo) throws AdException {
		HttpURLConnection connection = null;
		InputStream is = null;
		
		userAgent = deviceInfo.getUniqueId();
		try {
			String urlString = buildAdUrl(mode, adRequest, deviceInfo);
			connection = (HttpURLConnection) new URL(urlString).openConnection();

			if (connection != null) {
				Logger.debug(false, "open Url: " + connection.getURL());
				// A stalled connect or read fails after seven seconds and reaches the caller as an
				// AdException from the generic catch.
				connection.setConnectTimeout(7000);
				connection.setReadTimeout(7000);
				connection.setRequestProperty("Content-type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				connection.setRequestProperty("User-Agent", userAgent);

				int responseCode = connection.getResponseCode();
				Logger.info(false, "response code: " + responseCode);

				switch (responseCode) {
				case HttpURLConnection.HTTP_OK:
					is = connection.getInputStream();
					VastParser.parseVast(is, adRequest);
					break;
				case HttpURLConnection.HTTP_NOT_FOUND:
				case HttpURLConnection.HTTP_BAD_REQUEST:
				case HttpURLConnection.HTTP_INTERNAL_ERROR:
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					is = connection.getErrorStream();
					VastParser.parseErrorResponse(is, responseCode);
					break;
				// getResponseCode yields -1 when no valid HTTP status line can be read.
				case -1:
					throw new AdException(null, "network is unreachable");
				default:
					throw new AdException("Http response code: " + responseCode, connection.getResponseMessage());
				}
			} else {
				throw new AdException(null, "conntection failed");
			}
			
		} catch (AdException e) {
			// Rethrown as is so the server's code and message are not rewrapped by the generic
			// catch.
			throw e;
		} catch (Exception e) {
			throw new AdException(null, e.toString());
		} finally {
			if (connection != null)
				connection.disconnect();
			if (is != null)
				try {
					is.close();
				} catch (Exception ex) {
					// nothing to do
				}
		}
		
		return 1;
	}
	
	/**
	 * Sends a GET and requires a 200; any failure, including the non-200 AdException thrown inside
	 * the try, is rewrapped with the caught exception's toString as its message.
	 */
	public static int sendTracking(String urlString) throws AdException {
		HttpURLConnection connection = null;
		
		try {
			Logger.debug(false, "Tracking addr: " + urlString);
			connection = (HttpURLConnection) new URL(urlString).openConnection();

			if (connection != null) {
				connection.setRequestProperty("User-Agent", userAgent);
				connection.setRequestProperty("Content-type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				connection.setConnectTimeout(7000);
				connection.setReadTimeout(7000);
				// Reading the status sends the request, so headers and timeouts must be set before
				// this line.
				Logger.info(false, "Tracking Response Code: " + connection.getResponseCode());

				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new AdException("Tracking Response Code: "
							+ Integer.toString(connection.getResponseCode()),
							connection.getResponseMessage());
			} else {
				throw new AdException(null, "conntection failed");
			}
		} catch (Exception e) {
			throw new AdException(null, e.toString());
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		
		return 1;
	}

	/**
	 * Skips gender and interests when null or empty and age when it is -1; age 30 becomes &age=30.
	 */
	private static StringBuilder appendTargeting(StringBuilder urlStringBuilder, AdListener listener) {
		String gender = listener.getGender();
		if (gender != null && !"".equals(gender))
			urlStringBuilder.append("&gender="
					+ Encoder.encode(gender));
		int age = listener.getAge();
		if (age != -1)
			urlStringBuilder.append("&age="
					+ Encoder.encode(Integer.toString(age)));
		String interests = listener.getInterests();
		if (interests != null && !"".equals(interests))
			urlStringBuilder.append("&interests="
					+ Encoder.encode(interests));
		
		return urlStringBuilder;
	}
	
	/**
	 * Appends fixed parameters in order, then optional ones only when non-empty; values are
	 * encoded except sdk.
	 */
	private static String buildAdUrl(int mode, AdRequest adRequest, DeviceInfo deviceInfo) {
		/**
		 * step0: get the hostname of the ad server, defaulting to the global production server
		 */ 
		if (AdConfig.server == null) {
			AdConfig.server = AdServer.GLOBAL_PRD;
		}
		String hostname = AdConfig.server.getUrl();
		
		/**
		 * step1: add param to ad url
		 */
		StringBuilder urlStringBuilder = new StringBuilder(hostname);
		urlStringBuilder.append("?id=" + Encoder.encode(deviceInfo.getCountryCode()));
		//propertyId
		String propertyId;
		// Modes 16 and 17 take the property id from the app id, so no placement is read in those
		// modes.
		if(17 == mode || 16 == mode) {
			propertyId = deviceInfo.getAppId();
		} else {
			propertyId = adRequest.getPlacement().getPropertyId();
		}
		urlStringBuilder.append("&s=" + Encoder.encode(propertyId));
		//device class
		urlStringBuilder.append("&dt=" + Encoder.encode("01"));
		//deviceHash
		urlStringBuilder.append("&did=" + Encoder.encode(deviceInfo.getDeviceHash()));
		//pv
		urlStringBuilder.append("&pv=" + Encoder.encode(deviceInfo.getOsVersion()));
        // Add sdk version
        if(AdConfig.forceSdkVersion)
		    AdConfig.sdkVersion = "adhub_v2.5.4";
		// When forceSdkVersion is on, the shared sdkVersion was just overwritten for all later
		// requests.
		urlStringBuilder.append("&sdk=" + AdConfig.sdkVersion);
		//pt
		urlStringBuilder.append("&pt=" + Encoder.encode("02"));
		//ts
		urlStringBuilder.append("&ts=" + Encoder.encode(Long.toString(Calendar.getInstance().getTimeInMillis())));
		//tz
		
		urlStringBuilder.append("&tz=" + Encoder.encode(deviceInfo.getProfile().getTimeZone() == null ? "-" :  deviceInfo.getProfile().getTimeZone()));
		//coc
		urlStringBuilder.append("&coc=" + Encoder.encode(deviceInfo.getProfile().getCountry()));
		//lnc
		urlStringBuilder.append("&lnc=" + Encoder.encode(deviceInfo.getProfile().getLanguage()));
		//manufacturer
		urlStringBuilder.append("&mf=" + Encoder.encode(Build.MANUFACTURER.equalsIgnoreCase("unknown")?"-" : Build.MANUFACTURER));
		//model
		urlStringBuilder.append("&md=" + Encoder.encode(Build.MODEL.equalsIgnoreCase("google_sdk") ? "-" : Build.MODEL));

		// Sent in every mode when non-empty, so modes 16 and 17 carry the app id as both s and
		// scr.
		String testPropertyId = deviceInfo.getAppId();
		if (testPropertyId != null && !"".equals(testPropertyId)) {
			urlStringBuilder.append("&scr=" + Encoder.encode(testPropertyId));
		}

		// Null or empty carrier codes are omitted rather than sent blank.
		String mcc = deviceInfo.getProfile().getMcc();
		if (mcc != null && !"".equalsIgnoreCase(mcc)) {
			urlStringBuilder.append("&mcc=" + Encoder.encode(mcc));
		}
		String mnc = deviceInfo.getProfile().getMnc();
		if (mnc != null && !"".equalsIgnoreCase(mnc)) {
			urlStringBuilder.append("&mnc=" + Encoder.encode(mnc));
		}
		
		// appendTargeting mutates and returns the same builder.
		if(deviceInfo.getListener() != null) {
			urlStringBuilder = appendTargeting(urlStringBuilder, deviceInfo.getListener());
		}
		
		String geoCoordinate = deviceInfo.getLocationCoordinates();
		if (geoCoordinate != null && !"".equals(geoCoordinate))
			urlStringBuilder.append("&gps="
					+ Encoder.encode(geoCoordinate));
		String address = deviceInfo.getLocationAddress();
		if (address != null && !"".equals(address))
			urlStringBuilder
					.append("&geoc=" + Encoder.encode(address));

		//lt
		if("google_sdk".equalsIgnoreCase(Build.PRODUCT)){
			// Added only when Build.PRODUCT equals google_sdk, ignoring case.
			urlStringBuilder.append("&lt=" + Encoder.encode("test"));
		}
		
		return urlStringBuilder.toString();
	}
}
