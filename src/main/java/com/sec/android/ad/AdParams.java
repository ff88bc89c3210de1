package com.sec.android.ad;

/** The parameters an ad view is shown with (AdMraidExpandable.setAdData). */
public class AdParams {
}
