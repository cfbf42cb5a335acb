package b3

import android.widget.ImageView
import android.widget.TextView

/**
 * The circle widget's preview: the circle image and the level/temperature texts.
 */
class IconLevelBinding(
    val icon: ImageView,
    val firstText: TextView,
    val levelText: TextView,
    val secondText: TextView
)
