/*
 * Renders a horizontally scrolling row of tabs bound to a ViewPager, and paints a sliding
 * indicator under the current tab, a full-width underline and dividers between tabs. setViewPager
 * must be called first: it requires an adapter, registers pageListener on the pager and calls
 * populateTabs, which builds one tab per page and styles it. currentPosition and positionOffset
 * are shared state that helper classes update through the package-level static accessors. onDraw
 * reads them to place the indicator, and scrollToChild keeps the selected tab in view. Sizes start
 * in dp or sp, the constructor converts them to pixels, and XML attributes can then override them.
 */
package com.dalmelin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.atnfas.GB;

import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Only stored by setOnPageChangeListener, never registered on the pager, because setViewPager
	 * gives the pager's listener slot to pageListener.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;
	private static final String noAdapterMessage;

	// Decodes the obfuscated message string
	static {
		// Builds the message thrown when setViewPager receives a pager with no adapter. Each char
		// is XORed with a key picked by its index modulo 5 (index 6 gives 1, key 22), and the
		// result goes through GB.StartApp.
		char[] decrypted = "".toCharArray();
		int key;
		int len = decrypted.length;
		for (int i = 0; len > i; i++) {
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 19;
					break;
			}
			decrypted[i] = (char)(key ^ decrypted[i]);
		}
		noAdapterMessage = GB.StartApp(new String(decrypted).intern());
	}

	/**
	 * setViewPager registers this as the pager's page change listener.
	 */
	private final PagerTabScrollListener pageListener = new PagerTabScrollListener(this, null);
	/**
	 * Index of the tab the indicator starts from. positionOffset is the fraction of the swipe
	 * toward the next tab. Only currentPosition is saved in onSaveInstanceState.
	 */
	private int currentPosition = 0;
	private float positionOffset = 0.0f;
	/**
	 * Colors are ARGB. 0xff666666 is opaque grey, and 0x1A000000 is black at alpha 26 of 255,
	 * about 10 percent.
	 */
	private int indicatorColor = 0xff666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private boolean textAllCaps = true;
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	private boolean shouldExpand = false;
	/**
	 * These defaults are in dp (tabTextSize in sp) until the constructor converts them. For
	 * example, 52 dp at density 2.0 becomes 104 px.
	 */
	private int scrollOffset = 52;
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPadding = 24;
	private int dividerWidth = 1;
	private int tabTextSize = 12;
	private int tabTextColor = 0xff666666;
	private Typeface tabTypeface = null;
	private int tabTypefaceStyle = Typeface.BOLD;
	/**
	 * Holds the last x passed to scrollTo, so scrollToChild skips repeat scrolls to the same spot.
	 */
	private int lastScrollX = 0;
	private int tabBackgroundResId = R.drawable.background_tab;
	private Paint rectPaint;
	private Paint dividerPaint;
	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private LinearLayout.LayoutParams expandedTabLayoutParams;
	private Locale locale;

	public PagerSlidingTabStrip(Context context, AttributeSet attributeSet, int defaultStyle) {
		super(context, attributeSet, defaultStyle);
		setFillViewport(true);
		// onDraw paints all the decorations, so drawing must stay enabled.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		addView(tabsContainer);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, displayMetrics);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, displayMetrics);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, displayMetrics);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, displayMetrics);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, displayMetrics);
		dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, displayMetrics);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, displayMetrics);
		// The Android textSize and textColor attributes (indices 0 and 1 of tabAttrs) are read
		// first, then the PagerSlidingTabStrip styleable. Each read falls back to the pixel value
		// computed above.
		TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, tabAttrs);
		tabTextSize = obtainStyledAttributes.getDimensionPixelSize(0, tabTextSize);
		tabTextColor = obtainStyledAttributes.getColor(1, tabTextColor);
		obtainStyledAttributes.recycle();
		TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PagerSlidingTabStrip);
		try {
			int styledTabIndicatorColor = styledAttributes.getColor(0, indicatorColor);
			Context context2 = getContext();
			// When the tabindicator_color_check flag is true, a stored preference replaces the
			// styled indicator color.
			if (GB.getBool(context2, "tabindicator_color_check")) {
				styledTabIndicatorColor = GB.getIntfromKey(context2, "tabindicator_color_picker");
			}
			indicatorColor = styledTabIndicatorColor;
			underlineColor = styledAttributes.getColor(1, underlineColor);
			dividerColor = styledAttributes.getColor(2, dividerColor);
			indicatorHeight = styledAttributes.getDimensionPixelSize(3, indicatorHeight);
			underlineHeight = styledAttributes.getDimensionPixelSize(4, underlineHeight);
			dividerPadding = styledAttributes.getDimensionPixelSize(5, dividerPadding);
			tabPadding = styledAttributes.getDimensionPixelSize(6, tabPadding);
			tabBackgroundResId = styledAttributes.getResourceId(8, tabBackgroundResId);
			shouldExpand = styledAttributes.getBoolean(9, shouldExpand);
			scrollOffset = styledAttributes.getDimensionPixelSize(7, scrollOffset);
			textAllCaps = styledAttributes.getBoolean(10, textAllCaps);
			styledAttributes.recycle();
			rectPaint = new Paint();
			rectPaint.setAntiAlias(true);
			rectPaint.setStyle(Paint.Style.FILL);
			dividerPaint = new Paint();
			dividerPaint.setAntiAlias(true);
			dividerPaint.setStrokeWidth(dividerWidth);
			// -2 and -1 mean WRAP_CONTENT and MATCH_PARENT. The expanded params use width 0 with
			// weight 1, so tabs share the width equally when shouldExpand is set.
			defaultTabLayoutParams = new LinearLayout.LayoutParams(-2, -1);
			expandedTabLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
			// locale is used to upper-case titles on API levels that lack setAllCaps.
			if (locale == null) {
				locale = getResources().getConfiguration().locale;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	/**
	 * Restyles the first tabCount children of tabsContainer, so populateTabs must have added them
	 * already. Only TextView tabs get size, typeface, color and caps; other tabs get just the
	 * background. When debugMode is set, the loop stops after the first tab.
	 */
	private void updateTabStyles() {
		boolean debugMode = DialogToastActivity.debugMode;

		TextView textView;
		int i = 0;
		while (i < tabCount) {
			View tabViewAt = tabsContainer.getChildAt(i);
			tabViewAt.setBackgroundResource(tabBackgroundResId);
			if (tabViewAt instanceof TextView) {
				textView = (TextView) tabViewAt;
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				textView.setTypeface(tabTypeface, tabTypefaceStyle);
				textView.setTextColor(tabTextColor);
				if (textAllCaps) {
					// setAllCaps needs API 14. Below that, the text itself is upper-cased using
					// locale, which changes the stored string.
					if (Build.VERSION.SDK_INT >= 14) {
						textView.setAllCaps(true);
						if (debugMode) {
							textView.setText(textView.getText().toString().toUpperCase(locale));
						}
					} else {
						textView.setText(textView.getText().toString().toUpperCase(locale));
					}
				}
			}

			i++;
			if (debugMode) {
				break;
			}
		}
	}

	/**
	 * Scrolls so tab i sits scrollOffset px from the left edge, moved by i2 px of swipe progress.
	 * For example, a tab at left 300 with i2 40 and scrollOffset 52 gives 288. For tab 0 with no
	 * offset nothing is subtracted, so the strip rests at 0. With no tabs the method does nothing.
	 */
	private void scrollToChild(int i, int i2) {
		try {
			int i3 = tabCount;
			if (i3 != 0) {
				int i4 = tabsContainer.getChildAt(i).getLeft() + i2;
				if (i > 0 || i2 > 0) {
					i4 -= scrollOffset;
				}
				if (i4 != lastScrollX) {
					lastScrollX = i4;
					scrollTo(i4, 0);
				}
			}
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	/**
	 * Inserts the view at index i, so callers must add tabs in ascending order after clearing the
	 * container. The click listener is bound to i. All tabs share one params object, chosen by
	 * shouldExpand.
	 */
	private void addTab(final int i, View view) {
		try {
			view.setFocusable(true);
			view.setOnClickListener(new TabClickListener(this, i));
			view.setPadding(tabPadding, 0, tabPadding, 0);
			LinearLayout tabsContainer = this.tabsContainer;
			LinearLayout.LayoutParams defaultTabLayoutParams2 = shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams;
			tabsContainer.addView(view, i, defaultTabLayoutParams2);
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	private void addTextTab(int i, String str) {
		TextView textView = new TextView(getContext());
		textView.setText(str);
		// 17 is Gravity.CENTER.
		textView.setGravity(17);
		textView.setSingleLine();
		addTab(i, textView);
	}

	private void addIconTab(int i, int i2) {
		ImageButton imageButton = new ImageButton(getContext());
		imageButton.setImageResource(i2);
		addTab(i, imageButton);
	}

	private static final int[] tabAttrs = new int[]{android.R.attr.textSize, android.R.attr.textColor};

	/**
	 * Requires a pager with an adapter, which setViewPager guarantees, and rebuilds every tab.
	 * ViewFinder adapters supply a view per page, and IntTransform adapters map an index to an
	 * icon resource id. Other adapters give text tabs from page titles, which must not be null.
	 * The layout listener is registered only after the tabs exist.
	 */
	public void populateTabs() {
		boolean debugMode = DialogToastActivity.debugMode;

		try {
			tabsContainer.removeAllViews();
			tabCount = pager.getAdapter().getCount();

			for (int i = 0; i < tabCount; i++) {
				if (pager.getAdapter() instanceof ViewFinder) {
					addTab(i, ((ViewFinder) pager.getAdapter()).getViewById(i));
					if (!debugMode) {
						continue;
					}
				}

				if (pager.getAdapter() instanceof IntTransform) {
					addIconTab(i, ((IntTransform) pager.getAdapter()).transform(i));
					if (debugMode) {
						addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
					}
				} else {
					addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
				}

				if (debugMode) {
					break;
				}
			}

			updateTabStyles();
			getViewTreeObserver().addOnGlobalLayoutListener(new PagerTabStripHelper(this));
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean debugMode = DialogToastActivity.debugMode;
		try {
			super.onDraw(canvas);
			// Nothing is drawn in the layout editor or when there are no tabs.
			if (isInEditMode() || tabCount == 0) {
				return;
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		int height = getHeight();
		rectPaint.setColor(indicatorColor);
		View childAt = tabsContainer.getChildAt(currentPosition);
		float left = childAt.getLeft();
		float right = childAt.getRight();
		try {
			// During a swipe, both edges are blended linearly toward the next tab. For example,
			// edges 100..200 and next 200..320 at offset 0.25 give 125 and 230. The last tab has
			// no next tab, so it is never blended.
			if (positionOffset > 0.0f && currentPosition < tabCount - 1) {
				View childAt2 = tabsContainer.getChildAt(currentPosition + 1);
				float left2 = childAt2.getLeft() * positionOffset;
				float right2 = childAt2.getRight() * positionOffset;
				left = left * (1.0f - positionOffset) + left2;
				right = right * (1.0f - positionOffset) + right2;
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		// The indicator fills the bottom indicatorHeight px. The underline spans the full width of
		// the container, which can be wider than the visible strip.
		canvas.drawRect(left, (float) (height - indicatorHeight), right, (float) height, rectPaint);
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0.0f, (float) (height - underlineHeight), (float) tabsContainer.getWidth(), (float) height, rectPaint);
		dividerPaint.setColor(dividerColor);
		// Draws one divider at the right edge of each tab except the last, inset by dividerPadding
		// at the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View childAt3 = tabsContainer.getChildAt(i);
			canvas.drawLine((float) childAt3.getRight(), (float) dividerPadding, (float) childAt3.getRight(), (float) (height - dividerPadding), dividerPaint);
			if (debugMode) {
				break;
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable parcelable) {
		// The parcel must come from onSaveInstanceState, or the cast throws ClassCastException.
		// Only the position is restored.
		SavedState savedState = (SavedState) parcelable;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.position;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable onSaveInstanceState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(onSaveInstanceState);
		savedState.position = currentPosition;
		return savedState;
	}

	/**
	 * These package-level static accessors let helper classes that hold a strip read and update
	 * its pager, container and position.
	 */
	static ViewPager getPager(PagerSlidingTabStrip strip) {
		return strip.pager;
	}

	static ViewPager getViewPager(PagerSlidingTabStrip strip) {
		return strip.pager;
	}

	static LinearLayout getTabsContainer(PagerSlidingTabStrip strip) {
		return strip.tabsContainer;
	}

	static int getCurrentPosition(PagerSlidingTabStrip strip) {
		return strip.currentPosition;
	}

	static void setCurrentPosition(PagerSlidingTabStrip strip, int position) {
		strip.currentPosition = position;
	}

	static void setCurrentPositionOffset(PagerSlidingTabStrip strip, float offset) {
		strip.positionOffset = offset;
	}

	static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
		strip.scrollToChild(position, offset);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		pageChangeListener = onPageChangeListener;
	}

	/**
	 * i is a color resource id, and the new color is applied to the existing tabs at once.
	 */
	public void setTextColorResource(int i) {
		tabTextColor = getResources().getColor(i);
		updateTabStyles();
	}

	/**
	 * The pager is stored before the adapter check, so a pager without an adapter stays stored
	 * even though the exception is thrown. The pager's page change listener is then replaced by
	 * pageListener, and only after that are the tabs built.
	 */
	public void setViewPager(ViewPager viewPager) {
		try {
			pager = viewPager;
			if (viewPager.getAdapter() == null) {
				throw new IllegalStateException(noAdapterMessage);
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		viewPager.setOnPageChangeListener(pageListener);
		populateTabs();
	}
}
