/*
 * Lists the corner sets a rounded image can have; ImageLoaderOptions defaults to ALL.
 */
package com.priberix.image.base;

/** Which corners of an image are rounded. */
public enum ImageCornerType {
    ALL, LEFT2RADIUS, RIGHT2RADIUS, TOP2RADIUS, BOTTOM2RADIUS
}
