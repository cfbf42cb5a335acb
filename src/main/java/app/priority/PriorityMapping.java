/*
 * Keeps a two-way table between three priority constants and the integers 0, 1 and 2, filled once
 * in a static initializer. getValue maps a constant to its integer and fromValue maps back; each
 * throws when no entry exists.
 */
package app.priority;

import android.util.SparseArray;

import androidx.activity.result.e_2;

import i3.b_2;

import java.util.HashMap;

/**
 * mapping of priority values to integer and back.
 */
public final class PriorityMapping {
    public static SparseArray<b_2> priorityByValue = new SparseArray<>();
    public static HashMap<b_2, Integer> valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(b_2.DEFAULT, 0);
        valueByPriority.put(b_2.VERY_LOW, 1);
        valueByPriority.put(b_2.HIGHEST, 2);
        for (final b_2 priority : valueByPriority.keySet()) {
            // Builds the reverse table from the forward one; append accepts the unordered HashMap
            // iteration because SparseArray falls back to a sorted insert for out-of-order keys.
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int getValue(final b_2 priority) {
        final Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static b_2 fromValue(final int value) {
        final b_2 priority = priorityByValue.get(value);
        if (priority == null) {
            // Any int outside 0 to 2, such as 3 or -1, ends here.
            throw new IllegalArgumentException(e_2.g("Unknown Priority for value ", value));
        }
        return priority;
    }
}
