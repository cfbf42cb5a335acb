// Stand-in for play-services-oss-licenses (not served by Maven Central): the licence list
// activity, started by its class only; it shows an empty screen.
package com.google.android.gms.oss.licenses;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {
}
