/*
 * Holds a clip's file path and a selection flag, exposing only the path.
 */
package com.lorvibex.videoslideshow.bean;

public class Clip {
    private String path;
    private boolean selected = false;

    public String getPath() {
        return path;
    }
}
