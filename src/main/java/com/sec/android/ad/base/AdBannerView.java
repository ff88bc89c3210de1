/*
 * Shows a banner ad in one of two forms, chosen by ad type. Type 6 gets an icon, a title and
 * description text switcher and a second image, laid out by buildFullLayout or buildCompactLayout.
 * Other types get a title view with an optional image from buildTextLayout. setAdData must run
 * first: it picks the AdSize, sets the size constants, builds the layout once, starts the image
 * loads and sets colours and text; onReady then puts that layout into this view. Loaded images
 * arrive through onResult into setImageAt, which reports success or failure once per ad, and the
 * lifecycle callbacks start or stop the timerHandler toggle.
 */
package com.sec.android.ad.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sec.android.ad.config.AdConfig;
import com.sec.android.ad.config.AdSize;
import com.sec.android.ad.listener.AdViewListener;
import com.sec.android.ad.util.AdImageLoader;
import com.sec.android.ad.util.AdUtils;
import com.sec.android.ad.util.DeviceUtils;

public class AdBannerView extends BaseAdView implements AdViewListener {

	/**
	 * Receives message 1 five seconds after startRefreshTimer; only type 6 ads with a non-empty
	 * description schedule it.
	 */
	private final TextToggleHandler timerHandler;

	private RelativeLayout fullLayout = null;
	private LinearLayout textContainer;

	/**
	 * True right after setAdData shows the title of a type 6 ad; read and written through
	 * isCurrentExtendedText and setCurrentExtendedText.
	 */
	private boolean extendedTextShown = true;

	/**
	 * Screen density from the display metrics, used for text sizing; unlike density, it does not
	 * depend on the ad size.
	 */
	private final float scaleDensity;

	private ImageView imageView;
	private RelativeLayout imageContainer;
	private ImageView iconView;
	private ImageView secondaryIconView;

	private TextView titleView;
	/**
	 * Images received for the current ad, reset to 0 by setAdData; -1 means success or failure has
	 * already been reported.
	 */
	private int loadedImages = 0;
	TextSwitcher textSwitcher;

	private AdSize adSize = AdSize.BANNER_320x50;
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * Ratio of view height to ad height, recomputed by each layout build; a 100-pixel-high view
	 * with an ad height of 50 gives 2.0, which doubles every size constant.
	 */
	private double density;
	private int adType;
	/**
	 * 1002 when the ad has extra data (title plus image), 1001 for title only; used only for ads
	 * other than type 6.
	 */
	private int layoutMode;
	String titleText;
	String descriptionText;
	/**
	 * Size constants in ad-size units, set by applySizeParams and scaled by density when a layout
	 * is built.
	 */
	private int iconAreaWidth = 0;
	private int iconSize = 0;
	private int rightAreaWidth = 0;
	private int secondaryIconSize = 0;
	private int paddingLeft = 0;
	private int paddingRight = 0;
	private int topPadding = 0;
	private int gapWidth = 0;
	/**
	 * 2 for the compact layout and 1 for the full one; read by getTextSize and TextViewFactory.
	 */
	int layoutStyle;

	/**
	 * Vertical gradient from startColor at the top to endColor at the bottom, used as the ad
	 * background.
	 */
	protected static GradientDrawable createGradientDrawable(final int startColor,	final int endColor) {
		final int[] colors = new int[] { startColor, endColor };
		return new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, colors);
	}

	/**
	 * Stores the view size used by all the layout maths; the AdSize stays 320x50 until setAdData
	 * replaces it.
	 */
	public AdBannerView(final Context context, final Handler handler, int viewWidth, int viewHeight) {
		super(context, handler, viewWidth, viewHeight);
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		scaleDensity = metrics.density;
		timerHandler = new TextToggleHandler(this);
	}

	/**
	 * Routes a loaded image by index: 1 goes to the icon, and 2 goes to the second icon for type 6
	 * or to imageView otherwise; any other index is placed nowhere but still counted. A null image
	 * reports failure unless the outcome was already reported.
	 */
	private void setImageAt(final int index, final Drawable image) {
		if (image != null) {
			switch (index) {
			case 1:
				iconView.setImageDrawable(image);
				break;
			case 2:
				if (adType == 6) {
					secondaryIconView.setImageDrawable(image);
				} else {
					imageView.setImageDrawable(image);
				}
				break;
			}

			// a text ad waits for one image, the other types for two
			if (adType == 1) {
				// For type 1 one image is enough; the -1 marks the outcome as reported, so a later
				// null cannot send a failure.
				loadedImages = -1;
				sendLoadSuccess();
			} else if (++loadedImages >= 2) {
				loadedImages = -1;
				sendLoadSuccess();
			}
		} else {
			// Keeps failure from being sent twice or after a success.
			if (loadedImages > -1) {
				loadedImages = -1;
				sendLoadFailure();
			}
		}
	}

	/**
	 * Reads the field this.adSize, not the parameter, so setAdSize must run first; TABLET_300x250
	 * matches no branch and keeps the earlier values, which are all zero on a new view.
	 */
	private void applySizeParams(AdSize adSize) {		
		if (this.adSize == AdSize.BANNER_320x50) {
			iconAreaWidth = 48;
			iconSize = 38;
			rightAreaWidth = 48;
			secondaryIconSize = 46;
			paddingLeft = 5;
			paddingRight = 9;
			topPadding = 1;
			gapWidth = 0;
		} else if (this.adSize == AdSize.BANNER_640x100) {
			iconAreaWidth = 98;
			iconSize = 78;
			rightAreaWidth = 101;
			secondaryIconSize = 81;
			paddingLeft = 6;
			paddingRight = 6;
			topPadding = 0;
			gapWidth = 0;
		} else if (this.adSize == AdSize.TABLET_728x90) {
			iconAreaWidth = 88;
			iconSize = 68;
			rightAreaWidth = 89;
			secondaryIconSize = 81;
			paddingLeft = 6;
			paddingRight = 12;
			topPadding = 1;
			gapWidth = 6;
		}
	}

	/**
	 * Lays out a horizontal row: the icon area, the text switcher, the second-image area and, for
	 * sizes with a gap, a blank block. The text gets the remaining width: a 640-pixel-wide view at
	 * density 2.0 with the 320x50 constants gives 640 - 96 - 96 - 0 = 448 pixels.
	 */
	private void buildFullLayout() {
		density = (double)viewHeight / adSize.getHeight();
		
		int converted_iconAreaWidth = (int)(iconAreaWidth * density);
		int converted_iconSize = (int)(iconSize * density);
		int converted_rightAreaWidth = (int)(rightAreaWidth * density);
		int converted_secondaryIconSize = (int)(secondaryIconSize * density);
		int converted_paddingLeft = (int)(paddingLeft * density);
		int converted_paddingRight = (int)(paddingRight * density);
		int converted_topPadding = (int)(topPadding * density);
		int converted_gapWidth = (int)(gapWidth * density);
		
		int textViewWidth = viewWidth - converted_iconAreaWidth - converted_rightAreaWidth - converted_gapWidth;
				
		fullLayout = new RelativeLayout(this.getContext());
		fullLayout.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, viewHeight));
		fullLayout.setGravity(Gravity.CENTER);
		
		iconView = new ImageView(this.getContext());
		secondaryIconView = new ImageView(this.getContext());
		iconView.setLayoutParams(new RelativeLayout.LayoutParams(
				converted_iconSize, converted_iconSize));

		LinearLayout iconLayout = new LinearLayout(this.getContext());
		iconLayout.setGravity(Gravity.CENTER);
		iconLayout.addView(iconView);

		LinearLayout textLayout = new LinearLayout(this.getContext());
		textLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textLayout.setPadding(converted_paddingLeft, 0, converted_paddingRight, 0);
		textSwitcher = new TextSwitcher(this.getContext());
		textSwitcher.setFactory(textFactory);
		textLayout.addView(textSwitcher);
		
		secondaryIconView.setLayoutParams(new RelativeLayout.LayoutParams(
				converted_secondaryIconSize, converted_secondaryIconSize));

		RelativeLayout imageLayout = new RelativeLayout(this.getContext());
		imageLayout.setGravity(Gravity.CENTER);
		imageLayout.addView(secondaryIconView);
		
		// Top padding applies only when it scales to at least one pixel.
		if(converted_topPadding > 0) {
			imageLayout.setPadding(0, converted_topPadding, 0, 0);
		}

		LinearLayout fullViewLayout = new LinearLayout(this.getContext());
		fullViewLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, viewHeight));
		fullViewLayout.setOrientation(LinearLayout.HORIZONTAL);
		fullViewLayout.addView(iconLayout, new LinearLayout.LayoutParams(
				converted_iconAreaWidth, converted_iconAreaWidth));
		fullViewLayout.addView(textLayout, new LinearLayout.LayoutParams(textViewWidth,
				converted_iconAreaWidth));
		fullViewLayout.addView(imageLayout, new RelativeLayout.LayoutParams(
				converted_rightAreaWidth, viewHeight));

		if (converted_gapWidth > 0) {
			LinearLayout gapLayout = new LinearLayout(this.getContext());
			fullViewLayout.addView(gapLayout, new LinearLayout.LayoutParams(
					converted_gapWidth, viewHeight));
		}

		fullLayout.addView(fullViewLayout);
	}

	/**
	 * Stacks five rows vertically: the icon at the left, a top spacer, the text switcher, a bottom
	 * spacer and the second image at the right. It uses fixed constants instead of the
	 * applySizeParams values, and the text width is the view width minus 42 scaled units of side
	 * padding.
	 */
	private void buildCompactLayout() {
		density = (double)viewHeight / adSize.getHeight();
		int converted_iconAreaWidth = (int)(58 * density);
		int converted_iconSize = (int)(38 * density);
		int blankLeft = (int)(10 * density);
		int converted_rightAreaWidth = (int)(58 * density);
		int converted_secondaryIconSize = (int)(46 * density);
		int blankRight = (int)(10 * density);
		int converted_paddingLeft = (int)(21 * density);
		int top = (int)(11 * density);
		int converted_paddingRight = (int)(21 * density);
		int bottom = (int)(15 * density);
		int toptextViewWidth = 0;
		int bottomtextViewWidth = 0;
		toptextViewWidth = viewWidth - converted_paddingLeft	- converted_paddingRight;
		bottomtextViewWidth = viewHeight - converted_iconAreaWidth - converted_rightAreaWidth	- top - bottom;
	
		fullLayout = new RelativeLayout(this.getContext());
		fullLayout.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth,viewHeight));
		fullLayout.setGravity(Gravity.CENTER);

		iconView = new ImageView(this.getContext());
		secondaryIconView = new ImageView(this.getContext());
		iconView.setLayoutParams(new RelativeLayout.LayoutParams(
				converted_iconSize, converted_iconSize));

		LinearLayout iconLayout = new LinearLayout(this.getContext());
		iconLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, converted_iconAreaWidth));
		iconLayout.setOrientation(LinearLayout.HORIZONTAL);
		iconLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		LinearLayout leftLayout = new LinearLayout(this.getContext());
		iconLayout.addView(leftLayout, new LinearLayout.LayoutParams(
				blankLeft, LayoutParams.FILL_PARENT));
		iconLayout.addView(iconView);
		
		secondaryIconView.setLayoutParams(new RelativeLayout.LayoutParams(
				converted_secondaryIconSize, converted_secondaryIconSize));

		LinearLayout imageLayout = new LinearLayout(this.getContext());
		imageLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, converted_rightAreaWidth));
		imageLayout.setOrientation(LinearLayout.HORIZONTAL);
		imageLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		imageLayout.addView(secondaryIconView);
		
		LinearLayout rightLayout = new LinearLayout(this.getContext());
		imageLayout.addView(rightLayout, new LinearLayout.LayoutParams(
				blankRight, LayoutParams.FILL_PARENT));

		LinearLayout textLayout = new LinearLayout(this.getContext());
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, bottomtextViewWidth));
		textLayout.setGravity(Gravity.CENTER);
		textLayout.setPadding(converted_paddingLeft, 0, converted_paddingRight,	0);
		textSwitcher = new TextSwitcher(this.getContext());
		textSwitcher.setFactory(textFactory);
		textLayout.addView(textSwitcher,new LinearLayout.LayoutParams(toptextViewWidth, bottomtextViewWidth));

		LinearLayout fullViewLayout = new LinearLayout(this.getContext());
		fullViewLayout.setOrientation(LinearLayout.VERTICAL);
		fullViewLayout.addView(iconLayout);
		fullViewLayout.addView(new LinearLayout(this.getContext()), new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, top));
		fullViewLayout.addView(textLayout);
		fullViewLayout.addView(new LinearLayout(this.getContext()), new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, bottom));
		fullViewLayout.addView(imageLayout);

		fullLayout.addView(fullViewLayout);
	}

	/**
	 * Builds the container and title view for ads other than type 6; setTextLayout later decides
	 * which children go into the container.
	 */
	private void buildTextLayout() {
		density = (double)viewHeight / adSize.getHeight();
		textContainer = new LinearLayout(this.getContext());
		textContainer.setGravity(Gravity.CENTER);
		textContainer.setFocusable(false);
		textContainer.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));
		textContainer.setOrientation(LinearLayout.HORIZONTAL);

		titleView = new TextView(this.getContext());
		titleView.setHorizontallyScrolling(false);
		titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleView.setPadding(30, 0, 20, 0);

		
		density = (double)viewHeight / adSize.getHeight();
		int tempTablet300 = (int)((AdSize.TABLET_300x250.getWidth()) * density) ;
		// When the view width equals the 300x250 width at this density, the title uses 21 sp and
		// up to four lines; otherwise AdUtils derives the size from the view height and the title
		// keeps to two lines.
		if(tempTablet300 ==viewWidth){
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
			titleView.setMaxLines(4);
		}else{
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					AdUtils.getTextSizeForHeight(viewHeight, scaleDensity));
			titleView.setMaxLines(2);
		}

		imageView = new ImageView(this.getContext());
		// Sized from secondaryIconSize, which applySizeParams sets only for the three banner sizes
		// listed there.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(
				(int)(secondaryIconSize * density), 
				(int)(secondaryIconSize * density)));
		imageView.setPadding(0, 5, 5, 5);

		imageContainer = new RelativeLayout(this.getContext());
		imageContainer.setGravity(Gravity.CENTER);
		imageContainer.addView(imageView);
	}

	final boolean isCurrentExtendedText() {
		return extendedTextShown;
	}

	final void setCurrentExtendedText(boolean isExtended) {
		extendedTextShown = isExtended;
	}

	/**
	 * Restarts the five-second toggle, first removing any pending message so that at most one is
	 * queued; does nothing for other ad types or for an empty description.
	 */
	final void startRefreshTimer() {
		if (timerHandler != null) {
			if (adType == 6) {
				if (descriptionText != null
						&& !"".equalsIgnoreCase(descriptionText)) {
					if (timerHandler.hasMessages(1)) {
						timerHandler.removeMessages(1);
					}
					timerHandler.sendEmptyMessageDelayed(1, 5000);
				}
			}
		}
	}

	/**
	 * Cancels the pending toggle message for type 6 ads.
	 */
	private void stopRefreshTimer() {
		if (timerHandler != null) {
			if (adType == 6) {
				timerHandler.removeMessages(1);
			}
		}
	}

	/* package */final int getTextSize() {
		// Text size in sp: when scale density is 1 and the ad is wider than the screen, it comes
		// from the view height; otherwise it is 21 for the compact style, 17 for 640x100, 18 for
		// 728x90 and 14 for the rest.
		int textSize = 14;
		int width = DeviceUtils.getScreenWidth(getContext());

		if ((scaleDensity == 1) && (adSize.getWidth() > width)) {
			textSize = AdUtils.getTextSizeForHeight(viewHeight, scaleDensity);
		} else if (layoutStyle == 2) {
			textSize = 21;
		} else {
			if (adSize != AdSize.BANNER_320x50) {
				if (adSize == AdSize.BANNER_640x100) {
					textSize = 17;
				} else if (adSize == AdSize.TABLET_728x90) {
					textSize = 18;
				}
			}
		}

		return textSize;
	}

	/**
	 * Matches the config width and height as a WxH label, so 728 and 90 give "728x90"; anything
	 * that matches no label falls back to 320x50.
	 */
	private void setAdSize(AdConfig adConfig) {
		final String adSizeString = adConfig.getAdWidth() + "x" + adConfig.getAdHeight();
		if (adSizeString.equals(AdSize.BANNER_320x50.getLabel())) {
			this.adSize = AdSize.BANNER_320x50;
		} else if (adSizeString.equals(AdSize.BANNER_640x100.getLabel())) {
			this.adSize = AdSize.BANNER_640x100;
		} else if (adSizeString.equals(AdSize.TABLET_728x90.getLabel())) {
			this.adSize = AdSize.TABLET_728x90;
		} else if (adSizeString.equals(AdSize.TABLET_300x250.getLabel())) {
			this.adSize = AdSize.TABLET_300x250;
		} else {
			this.adSize = AdSize.BANNER_320x50;
		}
	}

	/**
	 * Fills the text container for the current layoutMode; does nothing before the container is
	 * built.
	 */
	private void setTextLayout(AdConfig adConfig) {
		if (adConfig != null && textContainer != null) {
			textContainer.removeAllViews();
			if (layoutMode == 1002) {
				// Image index 2 goes to imageView through setImageAt, and load success waits for
				// it.
				new AdImageLoader(2, this, false).execute(adConfig.getExtraData());
				
				density = (double)viewHeight / adSize.getHeight();
				int tempTablet300 = (int)((AdSize.TABLET_300x250.getWidth()) * density) ;
				// At the 300x250 width the image container is left out and the title takes the
				// full width.
				if(tempTablet300 ==viewWidth){
					textContainer.addView(titleView, new LinearLayout.LayoutParams(viewWidth, LayoutParams.FILL_PARENT));
				} else {
					int converted_iconAreaWidth = (int)(iconAreaWidth * density);
					textContainer.addView(titleView, new LinearLayout.LayoutParams(viewWidth - converted_iconAreaWidth, LayoutParams.FILL_PARENT));
					textContainer.addView(imageContainer, new RelativeLayout.LayoutParams(converted_iconAreaWidth, viewHeight));
				}
				
			} else {
				textContainer.addView(titleView, new LinearLayout.LayoutParams(viewWidth, LayoutParams.FILL_PARENT));
			}
		}
	}

	/**
	 * Makes the TextViews for each TextSwitcher; the factory reads layoutStyle, so it must be set
	 * before setFactory is called.
	 */
	ViewSwitcher.ViewFactory textFactory = new TextViewFactory(this);

	/**
	 * New text slides up from one parent height below into place, while the old text moves up by
	 * its own height; both take 600 ms.
	 */
	private void setTranslateAnimation(TextSwitcher textSwitcher) {
		if (textSwitcher != null) {
			TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
			inAnimation.setDuration(600);
			TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,	Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
			outAnimation.setDuration(600);
			textSwitcher.setInAnimation(inAnimation);
			textSwitcher.setOutAnimation(outAnimation);
		}
	}

	/**
	 * Applies a new ad. Type 6 builds the full or compact layout on first use and loads two
	 * images; other types reuse the text layout. A null config does nothing.
	 */
	@Override
	public void setAdData(AdConfig adConfig) {
		if (adConfig != null) {
			this.adType = adConfig.getAdType();
			this.loadedImages = 0;

			setAdSize(adConfig);
			applySizeParams(adSize);//MUST CALL before call buildXXXLayout(..)
			if (6 == adType) {
				new AdImageLoader(1, this, false).execute(adConfig.getAdName());
				new AdImageLoader(2, this, false).execute(adConfig.getExtraData());
				// The layout and layoutStyle are fixed on first use, and later ads reuse them.
				if (fullLayout == null) {
					density = (double)viewHeight / adSize.getHeight();
					int tempTablet300 = (int)((AdSize.TABLET_300x250.getWidth()) * density) ;
					if(tempTablet300 ==viewWidth){
						// layoutStyle is set before building because the text factory reads it
						// while the switcher creates its views.
						layoutStyle = 2;
						buildCompactLayout();
					}else{
						layoutStyle = 1;
						buildFullLayout();
					}
				}
				titleText = adConfig.getAdTemplate();
				descriptionText = adConfig.getAdLabel();

				// An empty description leaves the switcher without animations.
				if (descriptionText == null || "".equalsIgnoreCase(descriptionText)) {
					descriptionText = "";
				} else {
					setTranslateAnimation(textSwitcher);
				}

				// Setting the top byte makes both gradient colours fully opaque.
				fullLayout.setBackgroundDrawable(createGradientDrawable(
						0xFF000000 | adConfig.getBackgroundColorInt(),
						0xFF000000 | adConfig.getTextColorInt()));

				// Colours each TextView the factory has added, from last to first.
				final int idxLastView = textSwitcher.getChildCount();
				for (int i = idxLastView; i > 0; i--) {
					((TextView) textSwitcher.getChildAt(i - 1)).setTextColor(adConfig.getBorderColorInt());
				}
				stopRefreshTimer(); // the last ad's toggle must not show this one's description
				textSwitcher.setText(titleText);
				extendedTextShown = true;

				return;
			}

			// Non-empty extra data selects the title-plus-image layout.
			if ((adConfig.getExtraData() != null && !"".equalsIgnoreCase(adConfig.getExtraData()))) {
				layoutMode = 1002;
			} else {
				layoutMode = 1001;
			}

			// Built once; later ads reuse the same container and title view.
			if (textContainer == null) {
				buildTextLayout();
			}

			setTextLayout(adConfig);

			textContainer.setBackgroundDrawable(createGradientDrawable(adConfig.getBackgroundColorInt(), adConfig.getTextColorInt()));
			titleView.setTextColor(adConfig.getBorderColorInt());
			titleView.setText(adConfig.getAdTemplate());
			// Title-only ads need no image and report success at once; mode 1002 waits for
			// setImageAt.
			if (layoutMode == 1001) {
				sendLoadSuccess();
			}
		}
	}

	public void onImageLoaded(final Integer index, final Drawable image) {
		setImageAt(index, image);
	}

	/**
	 * Loader callback: it expects an Integer index and a Drawable, and any other types throw
	 * ClassCastException.
	 */
	@Override
	public void onResult(Object index, Object drawable) {
		onImageLoaded((Integer) index, (Drawable) drawable);
	}

	@Override
	public void onStart() {
		startRefreshTimer();
	}

	@Override
	public void onResume() {
		startRefreshTimer();
	}

	@Override
	public void onPause() {
		stopRefreshTimer();
	}

	@Override
	public void onStop() {
		stopRefreshTimer();

	}

	/**
	 * Puts the built layout into this view; removing all views first keeps repeated calls from
	 * stacking layouts. Type 6 also starts the toggle.
	 */
	@Override
	public void onReady() {

		if (6 == adType) {
			startRefreshTimer();
			if (fullLayout != null) {
				removeAllViews();
				addView(fullLayout);
			}
		} else {
			if (textContainer != null) {
				removeAllViews();
				addView(textContainer);
			}
		}

	}

	/**
	 * Stops the toggle so that no message fires after the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		stopRefreshTimer();
		super.onDetachedFromWindow();
	}

	/**
	 * VISIBLE starts the toggle, while INVISIBLE or GONE stops it.
	 */
	@Override
	protected void onWindowVisibilityChanged(final int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (visibility != View.INVISIBLE && visibility != View.GONE) {
			startRefreshTimer();
		} else {
			stopRefreshTimer();
		}
	}

	/**
	 * Hiding stops the toggle, but showing does not restart it here.
	 */
	@Override
	public void setVisibility(final int visibility) {

		switch (visibility) {
		case View.VISIBLE:
			break;
		case View.GONE:
		case View.INVISIBLE:
			stopRefreshTimer();
			break;
		}

		super.setVisibility(visibility);
	}

}
