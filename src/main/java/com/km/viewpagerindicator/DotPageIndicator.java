/*
 * Keeps the index of the selected page and repaints whenever it changes. setViewPager registers
 * the view as the pager's page-change listener and reads the starting page, and onPageSelected
 * updates that page. onDraw reads the page count from the pager's adapter on every draw, so
 * setViewPager must run before the first draw.
 */
package com.km.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per page of the bound ViewPager, the current page in a darker colour.
 */
public class DotPageIndicator extends View implements ViewPagerIndicator {

	private ViewPager viewPager;
	private int currentPage;
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setColor(Color.LTGRAY);
		currentPaint.setColor(Color.DKGRAY);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewPager.getAdapter().getCount();
		// Dot size follows the view height. At 320x24 the radius is 6 and the centres are 18
		// apart, so six dots start at (320 - 18*5)/2 = 115 and end at 205, which centres the row.
		float radius = getHeight() / 4f;
		float spacing = radius * 3;
		float startX = (getWidth() - spacing * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(startX + i * spacing, getHeight() / 2f, radius, i == currentPage ? currentPaint : dotPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
