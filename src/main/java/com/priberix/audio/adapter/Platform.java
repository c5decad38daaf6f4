/*
 * Holds only the PType enum, which names the two audio sides.
 */
package com.priberix.audio.adapter;

public class Platform {
    /** The two sides of the audio module: the player and the recorder. */
    public enum PType {
        PLAY, RECORD
    }
}
