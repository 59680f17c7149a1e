/*
 * Deprecated Activity subclass that adds no members, so it behaves as a plain Activity.
 */
package com.dratanex.airoke.capture.milenium;

import android.app.Activity;

@Deprecated
public class LegacyBaseActivity extends Activity {
}
