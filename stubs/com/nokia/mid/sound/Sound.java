/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. It holds WAV bytes and plays
 * them through javax.microedition.media, which MicroEmulator serves.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {
    public static final int FORMAT_WAV = 5;

    private final byte[] data;
    private Player player;

    /**
     * The type argument is ignored in this stub and the bytes are always played as WAV, whereas
     * the Nokia class also takes its tone format through it.
     */
    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loops) throws Exception {
        stop();
        player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
        player.setLoopCount(loops);
        player.start();
    }

    public void stop() {
        try {
            if (player != null)
                player.close();
        } catch (Exception e) {
        }
        player = null;
    }
}
