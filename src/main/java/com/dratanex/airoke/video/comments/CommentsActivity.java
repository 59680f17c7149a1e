/*
 * Screen that hosts CommentsFragment for one record. It takes the RecordInfo from the intent
 * extras, titles the toolbar with the record's name, and adds the fragment only on a fresh start.
 * The toolbar's home button navigates up to the parent screen.
 */
package com.dratanex.airoke.video.comments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.R;
import com.dratanex.airoke.SessionActivity;
import com.dratanex.airoke.api.model.RecordInfo;

public class CommentsActivity extends SessionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null only because setSupportActionBar ran just above with the
        // layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        DebugLog.log("CommentsActivity onCreate");

        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        // The extras and a RecordInfo under CommentsFragment.RECORD_INFO_KEY are used without
        // checks, so every caller must supply them.
        RecordInfo recordInfo = (RecordInfo) args.getSerializable(CommentsFragment.RECORD_INFO_KEY);

        getSupportActionBar().setTitle(recordInfo.getRecordName());
        // After a configuration change the fragment manager restores the fragment by itself.
        if (savedInstanceState != null) return;

        CommentsFragment commentsFragment = CommentsFragment.newInstance(recordInfo);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container_comments_fragment, commentsFragment)
                .commit();

    }

    /**
     * Home goes to the parent activity declared for this one and consumes the event; every other
     * item is left to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
