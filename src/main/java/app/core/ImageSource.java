/*
 * Declares three constants that tag where an image is loaded from.
 */
package app.core;

public enum ImageSource {
    RESOURCE,
    ASSERT,
    SDCARD
}
