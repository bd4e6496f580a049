/*
 * Holds six pricing and cutting parameters as static fields, so all callers read and write one
 * shared set through the static getters and setters. Each value is 0.0 until its setter is called,
 * and the setters store values as given, with no range checks.
 */
package org.bribevan.wjx.util;

public class Variables {

    /**
     * Any getter called before its setter returns 0.0, so a calculation using it gets zero from
     * that term.
     */
    private static double charge_per_min;
    private static double hourly_rate;
    private static double margin;
    private static double acceleration_factor;
    private static double traverse_ratio;
    private static double traverse_speed;

    public static double getChargePerMin() {
        return charge_per_min;
    }

    public static void setChargePerMin(double charge_per_min) {
        Variables.charge_per_min = charge_per_min;
    }

    public static double getHourlyRate() {
        return hourly_rate;
    }

    public static void setHourlyRate(double hourly_rate) {
        Variables.hourly_rate = hourly_rate;
    }

    public static double getMargin() {
        return margin;
    }

    public static void setMargin(double margin) {
        Variables.margin = margin;
    }

    public static double getAccelerationFactor() {
        return acceleration_factor;
    }

    public static void setAccelerationFactor(double acceleration_factor) {
        Variables.acceleration_factor = acceleration_factor;
    }

    public static double getTraverseRatio() {
        return traverse_ratio;
    }

    public static void setTraverseRatio(double traverse_ratio) {
        Variables.traverse_ratio = traverse_ratio;
    }

    public static double getTraverseSpeed() {
        return traverse_speed;
    }

    public static void setTraverseSpeed(double traverse_speed) {
        Variables.traverse_speed = traverse_speed;
    }
}
