/*
 * Lets the user choose a destination for the battery log export and loads the entries to write
 * there. The constructor sets up a lazily created BatteryViewModel scoped to this activity.
 * onCreate wires the pick button, asks for storage permission on releases before Q, and observes
 * the view model's entries. A result with pickDirRequestCode and RESULT_OK stores the chosen Uri
 * in exportUri and calls loadEntries. csv turns a list of entries into comma-separated text under
 * a header row.
 */
package com.dorrovel.bamowiplus.view.more;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelLazy;

import com.dorrovel.batterymonitor.R;

import entity.BatteryLogEntry;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import listeners.MenuClickListener;

import app.observers.ObserverDispatcher;

import viewmodel.BatteryViewModel;

import java.util.List;
import java.util.Objects;

public final class ExportActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE;
    /**
     * Set true at once when permission is already held or the device runs Q or later; otherwise
     * set by onRequestPermissionsResult.
     */
    public boolean storagePermitted;
    public List<BatteryLogEntry> entries;
    public final int pickDirRequestCode;
    public final int storagePermissionRequestCode;
    public final Lazy<BatteryViewModel> viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public ExportActivity() {
        pickDirRequestCode = 120;
        storagePermissionRequestCode = 4;
        DefaultFactoryProducer factoryProducer = new DefaultFactoryProducer(this);
        // Nothing is built here; ViewModelLazy creates or fetches the view model from this
        // activity's store on the first getValue call. That is why it can be declared before the
        // activity is attached.
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(BatteryViewModel.class), new ViewModelStoreProducer(this), factoryProducer);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);

        //Add up btn
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Button btDirPick = (Button) findViewById(R.id.btDirPick);
        btDirPick.setOnClickListener(new MenuClickListener(this, 1));

        //permission for storage access
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        ) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED
            ) {
                // The answer arrives later through onRequestPermissionsResult, so storagePermitted
                // stays false until then.
                ActivityCompat.requestPermissions(
                        this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, storagePermissionRequestCode
                );
            }
        } else {
            storagePermitted = true;
        }

        // The observer is bound to this activity's lifecycle, so it only gets updates while the
        // activity is started and is removed on destroy.
        viewModel.getValue().entriesLiveData.observe(this, new ObserverDispatcher(this, 4));
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionRequestCode) {
            // An empty result array, which the system delivers when the request is interrupted, is
            // treated as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storagePermitted = true;
            } else {
                storagePermitted = false;
                Toast.makeText(this, "Can't manage storage - access denied!", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickDirRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // With no Intent, exportUri keeps its earlier value and loading still runs. An
                // Intent without a Uri makes requireNonNull throw NullPointerException.
                exportUri = Objects.requireNonNull(data.getData());
            }
            viewModel.getValue().loadEntries(0L);
        }
    }

    public static final int DEFAULT_INDEX = 0;
    public Uri exportUri;

    /**
     * Writes the header line, then one line per entry, joining fields with a comma and a space and
     * ending each line with a newline; an empty list yields only the header. For timestamp 1000,
     * level 50, temperature 250 and voltage 4000 the added line is "1000, 50, 250, 4000".
     */
    public static String csv(List<BatteryLogEntry> entries) {
        StringBuilder csv = new StringBuilder("timestamp, level, temperature (deka degree Celsius), voltage (mV)\n");
        for (BatteryLogEntry entry : entries) {
            csv.append(entry.timestamp).append(", ").append(entry.level).append(", ").append(entry.temperature).append(", ").append(entry.voltage).append('\n');
        }
        return csv.toString();
    }
}
