package util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * The null and equality checks that the other version's Kotlin-born Java code calls.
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
