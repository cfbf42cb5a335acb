package util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * The Kotlin runtime's null and equality checks and its rounding, for the other version's Java code.
 */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static int roundToInt(double value) {
        return MathKt.roundToInt(value);
    }
}
