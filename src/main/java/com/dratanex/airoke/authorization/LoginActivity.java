/*
 * Hosts the sign-in fragment in the activity's content area and routes activity results to it. VK
 * sign-in results go to the fragment with the VK user id, and results that VK does not claim go to
 * the superclass.
 */
package com.dratanex.airoke.authorization;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.authorization.ui.LoginFragment;
import com.facebook.CallbackManager;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

/**
 * The first screen: hosts the sign-in fragment and hands the social sign-in results on to it.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * One callback manager per activity instance, handed out through getCallbackManager.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private LoginFragment loginFragment;

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment, so looking it up by
        // container id first avoids adding a second copy.
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, loginFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean vk = VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken token) {
                // Only the VK user id is known here, so the other two arguments are empty strings.
                loginFragment.checkSocialAccount(token.userId, "", "");
            }

            @Override
            public void onError(VKError error) {
                DebugLog.log("vk error " + error);
            }
        });
        // VKSdk.onActivityResult returns false when the result is not its own, and only then does
        // the superclass handle it.
        if (!vk) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
