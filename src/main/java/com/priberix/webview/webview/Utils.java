/*
 * Declares an empty public class in this package with no members.
 */
package com.priberix.webview.webview;

public class Utils {
}
