/*
 * Checks AdConfig's colour parsing with its fallbacks, copyFrom and reset, the mapping of
 * content-type words to codes, and the lower bound on the timeout. dump joins every getter into
 * one string, so a single comparison covers all the fields.
 */
package com.sec.android.ad.config;

import static org.junit.Assert.*;

import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

	/**
	 * After the size and "|" the values are joined with no separator; the expected strings only
	 * work because the values are fixed.
	 */
	static String dump(AdConfig c) {
		return c.getSize() + "|" + c.getContentType() + c.getAdType() + c.getTimeout() + c.getAdName() + c.getAdWidth()
				+ c.getAdHeight() + c.getContentUrl() + c.getClickUrl() + c.getImpressionUrl() + c.getConversionUrl()
				+ c.getErrorUrl() + c.getRefreshRate() + c.getPlacement() + c.getAdBody() + c.getAdTemplate()
				+ c.getAdLabel() + c.getBackgroundColor() + c.getTextColor() + c.getBorderColor() + c.getExtraData()
				+ c.getFontColor() + c.getFooterText();
	}

	@Test
	public void colorsFallBackToDefaults() {
		AdConfig c = new AdConfig();
		// Empty, malformed and null colours each get their own default; only "#102030" is parsed.
		c.setFontColor("");
		c.setBackgroundColor("bad");
		c.setTextColor("#zz");
		c.setBorderColor("#102030");
		assertEquals(Color.WHITE, c.getFontColorInt());
		assertEquals(0xFF6495ED, c.getBackgroundColorInt());
		assertEquals(0xFF0000CD, c.getTextColorInt());
		assertEquals(0xFF102030, c.getBorderColorInt());
		c.setBorderColor(null);
		assertEquals(Color.WHITE, c.getBorderColorInt());
	}

	@Test
	public void resetAndCopyFromCoverTheFields() {
		AdConfig a = new AdConfig();
		a.setSize(AdSize.TABLET_728x90);
		a.setContentType("html");
		a.setAdType(6);
		a.setTimeout(20000);
		a.setAdName("n"); a.setAdWidth(728); a.setAdHeight(90); a.setContentUrl("cu"); a.setClickUrl("cl");
		a.setImpressionUrl("i"); a.setConversionUrl("cv"); a.setErrorUrl("e"); a.setRefreshRate(30);
		a.setPlacement("p"); a.setAdBody("b"); a.setAdTemplate("t"); a.setAdLabel("l");
		a.setBackgroundColor("#010101"); a.setTextColor("#020202"); a.setBorderColor("#030303");
		a.setExtraData("x"); a.setFontColor("#040404"); a.setFooterText("f");
		AdConfig b = new AdConfig();
		b.copyFrom(a);
		// Reading the string: "728x90|", content type 103 for "html", ad type 6, timeout 20000,
		// then each string and number in getter order.
		assertEquals("728x90|103620000n72890cuclicve30pbtl#010101#020202#030303x#040404f", dump(b));
		a.getItems().getItems().add("u");
		a.getItems().setCount(1);
		// Per the kept config below, reset keeps only size, content type and timeout, and it also
		// empties the item list and its count.
		a.reset();
		b.copyFrom(a);
		AdConfig kept = new AdConfig();
		kept.setSize(AdSize.TABLET_728x90);
		kept.setContentType("html");
		kept.setTimeout(20000);
		assertEquals(dump(kept), dump(b));
		assertEquals(0, a.getItems().getCount() + a.getItems().getItems().size());
	}

	@Test
	public void contentTypeAndTimeout() {
		AdConfig c = new AdConfig();
		String[] words = { "htmltags", "SCRIPT", "html", "text", "img", "video", null };
		for (int i = 0; i < words.length; i++) {
			c.setContentType(words[i]);
			// Words at index 0 to 4 map to 101 to 105, case-insensitively for "SCRIPT" (102), and
			// null maps to 100.
			assertEquals(words[i], i < 5 ? 101 + i : 100, c.getContentType());
		}
		c.setTimeout(30000);
		// 14999 is below the accepted minimum, so the timeout stays at 30000; 15000 is accepted.
		c.setTimeout(14999);
		assertEquals(30000, c.getTimeout());
		c.setTimeout(15000);
		assertEquals(15000, c.getTimeout());
	}
}
