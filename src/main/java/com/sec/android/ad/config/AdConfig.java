/*
 * Holds the settings and content of one ad: URLs, size, type, refresh rate, timeout, display text
 * and colors. A new instance, or one after reset, has empty strings, -1 for type, width, height
 * and refresh rate, and null colors. Each of the four color getters writes a default into its
 * field when the field is null or empty, and its Int variant parses that string into an ARGB int.
 * copyFrom reads through those getters, so it also fills defaults into the source's colors. The
 * timeout never drops below 15000, because setTimeout ignores smaller values.
 */
package com.sec.android.ad.config;

import android.graphics.Color;

public final class AdConfig {

	/**
	 * copyFrom copies this reference, so both configs then share the same object; reset leaves it
	 * unchanged.
	 */
	private AdSizeInfo size;
	
	/**
	 * Advertising content integer type, see setContentType
	 */
	private int  contentType;
	private int  adType;
	private int  adWidth;
	private int  adHeight;
	private int  refreshRate;
	/**
	 * Starts at the floor that setTimeout enforces; reset does not change it.
	 */
	private int  timeout = 15000;
	private String   adId;
	private String   adName;
	private String   contentUrl;
	private String   clickUrl;
	private String   impressionUrl;
	private String   conversionUrl;
	private String   errorUrl;
	private String   placement;
	private String   baseUrl;
	private String   urlPath;
	private String   vendor;

	private String   adLabel;
	private String   extraData;
	private String   adBody;
	private String   adTemplate;
	private String   backgroundColor;
	private String   borderColor;
	private String   fontColor;
	private String   textColor;
	private String   footerText;

	/**
	 * Created on the first getItems call; reset empties it in place, so earlier holders of the
	 * ItemList see the cleared state.
	 */
	private ItemList items = null;

	/**
	 * set default values
	 */
	public AdConfig() {
		// items is still null here, so nothing is cleared; contentType stays 0 and timeout 15000,
		// since reset does not touch them.
		reset();
	}

	public String getFontColor() {

		// Stores the default in the field, so later reads and copyFrom see the filled value.
		// Integer.toHexString(Color.WHITE) gives eight digits with alpha, so the result is
		// #ffffffff, a form parseColor accepts.
		if (fontColor == null || "".equalsIgnoreCase(fontColor)) {
			fontColor = "#" + Integer.toHexString(Color.WHITE);
		}
		return fontColor;
	}

	/**
	 * Never throws for bad input: a string that parseColor rejects, such as #12, falls back to
	 * white. For example, a stored #FF0000 returns 0xFFFF0000.
	 */
	public int getFontColorInt() {

		int colorInt = Color.WHITE;

		String colorStr = getFontColor();

		try
		{
			colorInt = Color.parseColor(colorStr);
		}
		catch (IllegalArgumentException iae)
		{
			colorInt = Color.WHITE;
		}
		return colorInt;
	}

	public String getFooterText() {

		return footerText;
	}

	/**
	 * reset to default values
	 */
	public void reset() {
		// size, contentType and timeout keep their values, and the same ItemList object is kept.
		this.adId           = "";
		this.adType         = -1;
		this.adName         = "";
		this.adWidth        = -1;
		this.adHeight       = -1;
		this.contentUrl     = "";
		this.clickUrl       = "";
		this.impressionUrl  = "";
		this.conversionUrl  = "";
		this.errorUrl       = "";
		this.refreshRate    = -1;
		this.placement      = "";
		this.baseUrl        = "";
		this.urlPath        = "";
		this.vendor         = "";
		this.adBody         = "";
		this.adTemplate     = "";
		this.adLabel        = "";
		// null makes the color getters supply their defaults again on the next read.
		this.backgroundColor= null;
		this.textColor      = null;
		this.borderColor    = null;
		this.extraData      = "";
		this.fontColor      = null;

		if (this.items != null) {
			this.items.clear();
		}
		this.footerText     = "";
	}
	
	/*
	 * Set ad type
	 */
	public void setAdType(int adType){
		
		this.adType = adType;
	}

	/**
	 * Copy values from anotherSetting
	 * 
	 * @param another
	 */
	public void copyFrom(AdConfig another) {

		// The color getters write defaults into another's empty color fields before they are
		// copied, so the copy never holds a null color. adId and items are not copied and keep
		// this object's values.
		this.size            = another.getSize();
		this.adType          = another.getAdType();
		this.contentType     = another.getContentType();
		// Assigned directly without setTimeout's check; another's timeout already meets the 15000
		// floor.
		this.timeout         = another.getTimeout();
		this.adName          = another.getAdName();
		this.adWidth         = another.getAdWidth();
		this.adHeight        = another.getAdHeight();
		this.contentUrl      = another.getContentUrl();
		this.clickUrl        = another.getClickUrl();
		this.impressionUrl   = another.getImpressionUrl();
		this.conversionUrl   = another.getConversionUrl();
		this.errorUrl        = another.getErrorUrl();
		this.refreshRate     = another.getRefreshRate();
		this.placement       = another.getPlacement();
		this.baseUrl         = another.getBaseUrl();
		this.urlPath         = another.getUrlPath();
		this.vendor          = another.getVendor();
		this.adBody          = another.getAdBody();
		this.adTemplate      = another.getAdTemplate();
		this.adLabel         = another.getAdLabel();
		this.backgroundColor = another.getBackgroundColor();
		this.textColor       = another.getTextColor();
		this.borderColor     = another.getBorderColor();
		this.extraData       = another.getExtraData();
		this.fontColor       = another.getFontColor();
		this.footerText      = another.footerText;
	}

	public void setSize(AdSizeInfo size) {
		
		this.size = size;
	}

	public void setAdId(String adId) {

		this.adId = adId;
	}

	public AdSizeInfo getSize() {

		return this.size;
	}

	public void setRefreshRate(int rate) {

		this.refreshRate = rate;
	}

	public void setAdBody(String body) {

		this.adBody = body;
	}

	public ItemList getItems() {

		// Later calls return the same instance.
		if (this.items == null) {
			this.items = new ItemList();
		}
		return this.items;
	}

	/**
	 * Values below 15000 are ignored.
	 */
	public void setTimeout(int timeout) {

		// For example, setTimeout(10000) keeps the current value, while setTimeout(20000) stores
		// 20000.
		if (timeout >= 15000) {
			this.timeout = timeout;
		}
	}

	public void setAdName(String adName) {

		this.adName = adName;
	}

	/**
	 * @return ad body
	 */
	public String getAdBody() {

		return this.adBody;
	}

	public void setAdWidth(int width) {

		this.adWidth = width;
	}

	public void setContentUrl(String contentUrl) {

		this.contentUrl = contentUrl;
	}

	public String getAdName() {

		return this.adName;
	}

	public void setAdHeight(int height) {

		this.adHeight = height;
	}

	public void setClickUrl(String clickUrl) {

		this.clickUrl = clickUrl;
	}

	public String getContentUrl() {

		return this.contentUrl;
	}

	public void setImpressionUrl(String impressionUrl) {

		this.impressionUrl = impressionUrl;
	}

	public String getClickUrl() {

		return this.clickUrl;
	}

	public void setConversionUrl(String conversionUrl) {

		this.conversionUrl = conversionUrl;
	}

	public String getImpressionUrl() {

		return this.impressionUrl;
	}

	public void setErrorUrl(String errorUrl) {

		this.errorUrl = errorUrl;
	}

	public String getConversionUrl() {

		return this.conversionUrl;
	}

	public void setPlacement(String placement) {

		this.placement = placement;
	}

	public String getErrorUrl() {

		return this.errorUrl;
	}

	public void setAdTemplate(String adTemplate) {

		this.adTemplate = adTemplate;
	}

	public int getAdType() {

		return this.adType;
	}

	public void setAdLabel(String label) {

		this.adLabel = label;
	}

	public int getRefreshRate() {

		return this.refreshRate;
	}

	public void setBackgroundColor(String bgColor) {

		this.backgroundColor = bgColor;
	}

	public int getTimeout() {

		return this.timeout;
	}

	public void setTextColor(String textColor) {

		this.textColor = textColor;
	}

	public int getAdWidth() {

		return this.adWidth;
	}

	public void setBorderColor(String borderColor) {

		this.borderColor = borderColor;
	}

	public int getAdHeight() {

		return this.adHeight;
	}

	public void setExtraData(String extraData) {

		this.extraData = extraData;
	}

	public String getPlacement() {

		return this.placement;
	}

	public void setBaseUrl(String baseUrl) {

		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {

		return this.baseUrl;
	}

	public void setUrlPath(String urlPath) {

		this.urlPath = urlPath;
	}

	public String getUrlPath() {

		return this.urlPath;
	}

	public void setVendor(String vendor) {

		this.vendor = vendor;
	}

	public String getVendor() {

		return this.vendor;
	}

	public void setContentType(String type) {

		// Matching ignores case, so HTML gives 103. A null, an empty string or any other name
		// gives 100. Until this method is first called, the field holds Java's default 0.
		if ("htmltags".equalsIgnoreCase(type))
		{
			this.contentType = 101;
		}
		else if ("script".equalsIgnoreCase(type))
		{
			this.contentType = 102;
		}
		else if ("html".equalsIgnoreCase(type))
		{
			this.contentType = 103;
		}
		else if ("text".equalsIgnoreCase(type))
		{
			this.contentType = 104;
		}
		else if ("img".equalsIgnoreCase(type))
		{
			this.contentType = 105;
		}
		else
		{
			this.contentType = 100;
		}
	}

	public String getAdTemplate() {

		return this.adTemplate;
	}

	public void setFontColor(String fontColor) {

		this.fontColor = fontColor;
	}

	public String getAdLabel() {

		return this.adLabel;
	}

	public void setFooterText(String footerText) {

		this.footerText = footerText;
	}

	public String getBackgroundColor() {
		// Same lazy default as getFontColor, but with the constant 0xFF6495ED, stored as
		// #ff6495ed.
		if (backgroundColor == null || "".equalsIgnoreCase(backgroundColor)) {
			backgroundColor = "#" + Integer.toHexString(0xFF6495ED);
		}
		return backgroundColor;
	}

	public int getBackgroundColorInt() {

		// The fallback repeats getBackgroundColor's constant, so an unset color and an unparsable
		// one give the same int.
		int colorInt = 0xFF6495ED;

		String colorStr = getBackgroundColor();

		try
		{
			colorInt = Color.parseColor(colorStr);
		}
		catch (IllegalArgumentException iae)
		{
			colorInt = 0xFF6495ED;
		}
		return colorInt;
	}

	public String getTextColor() {

		// The default is stored as #ff0000cd, which matches getTextColorInt's fallback.
		if (textColor == null || "".equalsIgnoreCase(textColor)) {
			textColor = "#" + Integer.toHexString(0xFF0000CD);
		}
		return textColor;
	}

	public int getTextColorInt() {

		int colorInt = 0xFF0000CD;

		String colorStr = getTextColor();

		try
		{
			colorInt = Color.parseColor(colorStr);
		}
		catch (IllegalArgumentException iae)
		{
			colorInt = 0xFF0000CD;
		}
		return colorInt;
	}

	public String getBorderColor() {

		// The default is white, stored as #ffffffff.
		if (borderColor == null || "".equalsIgnoreCase(borderColor)) {
			borderColor = "#" + Integer.toHexString(Color.WHITE);
		}
		return borderColor;
	}

	public int getBorderColorInt() {

		int colorInt = Color.WHITE;

		String colorStr = getBorderColor();

		try
		{
			colorInt = Color.parseColor(colorStr);
		}
		catch (IllegalArgumentException iae)
		{
			colorInt = Color.WHITE;
		}
		return colorInt;
	}

	public String getExtraData() {

		return this.extraData;
	}

	/**
	 * After setContentType this is one of 100 to 105; it is 0 if that method was never called.
	 */
	public int getContentType()
	{
		return this.contentType;
	}
}
