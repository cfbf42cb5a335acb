package com.dorrovel.bamowiplus.widget;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Periodic work queued by WidgetService every 20 minutes: starts the service again, so the widgets
 * keep being updated after the system stopped it.
 */
public final class ScheduledUpdateWorker extends Worker {

    public ScheduledUpdateWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), WidgetService.class));
        return Result.success();
    }
}
