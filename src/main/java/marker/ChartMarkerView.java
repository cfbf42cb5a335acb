/*
 * Formats the highlighted chart entry as one label: the y value with grouping and up to two
 * decimals, then the x value read as epoch milliseconds and shown as hours and minutes.
 */
package marker;

import android.content.Context;
import android.widget.TextView;

import com.dorrovel.batterymonitor.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The label over a touched point of a chart: its value and its time of day.
 */
public final class ChartMarkerView extends MarkerView {
    public final TextView text;
    /**
     * The digits after the point are optional, so in an English locale 1234.567 shows as 1,234.57
     * and 5.0 as 5.
     */
    public final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.##");
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        text = findViewById(R.id.tvMarker);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x is cast to long, so the chart's x axis must hold epoch milliseconds. The text is set
        // before super.refreshContent, so the marker is measured and laid out with the new label.
        text.setText(valueFormat.format(e.getY()) + " - " + timeFormat.format(new Date((long) e.getX())));
        super.refreshContent(e, highlight);
    }
}
