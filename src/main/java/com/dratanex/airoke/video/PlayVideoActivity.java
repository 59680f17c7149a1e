/*
 * Shows the record passed in the intent as a video screen: it reads the RecordInfo stored under
 * PlayVideoFragment.RECORD_KEY, uses its name as the toolbar title with an up arrow, and adds a
 * PlayVideoFragment for it the first time the activity is created. The up button returns to the
 * parent activity in the same task.
 */
package com.dratanex.airoke.video;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.R;
import com.dratanex.airoke.SessionActivity;
import com.dratanex.airoke.api.model.RecordInfo;

public class PlayVideoActivity extends SessionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playvideo);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        DebugLog.log("PlayVideoActivity onCreate");
        // getExtras() returns null for an intent with no extras, so callers must always pass the
        // record under the fragment's key; the record is then used for the title before any
        // fragment work.
        RecordInfo recordInfo = (RecordInfo) getIntent().getExtras().getSerializable(PlayVideoFragment.RECORD_KEY);

        getSupportActionBar().setTitle(recordInfo.getRecordName());
        // After a configuration change the fragment manager restores the fragment by itself.
        if (savedInstanceState != null) return;
        PlayVideoFragment fragment = PlayVideoFragment.newInstance(recordInfo);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container_video_play_fragment, fragment)
                .commit();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
