/*
 * Stand-in for the device maker's multi-window class (a device service, not rebuilt here): only
 * the type of a field is used.
 */
package com.samsung.android.sdk.multiwindow;

public class SMultiWindow {
}
