package widgetservice

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dorrovel.batterymonitor.features.service.WidgetService
import com.dorrovel.batterymonitor.features.service.receivers.ServiceDataReceiver
import storage.BatteryLogEntry
import storage.ChargeSample

/**
 * Sends one record to ServiceDataReceiver, which writes it into the database. The "type" extra
 * tells the receiver which record the other extras make up.
 */
fun sendServiceData(context: Context, type: Int, data: Intent) {
    data.action = "com.dorrovel.batterymonitor.service.data"
    data.putExtra("type", type)
    data.component = ComponentName(context, ServiceDataReceiver::class.java)
    context.sendBroadcast(data)
}

/**
 * Type 0: one battery reading, with the number of days the log keeps.
 */
fun insertLogEntry(entry: BatteryLogEntry, service: WidgetService) {
    sendServiceData(service, 0, Intent()
        .putExtra("timestamp", entry.timestamp)
        .putExtra("voltage", entry.voltage)
        .putExtra("level", entry.level)
        .putExtra("temperature", entry.temperature)
        .putExtra("logDuration", service.logDuration))
}

/**
 * Type 1: one finished charge session.
 */
fun insertChargeSample(sample: ChargeSample, service: WidgetService) {
    sendServiceData(service, 1, Intent()
        .putExtra("startTimestamp", sample.startTimeMs)
        .putExtra("startLevel", sample.startLevel)
        .putExtra("stopTimestamp", sample.endTimeMs)
        .putExtra("stopLevel", sample.endLevel)
        .putExtra("chargeAmount", sample.levelDifference)
        .putExtra("chargerType", sample.chargerType)
        .putExtra("chargeSpeed", sample.rate)
        .putExtra("tempMin", sample.minTemp)
        .putExtra("tempMax", sample.maxTemp)
        .putExtra("voltMin", sample.minVolt)
        .putExtra("voltMax", sample.maxVolt)
        .putExtra("ampereMin", sample.minCurrent)
        .putExtra("ampereMax", sample.maxCurrent)
        .putExtra("wattMin", sample.minPower)
        .putExtra("wattMax", sample.maxPower))
}
