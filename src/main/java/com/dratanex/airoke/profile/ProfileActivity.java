package com.dratanex.airoke.profile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.R;
import com.dratanex.airoke.SessionActivity;

/**
 * Hosts one ProfileFragment for the user id passed in the launching intent.
 */
public class ProfileActivity extends SessionActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        DebugLog.log("ProfileActivity onCreate");

        // The intent must carry extras with "profile_id_key", as openProfile in HotRecordAdapter
        // supplies. If the intent has no extras, getExtras() returns null and this line throws.
        String userId = getIntent().getExtras().getString("profile_id_key");
        ProfileFragment mainFragment = ProfileFragment.newInstance(userId);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_profile_fragment, mainFragment)
                .commit();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up simply closes this screen and returns to whatever launched it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
