/*
 * Shows the open-source layout and gives the more-licenses button a LinkClickListener built with
 * argument 1; Up finishes the activity.
 */
package com.dorrovel.bamowiplus.view.more;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrovel.batterymonitor.R;

import listeners.LinkClickListener;

public final class OpenSourceActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button below is used without a null check, so the layout must contain btMoreLicenses
        // or onCreate throws NullPointerException.
        setContentView(R.layout.fragment_open_source);
        ((Button) findViewById(R.id.btMoreLicenses)).setOnClickListener(
                new LinkClickListener(this, 1)
        );

    }
}
