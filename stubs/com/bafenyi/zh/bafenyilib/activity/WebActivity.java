// Stand-in for the maker's SDK com.bafenyi.zh.bafenyilib: WebActivity, the SDK's own web screen.
// The app only tests the top activity against it; this stand-in opens its pages in the app's NetWebActivity.
package com.bafenyi.zh.bafenyilib.activity;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {
}
