package binding;

import android.widget.TextView;

/**
 * The other version's home views that the chart observers write (the home's own binding adds
 * the rest).
 */
public final class HomeFragmentBinding {
    public TextView textChargeEvent;
    public TextView levelMaxText;
    public TextView levelMinText;
    public TextView voltMaxText;
    public TextView voltMinText;
    public TextView tempMaxText;
    public TextView tempMinText;
    public TextView levelMaxTimeText;
    public TextView levelMinTimeText;
    public TextView tempMaxTimeText;
    public TextView tempMinTimeText;
    public TextView voltMaxTimeText;
    public TextView voltMinTimeText;
}
