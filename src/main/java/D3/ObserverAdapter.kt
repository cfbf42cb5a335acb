package D3

import androidx.lifecycle.Observer

/**
 * Passes each value on to [function].
 */
class ObserverAdapter(val function: (Any?) -> Unit, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) = function(value)
}
