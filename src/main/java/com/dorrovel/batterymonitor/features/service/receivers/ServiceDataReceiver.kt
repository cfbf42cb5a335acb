/*
 * Receives data broadcasts from the monitoring service and saves them through the repository.
 * onReceive reads the integer "type" extra and either calls one handler or reads the extras
 * inline. Each branch copies values out of the intent at once, then starts a save on a new IO
 * coroutine and returns without waiting. Parse errors raised inside onReceive are logged and
 * dropped. Errors inside a launched save are outside that try block.
 */
package com.dorrovel.batterymonitor.features.service.receivers

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import data.ServiceRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ChargeSession
import model.CurrentData
import storage.BatteryDataStore

@AndroidEntryPoint
class ServiceDataReceiver : Hilt_ServiceDataReceiver() {
    /**
     * Injected by Hilt during super.onReceive, so it may be used only after that call.
     */
    @Inject lateinit var repository: ServiceRepository

    @Inject lateinit var dataStore: BatteryDataStore

    private fun handleSessionSummary(intent: Intent) {
        // Any missing extra reads as 0.
        val startTimestamp = intent.getLongExtra("startTimestamp", 0)
        val startLevel = intent.getIntExtra("startLevel", 0)
        val stopTimestamp = intent.getLongExtra("stopTimestamp", 0)
        val stopLevel = intent.getIntExtra("stopLevel", 0)
        val chargeAmount = intent.getIntExtra("chargeAmount", 0)
        val chargerType = intent.getIntExtra("chargerType", 0)
        val chargeSpeed = intent.getIntExtra("chargeSpeed", 0)
        val tempMin = intent.getIntExtra("tempMin", 0)
        val tempMax = intent.getIntExtra("tempMax", 0)
        val voltMin = intent.getIntExtra("voltMin", 0)
        val voltMax = intent.getIntExtra("voltMax", 0)
        val ampereMin = intent.getIntExtra("ampereMin", 0)
        val ampereMax = intent.getIntExtra("ampereMax", 0)
        val wattMin = intent.getIntExtra("wattMin", 0)
        val wattMax = intent.getIntExtra("wattMax", 0)

        // A reading of 0 is stored as missing
        val chargeSession = ChargeSession(startTimestamp, startLevel, stopTimestamp, stopLevel, chargeAmount, chargerType, chargeSpeed,
            if (tempMin == 0) null else tempMin,
            if (tempMax == 0) null else tempMax,
            if (voltMin == 0) null else voltMin,
            if (voltMax == 0) null else voltMax,
            if (ampereMin == 0) null else ampereMin,
            if (ampereMax == 0) null else ampereMax,
            if (wattMin == 0) null else wattMin,
            if (wattMax == 0) null else wattMax)

        // The scope is created fresh and tied to nothing, so the save can still be running after
        // onReceive returns.
        CoroutineScope(Dispatchers.IO).launch {
            repository.saveSession(chargeSession)
        }
    }

    private fun handleCurrentData(intent: Intent) {
        // A missing "current" extra ends the handler without saving anything.
        val currentString = intent.getStringExtra("current") ?: return
        // The JSON is parsed before the coroutine starts, so malformed input throws here and is
        // caught and logged in onReceive.
        val currentList = Gson().fromJson(currentString, Array<CurrentData>::class.java).toList()
        CoroutineScope(Dispatchers.IO).launch {
            repository.saveCurrentList(currentList)
        }
    }

    private fun handleBatteryStatus(intent: Intent) {
        val timestamp = intent.getLongExtra("timestamp", 0)
        val voltage = intent.getIntExtra("voltage",0)
        val level = intent.getIntExtra("level", 0)
        val temperature = intent.getIntExtra("temperature", 0)
        // When the sender leaves out logDuration it defaults to 3.
        val logDuration = intent.getIntExtra("logDuration", 3)

        CoroutineScope(Dispatchers.IO).launch {
            repository.saveBatteryStatus(timestamp, level, temperature, voltage, logDuration)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base class does its field injection here, so this call must come before the
        // repository is used.
        super.onReceive(context, intent)
        try {
            // A missing type reads as -1. Any value without a branch, such as -1 or 3, is ignored
            // silently.
            when (intent.getIntExtra("type", -1)) {
                0 -> handleBatteryStatus(intent)
                1 -> handleSessionSummary(intent)
                2 -> {
                    val timestamp = intent.getLongExtra("timestamp", 0)
                    val type = intent.getIntExtra("healthEventType", 0)
                    val value = intent.getIntExtra("healthEventValue", 0)
                    val id = intent.getIntExtra("id", 0)
                    CoroutineScope(Dispatchers.IO).launch {
                        repository.healthEvent(timestamp, type, value)
                    }
                }
                4 -> {
                    val timestamp = intent.getLongExtra("timestamp",0)
                    val screenOn = intent.getBooleanExtra("screenOn", false)
                    // A missing level reads as -1, not 0 as in the other handlers.
                    val level = intent.getIntExtra("level", -1)
                    val charging = intent.getBooleanExtra("charging", false)
                    CoroutineScope(Dispatchers.IO).launch {
                        repository.screenState(timestamp, screenOn, level, charging)
                    }
                }
                5 -> handleCurrentData(intent)
                6 -> {
                    val timestamp = intent.getLongExtra("timestamp", 0)
                    val chargeAmount = intent.getIntExtra("chargeAmount", 0)
                    val mAh = intent.getIntExtra("mAh", 0)
                    val capacity = intent.getIntExtra("capacity", 0)
                    CoroutineScope(Dispatchers.IO).launch {
                        repository.capacity(timestamp, chargeAmount, mAh, capacity)
                    }
                }
            }
        } catch (e: Exception) {
            // Only the message is logged, with no stack trace, and the broadcast is dropped.
            Log.e("ServiceDataReceiver", "onReceive: ${e.message}")
        }
    }
}
