/*
 * Screen that hosts one SubscriptionFragment under a toolbar with an up arrow. The launching
 * intent must carry the boolean extra "key_subscription", which is forwarded to the fragment to
 * choose between its two lists; pressing up finishes the activity.
 */
package com.dratanex.airoke.profile.subscription;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dratanex.airoke.R;
import com.dratanex.airoke.SessionActivity;

public class SubscriptionActivity extends SessionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent().getExtras();
        // The same key as SubscriptionFragment.subscriptionKey; a missing extra reads as false.
        boolean isSubscribers = extras.getBoolean("key_subscription");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A re-created activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            SubscriptionFragment fragment = SubscriptionFragment.newInstance(isSubscribers);
            getSupportFragmentManager().beginTransaction().add(R.id.container_profile_fragment, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow reports this id, and it simply closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
