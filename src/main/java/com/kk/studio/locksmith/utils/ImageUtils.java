/*
 * An empty class with no members.
 */
package com.kk.studio.locksmith.utils;

public class ImageUtils {
}
