/*
 * Part of the image loader replacement (see ImageLoader): the size a picture is wanted at.
 */
package com.framework.library.imageloader.core.assist;

public class ImageSize {

    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
