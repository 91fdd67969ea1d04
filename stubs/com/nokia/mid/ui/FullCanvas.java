/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that always
 * fills the screen. The soft key codes are the ones MicroEmulator delivers for F1, F2 and Enter.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;
    public static final int KEY_SOFTKEY3 = -5;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
