package com.km.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator that follows the pages of a ViewPager.
 */
public interface ViewPagerIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 */
	public void setViewPager(ViewPager view);
	
	
}
