/*
 * Ad data: a Creative holding its inline ads, an impressions list and four text fields.
 */
package com.sec.android.ad.vast;

import java.util.ArrayList;
import java.util.List;

public class AdInfo {
	public final Creative creative = new Creative();
	public final List impressions = new ArrayList();
	public String adSystem;
	public String adTitle;
	public String description;
	public String error;
}
