/*
 * Runs DeviceInfo.collect against Robolectric's telephony, settings and external storage. The
 * tests check that the device hash is written to a key file on external storage and read back from
 * it, how time zone, language, country, MCC and MNC are filled in, and the fallbacks used for a
 * bad key file, unmounted storage, a bad operator code and a missing Android ID. The default time
 * zone and locale are changed in the tests and restored afterwards.
 */
package com.sec.android.ad.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	Context ctx = RuntimeEnvironment.getApplication();
	TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	/**
	 * The file that collect writes the device hash to and reads it back from.
	 */
	File key = new File(Environment.getExternalStorageDirectory(), "adhub/adhubk.db");
	TimeZone tz = TimeZone.getDefault();
	Locale locale = Locale.getDefault();

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A fixed Android ID, which the fallback hash below is built from.
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(tz);
		Locale.setDefault(locale);
	}

	DeviceInfo collect() {
		DeviceInfo info = new DeviceInfo();
		info.collect(ctx);
		return info;
	}

	@Test
	public void collectKeepsKeyFileAndFillsProfile() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
		Locale.setDefault(Locale.KOREAN);
		shadowOf(tm).setNetworkCountryIso("KR");
		shadowOf(tm).setNetworkOperator("45005");
		String first = collect().getDeviceHash();
		// The hash is 32 upper-case hex digits and is stored unchanged in the key file; the second
		// collect must return the same value.
		assertTrue(first.matches("[0-9A-F]{32}"));
		assertEquals(first, new String(Files.readAllBytes(key.toPath()), "UTF-8"));
		DeviceInfo info = collect();
		assertEquals(first, info.getDeviceHash());
		DeviceProfile p = info.getProfile();
		assertEquals(Build.VERSION.RELEASE, info.getOsVersion());
		assertEquals("Asia/Seoul", p.getTimeZone());
		// Locale.KOREAN is expected to give the three-letter language code, and the network
		// country ISO is expected in lower case.
		assertEquals("kor", p.getLanguage());
		assertEquals("kr", p.getCountry());
		// Operator "45005" splits after three digits into MCC "450" and MNC "05".
		assertEquals("450", p.getMcc());
		assertEquals("05", p.getMnc());
	}

	@Test
	public void collectFallsBack() throws Exception {
		// The fallback hash is the MD5 of device, Android ID, model and manufacturer in that
		// order, padded by %032X to 32 upper-case hex digits.
		String id = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
				(Build.DEVICE + "a1b2" + Build.MODEL + Build.MANUFACTURER).getBytes("UTF-8"))));
		key.getParentFile().mkdirs();
		FileWriter w = new FileWriter(key);
		// A key file that does not hold a valid hash is expected to be deleted and replaced by the
		// fallback hash.
		w.write("short");
		w.close();
		Locale.setDefault(Locale.US);
		// With no network country, the country is taken from the locale, so Locale.US gives "us".
		shadowOf(tm).setNetworkCountryIso("");
		// Operator "00000" is expected to leave both MCC and MNC empty.
		shadowOf(tm).setNetworkOperator("00000");
		DeviceInfo info = collect();
		assertEquals(id, info.getDeviceHash());
		assertFalse(key.exists());
		assertEquals("us", info.getProfile().getCountry());
		assertEquals("", info.getProfile().getMcc() + info.getProfile().getMnc());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted no key file is written, and operator "45" is too short for a
		// three-digit MCC.
		shadowOf(tm).setNetworkOperator("45");
		info = collect();
		assertEquals(id, info.getDeviceHash());
		assertFalse(key.exists());
		assertEquals("", info.getProfile().getMcc());
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		// With no Android ID the hash is expected to be "-".
		assertEquals("-", collect().getDeviceHash());
	}
}
