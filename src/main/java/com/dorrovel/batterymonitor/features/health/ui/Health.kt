/*
 * Draws one row of the health list: a capacity estimate, or a battery event whose title and extra
 * line depend on healthEventType. The caller supplies maxTemp in tenths of a degree and
 * maxVoltage; each appears only under its matching event type.
 */
package com.dorrovel.batterymonitor.features.health.ui

import android.os.BatteryManager
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import com.dorrovel.batterymonitor.R
import entity.BatteryEvent
import format.FormatUtils
import model.CapacityData

/**
 * One row: a health event (an overheat shows the highest temperature, an over voltage the highest
 * voltage recorded) or a capacity estimate.
 */
@Composable
fun Health(row: Any, maxTemp: Int, maxVoltage: Int) {
    val context = LocalContext.current
    // Capacity rows stop here, so the event code below never sees them.
    if (row is CapacityData) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.health_capacity, row.capacity, row.chargeAmount, row.mAh)) },
            supportingContent = { Text(FormatUtils.format(context, row.timestamp, true)) })
        return
    }
    // A row that is neither CapacityData nor BatteryEvent fails at this cast.
    val event = row as BatteryEvent
    val health = stringArrayResource(R.array.timeline_health)
    // Types 20 and 21 get their own titles, with healthEventValue formatted as a temperature.
    // Every other type indexes timeline_health, and a type outside the array's indices uses the
    // BATTERY_HEALTH_UNKNOWN entry.
    val title = when (event.healthEventType) {
        20 -> stringResource(R.string.timeline_temp_low, celsius(event.healthEventValue))
        21 -> stringResource(R.string.timeline_temp_high, celsius(event.healthEventValue))
        else -> stringResource(R.string.timeline_error,
            health[if (event.healthEventType in health.indices) event.healthEventType else BatteryManager.BATTERY_HEALTH_UNKNOWN])
    }
    val extreme = when (event.healthEventType) {
        BatteryManager.BATTERY_HEALTH_OVERHEAT -> "\n" + stringResource(R.string.health_max_temp, celsius(maxTemp))
        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "\n" + stringResource(R.string.health_max_voltage, maxVoltage)
        else -> ""
    }
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = { Text(FormatUtils.format(context, event.timestamp, true) + extreme) })
}

/**
 * Turns tenths into one decimal, e.g. 415 gives "41.5°C". format uses the default locale, so the
 * separator may be a comma.
 */
private fun celsius(tenths: Int): String = "%.1f\u00b0C".format(tenths / 10.0)
