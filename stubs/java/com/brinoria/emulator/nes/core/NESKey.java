/*
 * Stand-in for the NES core's pad state (the core is an emulator engine, not rebuilt here).
 */
package com.brinoria.emulator.nes.core;

public class NESKey {

    public static class Pad {
        public volatile boolean a, b, select, start, up, down, left, right;

        /**
         * One bit a button, in the order the NES reads them: A, B, select, start, up, down, left,
         * right from bit 0.
         */
        int bits() {
            return (a ? 1 : 0) | (b ? 1 << 1 : 0) | (select ? 1 << 2 : 0) | (start ? 1 << 3 : 0)
                    | (up ? 1 << 4 : 0) | (down ? 1 << 5 : 0) | (left ? 1 << 6 : 0) | (right ? 1 << 7 : 0);
        }
    }

    public final Pad player1 = new Pad();
    public final Pad player2 = new Pad();

    /**
     * Both pads in one int: player 1 in the low byte, player 2 in the byte above it.
     */
    public int getCode() {
        return player2.bits() << 8 | player1.bits();
    }
}
