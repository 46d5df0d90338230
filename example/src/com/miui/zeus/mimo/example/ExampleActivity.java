/*
 * Builds the example host's only screen in code: one TextView reading "Example host", set as the
 * whole content view.
 */
package com.miui.zeus.mimo.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The example host app's one page.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Example host");
        setContentView(text);
    }
}
