package com.galmerio.servicenavigation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the main activity. MainActivity uses only the AppCompatActivity members.
 */
public class BaseActivity extends AppCompatActivity {
}
