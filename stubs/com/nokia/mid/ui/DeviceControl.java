/*
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. This machine has no
 * vibrator: a request is printed on standard output, so that a run shows it.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    /**
     * Only prints, where the Nokia class runs the device's vibrator.
     */
    public static void startVibra(int freq, long duration) {
        System.out.println("vibra " + freq + " " + duration + " ms");
    }
}
