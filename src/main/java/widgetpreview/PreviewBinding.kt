package widgetpreview

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * The views of the rectangular widget's preview on its configure screen.
 */
class PreviewBinding(
    val root: RelativeLayout,
    val icon: ImageView,
    val firstValueText: TextView,
    val secondValueText: TextView,
    val thirdValueText: TextView
)
