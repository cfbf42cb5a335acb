package storage

import javax.inject.Inject

/**
 * Injected into ServiceDataReceiver beside the repository; nothing reads from it yet.
 */
class BatteryDataStore @Inject constructor()
