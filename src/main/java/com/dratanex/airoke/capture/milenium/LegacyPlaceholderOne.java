/*
 * Empty deprecated class with no members, fields or behavior.
 */
package com.dratanex.airoke.capture.milenium;

@Deprecated
public class LegacyPlaceholderOne {
}
