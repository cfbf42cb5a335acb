/*
 * Binds a mixed list of ChargeSession and BatteryEvent rows into timeline_item views. On a long
 * press it remembers the pressed row in selectedPosition and selectedIsCharging. The list is
 * replaced as a whole through updateEntries, and temperatures in both row kinds pass through
 * formatTemp with the unit fixed at construction.
 */
package timeline

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorrovel.batterymonitor.R
import entity.BatteryEvent
import format.FormatUtils
import model.ChargeSession

/**
 * Timeline rows: a charge session (with its min/max readings when details are enabled) or a health
 * event. A long press opens the row's context menu and records which row it was.
 */
class HealthAdapter(private var entries: List<Any>, private val tempUnit: Int, private val detailsEnabled: Boolean) :
    RecyclerView.Adapter<HealthAdapter.ViewHolder>() {

    /**
     * Both stay null until a row's context menu is first created, then hold the last pressed row's
     * position and kind.
     */
    var selectedPosition: Int? = null
    var selectedIsCharging: Boolean? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTimelineTitle)
        val tvTime: TextView = view.findViewById(R.id.tvTimelineTime)
        val tvDetails: TextView = view.findViewById(R.id.tvTimelineDetails)
    }

    fun updateEntries(entries: List<Any>) {
        this.entries = entries
        // Redraws every row, since the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.timeline_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val entry = entries[position]
        if (entry is ChargeSession) {
            // A negative chargeAmount marks the session as a discharge and picks the matching
            // title; both formats take the start and stop level.
            holder.tvTitle.text = context.getString(
                if (entry.chargeAmount < 0) R.string.timeline_discharging else R.string.timeline_charging,
                entry.startLevel, entry.stopLevel)
            holder.tvTime.text = FormatUtils.format(context, entry.startTimestamp, true) + " - " +
                FormatUtils.format(context, entry.stopTimestamp, true)
            var details = context.getString(R.string.timeline_charge_speed, entry.chargeSpeed)
            if (detailsEnabled) {
                // Each range is added only when both its min and max are stored, each on its own
                // line.
                if (entry.tempMin != null && entry.tempMax != null) {
                    details += "\n" + formatTemp(entry.tempMin) + " - " + formatTemp(entry.tempMax)
                }
                if (entry.voltMin != null && entry.voltMax != null) details += "\n${entry.voltMin} - ${entry.voltMax} mV"
                if (entry.ampereMin != null && entry.ampereMax != null) details += "\n${entry.ampereMin} - ${entry.ampereMax} mA"
                if (entry.wattMin != null && entry.wattMax != null) details += "\n${entry.wattMin} - ${entry.wattMax} mW"
            }
            holder.tvDetails.text = details
        } else if (entry is BatteryEvent) {
            holder.tvTitle.text = title(context, entry)
            holder.tvTime.text = FormatUtils.format(context, entry.timestamp, true)
            holder.tvDetails.text = ""
        }
        // Event rows set empty details, so their third line is always hidden.
        holder.tvDetails.visibility = if (holder.tvDetails.text.isEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnCreateContextMenuListener { menu, _, _ ->
            selectedPosition = holder.bindingAdapterPosition
            selectedIsCharging = entries[holder.bindingAdapterPosition] is ChargeSession
            menu.add(Menu.NONE, R.id.timeline_delete_entry, Menu.NONE, R.string.delete)
        }
    }

    private fun title(context: Context, event: BatteryEvent): String = when (event.healthEventType) {
        // For example, a value of 355 tenths reads 35.5°C, or 95.9°F when tempUnit is 1.
        20 -> context.getString(R.string.timeline_temp_low, formatTemp(event.healthEventValue))
        21 -> context.getString(R.string.timeline_temp_high, formatTemp(event.healthEventValue))
        else -> {
            val health = context.resources.getStringArray(R.array.timeline_health)
            // Any type outside the array's range shows the array's entry 1 instead of throwing.
            context.getString(R.string.timeline_error, health[if (event.healthEventType in health.indices) event.healthEventType else 1])
        }
    }

    // tenths of a degree Celsius, shown in tempUnit (1 = Fahrenheit)
    private fun formatTemp(tenths: Int): String =
        if (tempUnit == 1) "%.1f\u00b0F".format(tenths / 10.0 * 9 / 5 + 32) else "%.1f\u00b0C".format(tenths / 10.0)

    /**
     * Shows temperatures in Celsius and no min/max lines.
     */
    constructor(entries: List<Any>) : this(entries, 0, false)
}
