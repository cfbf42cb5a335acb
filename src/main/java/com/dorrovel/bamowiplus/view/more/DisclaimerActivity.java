/*
 * Shows the disclaimer layout and attaches a click listener to the feedback mail link. Up just
 * finishes the activity, since there is no fragment back stack to pop.
 */
package com.dorrovel.bamowiplus.view.more;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrovel.batterymonitor.R;

import listeners.ButtonClickListener;

public final class DisclaimerActivity extends AppCompatActivity {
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
        setContentView(R.layout.activity_disclaimer);

        TextView tvFeedbackMailLink = (TextView) findViewById(R.id.tvFeedbackMailLink);

        // findViewById returns null when activity_disclaimer has no view with this id, hence the
        // guard.
        if (tvFeedbackMailLink != null) {
            tvFeedbackMailLink.setOnClickListener(new ButtonClickListener(this, 1));
        }

    }
}
