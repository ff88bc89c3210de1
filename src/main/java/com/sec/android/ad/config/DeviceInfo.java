/*
 * Gathers identifying and regional details of the device and keeps them with a copied AdConfig and
 * a listener. collect first sets the device hash. It reads a 32-character key from adhub/adhubk.db
 * under external storage, or, when that path is not an existing file, hashes a random string with
 * MD5 and writes the hash there. If any of that fails, it uses the MD5 of the Android ID joined
 * with build fields, or - when there is no Android ID. It then fills the OS version and the
 * profile's time zone, language, country, MCC and MNC, using - or an empty string where a value is
 * missing. Until collect runs, those getters return their initial values.
 */
package com.sec.android.ad.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sec.android.ad.listener.AdListener;
import com.sec.android.ad.util.Encoder;
import com.sec.android.ad.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.TimeZone;

public final class DeviceInfo {

	private String uniqueId = "";
	private String appId;

	/**
	 * Stays null until setConfig, which copies into this instance rather than keeping the caller's
	 * object.
	 */
	private AdConfig config = null;
	private AdListener listener = null;

	private DeviceProfile profile = null;
	private GeoLocation location = null;

	private String countryCode = "";
	private String osVersion = "";
	private String deviceHash = "";
	private String deviceModel = "";
	
	/**
	 * Overwrites adhub/adhubk.db under adhubDbPath with key in UTF-8, creating the adhub directory
	 * first. Returns false if the directory can't be made, which includes a plain file holding
	 * that name, or on any write error.
	 */
	private boolean writeKeyFile(String adhubDbPath, String key) {
		FileOutputStream fos = null;
		Writer writer = null;
		boolean result = true;
		File dbDir = new File(adhubDbPath + "/adhub");
		if (!dbDir.isDirectory() && !dbDir.mkdirs()) {
			return false;
		}

		String dbKeyPath = adhubDbPath + "/adhub/adhubk.db";

		try {
			fos = new FileOutputStream(dbKeyPath);
			writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
			writer.write(key);
		} catch (FileNotFoundException e) {
			result = false;
		} catch (UnsupportedEncodingException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		} finally {
			// Closing the writer also closes fos. The separate close matters when the writer was
			// never built, for example when the OutputStreamWriter constructor throws.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	/**
	 * Returns the MD5 of message's UTF-8 bytes as 32 uppercase hex digits, or - if hashing throws.
	 */
	private String md5Hex(String message) {

		StringBuffer hexString;
		String md5;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(message.getBytes("UTF-8"));
			Logger.debug(false, "digest: " + new String(digest, 0, digest.length) + "       size: "
					+ digest.length);
			hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Masking maps the signed byte to 0..255, so a negative byte does not turn into
				// eight hex digits. For example, byte -61 becomes 195, which is c3.
				String str = Integer.toHexString(0xFF & digest[i]);
				/** 0 이면 00 : 5 이면 05 : C 이면 0C") **/
				int length = str.length();
				if (length == 0) {
					str = "00";
				} else if (length == 1) {
					str = "0" + str;
				} else if (length > 2) {
					str = str.substring(0, 2);
				}
				hexString.append(str);
			}
			// MD5 has 16 bytes, which gives 32 characters here, the length collect requires when
			// it reads the key back.
			md5 = hexString.toString().toUpperCase();
			Logger.debug(false, "digest: " + hexString.toString() + "       size: " + hexString.length());
		} catch (Exception e) {
			md5 = "-";
		}
		return md5;
	}

	/**
	 * Builds 16 characters from the symbols array, using a generator seeded with the current time
	 * in milliseconds. collect hashes the result, so only its MD5 reaches the file.
	 */
	private String generateRandomKey() {

		Random random = new Random();
		random.setSeed(Calendar.getInstance().getTimeInMillis());

		String[] symbols = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "s",
				"t", "u", "v", "w", "x", "y", "z", "9", "1", "2", "3", "5", "8" };

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 16; i++) {
			sb.append(symbols[random.nextInt(symbols.length)]);
		}
		Logger.debug(false, "UNIQ: " + sb.toString() + "        size: " + sb.length());
		return sb.toString();
	}

	/*
	 * constructor
	 */
	public DeviceInfo() {
		profile = new DeviceProfile(this);
	}

	public DeviceProfile getProfile() {
		return this.profile;
	}

	/*
	 * Collect device information
	 */
	public void collect(Context context) {

		FileInputStream fis = null;
		BufferedReader reader = null;

		// Set to false when no usable key results: storage not mounted or shared, a bad stored
		// key, a failed write or any exception. That triggers the Android ID fallback below.
		boolean keySucc = true;

		try {
			String extStorageState = Environment.getExternalStorageState();

			if (extStorageState.equals(Environment.MEDIA_MOUNTED)
					|| extStorageState.equalsIgnoreCase(Environment.MEDIA_SHARED)) {

				String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
				StringBuffer sb = new StringBuffer(sdCard).append("/adhub/adhubk.db");

				File fp = new File(sb.toString());

				if (fp.exists() && fp.isFile()) {
					fis = new FileInputStream(fp);
					reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

					// A single read of up to 32 chars. Unfilled positions stay as NUL characters,
					// which trim removes below.
					char[] cbuf = new char[32];
					reader.read(cbuf);

					String adhubk = new String(cbuf);
					Logger.debug(false, "(ENCODING)Load KEY: " + Encoder.encode(adhubk));

					Logger.debug(false, "Load KEY: " + adhubk + "           size: " + adhubk.length());

					String keyVal = adhubk.trim();
					Logger.debug(false, "Load KEY: " + keyVal + "           size: " + keyVal.length());

					// For example, a 32-character stored hash passes. A 20-character file leaves
					// 12 NULs that trim strips, so the length is 20. The file is then deleted and
					// this call falls back. The next collect finds no file and writes a fresh key.
					if (keyVal.length() == 32) {
						this.setDeviceHash(keyVal);
					} else {
						if (fp.isFile())
							fp.delete();
						keySucc = false;
					}
				} else {
					// The key is stored as its 32-character MD5, which matches the length check
					// above.
					String rndKey = generateRandomKey();
					rndKey = md5Hex(rndKey); // md5
					if (!writeKeyFile(sdCard, rndKey)) {
						keySucc = false;
					} else {
						this.setDeviceHash(rndKey);
					}
				}
			} else {
				keySucc = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			keySucc = false;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}

		// This hash is never written to the file, so it is recomputed on each collect that reaches
		// here; the same device values give the same hash.
		if (!keySucc) {

			Logger.debug(false, "key fail!!");

			StringBuffer idAndroid = new StringBuffer();
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			Logger.debug(false, "ANDROIDID: " + androidId);

			// An empty or missing Android ID gives - instead of a hash of the build fields alone.
			if (androidId != null && !"".equalsIgnoreCase(androidId))
			{
				idAndroid.append(android.os.Build.DEVICE);
				idAndroid.append(androidId);
				idAndroid.append(android.os.Build.MODEL);
				idAndroid.append(android.os.Build.MANUFACTURER);

				Logger.debug(false, "ID: " + idAndroid.toString());
				setDeviceHash(md5Hex(idAndroid.toString()));

			} else {
				setDeviceHash("-");
			}
		}

		// Operating System Version
		if (android.os.Build.VERSION.RELEASE != null && !"".equalsIgnoreCase(android.os.Build.VERSION.RELEASE)) {
			setOsVersion(android.os.Build.VERSION.RELEASE);
		} else {
			setOsVersion("-");
		}

		// TimeZone ID
		TimeZone tz = TimeZone.getDefault();
		String tzId = tz.getID();

		if (tzId != null && !"".equalsIgnoreCase(tzId)) {
			profile.setTimeZone(tz.getID());
		} else {
			profile.setTimeZone("-");
		}

		// Language
		Locale locale = Locale.getDefault();
		String langId = "";
		// getISO3Language throws when no three-letter code exists; langId then stays empty and the
		// language becomes -. For example, an English locale gives eng.
		try {
			langId = locale.getISO3Language();
		} catch (MissingResourceException mre) {
		}

		if (langId != null && !"".equalsIgnoreCase(langId)) {
			profile.setLanguage(langId.toLowerCase());
		} else {
			profile.setLanguage("-");
		}

		// country
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String cntId = "";
		// With a telephony service, the network country is taken even if it is empty; the locale's
		// country is then tried as a second source below.
		if (tm != null) {

			cntId = tm.getNetworkCountryIso();

		} else {
			cntId = locale.getCountry();
		}

		// For example, KR from either source is stored as kr; if both sources are empty the
		// country is -.
		if (cntId != null && !"".equalsIgnoreCase(cntId)) {
			profile.setCountry(cntId.toLowerCase());
		} else {

			cntId = locale.getCountry();

			if (cntId != null && !"".equalsIgnoreCase(cntId)) {
				profile.setCountry(cntId.toLowerCase());
			} else {
				profile.setCountry("-");
			}
		}

		// MCC, MNC
		if (tm != null) {
			String op = tm.getNetworkOperator();
			// 00000 counts as no operator. For example, 310260 splits into MCC 310 and MNC 260. A
			// string shorter than 3 characters makes substring throw, which clears both.
			if (op != null && !"".equalsIgnoreCase(op) && !"00000".equalsIgnoreCase(op)) {
				try {
					String mcc = op.substring(0, 3);
					String mnc = op.substring(3);

					if (mcc != null && !"".equalsIgnoreCase(mcc)) {
						profile.setMcc(mcc);
					}

					if (mnc != null && !"".equalsIgnoreCase(mnc)) {
						profile.setMnc(mnc);
					}
				} catch (IndexOutOfBoundsException iobe) {

					profile.setMcc("");
					profile.setMnc("");
				}
			} else {
				profile.setMcc("");
				profile.setMnc("");
			}
		}

	}

	/**
	 * cfg is copied into an AdConfig owned by this object, created on the first call, so later
	 * changes to cfg don't show here. copyFrom also fills default colors into cfg itself.
	 */
	public void setConfig(AdConfig cfg) {

		if (this.config == null) {
			this.config = new AdConfig();
		}

		this.config.copyFrom(cfg);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public AdListener getListener() {

		return this.listener;
	}

	public String getUniqueId() {

		return this.uniqueId;
	}

	public AdConfig getConfig() {

		return this.config;
	}

	public void setUniqueId(String uniqueId) {

		this.uniqueId = uniqueId;
	}

	public void setCountryCode(String countryCode) {

		this.countryCode = countryCode;
	}

	/**
	 * Returns an empty string when no location is set; otherwise returns
	 * latitude,longitude,accuracy.
	 */
	public String getLocationCoordinates() {

		return this.location == null ? "" : this.location.formatCoordinates();
	}

	public void setOsVersion(String osVersion) {

		this.osVersion = osVersion;
	}

	/**
	 * @return App Id
	 */
	public String getAppId() {

		// Maps a null app ID to an empty string.
		return this.appId == null ? "" : this.appId;
	}

	public void setDeviceHash(String hash) {

		// hash must not be null, since trim is called on it; collect only passes an MD5 result, a
		// trimmed key or -.
		this.deviceHash = hash.trim();
	}

	public String getLocationAddress() {

		return this.location == null ? "" : this.location.getAddress();
	}

	public void setAppId(String appId) {

		this.appId = appId;
	}

	public String getCountryCode() {

		return this.countryCode;
	}

	public String getOsVersion() {

		return this.osVersion;
	}

	public String getDeviceHash() {

		return this.deviceHash;
	}

}
