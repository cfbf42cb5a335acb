/*
 * Overrides k to compute a point from the angle, radius and interpolation and pass it to the shape
 * path.
 */
package app.ui;

import app.ui.l_2;

/**
 * cuts the corner with a straight line
 */
public class CurvedEdgeTreatment extends v.d {
    @Override
    public void k(final l_2 shapePath, float angle, final float interpolation, final float radius) {
        shapePath.e(0.0F, radius * interpolation, 180.0F, 180.0F - angle);
        // x is sin(angle)·r·i and y is sin(90−angle)·r·i, which is cos(angle)·r·i; angle 30,
        // radius 10 and interpolation 1 give x = 5 and y ≈ 8.66.
        double x = Math.sin(Math.toRadians(angle)) * radius * interpolation;
        double y = Math.sin(Math.toRadians(90.0F - angle)) * radius * interpolation;
        shapePath.d((float) x, (float) y);
    }
}
