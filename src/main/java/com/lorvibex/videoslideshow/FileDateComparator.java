/*
 * Orders files by last-modified time, newest first, for sorting a folder listing.
 */
package com.lorvibex.videoslideshow;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the saved videos newest first.
 */
class FileDateComparator implements Comparator<File> {
	final ViewSlideShow viewSlideShow;

	FileDateComparator(ViewSlideShow viewSlideShow) {
		this.viewSlideShow = viewSlideShow;
	}

	@Override
	public int compare(File first, File second) {
		// The arguments are swapped, so a larger timestamp sorts earlier.
		return Long.compare(second.lastModified(), first.lastModified());
	}
}
