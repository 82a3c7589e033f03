// Stand-in for the gallery library's constants: the extras its multi-selection screen reads.
package com.km.gallerywithstickerlibrary.gallery;

public class GalleryConstants {
    public static final String TITLE = "title";
    public static final String DONE_BUTTON_DRAWABLE = "done_button_drawable";
    public static final String IMAGE_LIMIT_ENABLED = "image_limit_enabled";
    public static final String IMAGE_LIMIT = "image_limit";
}
