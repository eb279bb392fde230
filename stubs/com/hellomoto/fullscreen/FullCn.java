package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone maker's full-screen Canvas (Motorola's com.hellomoto.fullscreen.FullCn),
 * which is not available off the device. It is a plain MIDP Canvas that passes key presses and
 * releases on to the KEYPRESSED and KEYRELEASED hooks that the game canvas overrides.
 */
public abstract class FullCn extends Canvas {

    protected void keyPressed(int keyCode) {
        KEYPRESSED(keyCode);
    }

    protected void keyReleased(int keyCode) {
        KEYRELEASED(keyCode);
    }

    protected void KEYPRESSED(int keyCode) {
    }

    protected void KEYRELEASED(int keyCode) {
    }
}
