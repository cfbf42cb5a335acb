package com.dorrovel.bamowiplus.widget.providers;

import android.appwidget.AppWidgetProvider;

/**
 * Home-screen widget; WidgetService pushes its views on every battery broadcast.
 */
public final class AppWidgetProviderAll extends AppWidgetProvider {
}
