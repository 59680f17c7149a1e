/*
 * Checks that the manifest's launcher entry for the package resolves to LoginActivity under
 * CaraokeApplication, and that the built sign-in screen shows its entry text and all four sign-in
 * choices.
 */
package com.dratanex.airoke.core;

import android.content.Intent;
import android.view.View;

import com.dratanex.airoke.CaraokeApplication;
import com.dratanex.airoke.R;
import com.dratanex.airoke.authorization.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherFromManifestShowsSignIn() {
        // The backend is started before the sign-in screen is built.
        backend.StandInServer.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CaraokeApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dratanex.airoke");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(activity.getCallbackManager());
        // Each of the five views must exist and be shown, and a failure message names the id that
        // failed.
        for (int id : new int[]{R.id.login_entry_text, R.id.login_facebook_button, R.id.login_vk_button,
                R.id.login_email_button, R.id.login_reg_later_text}) {
            View view = activity.findViewById(id);
            assertTrue("view " + id + " shown", view != null && view.isShown());
        }
    }
}
