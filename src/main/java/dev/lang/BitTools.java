package dev.lang;

/**
 * Bit flag helpers.
 */
public class BitTools {

    /** True when any of the mask bits is set in the value. */
    public static boolean checkBit(int value, int mask) {
        // A mask of 0 always gives false.
        return (value & mask) != 0;
    }

    /** Returns the value with the mask bits set (on) or cleared (off). */
    public static int toggleBit(int value, int mask, boolean on) {
        // Example: value 0b0101 with mask 0b0011 gives 0b0111 when on and 0b0100 when off.
        return on ? (value | mask) : (value & ~mask);
    }
}
