package com.dratanex.airoke;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the screens that run inside a session.
 */
public class SessionActivity extends AppCompatActivity {
}
