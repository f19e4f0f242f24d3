/*
 * Static helpers for byte arrays: reading big-endian integers, writing lowercase hex text, and
 * concatenating arrays.
 */
package com.zentetra.util;

import java.util.Arrays;

public class ByteUtils {

    /**
     * Reads the bytes as an unsigned big-endian number, so {0x01, 0x02} gives 258. With more than
     * four bytes the high bytes shift out and only the last four remain; an empty array gives 0.
     */
    public static int toInt(byte[] arr) {
        int cur = 0;

        for (int bit = 0, length = arr.length; bit < length; bit++) {
            cur = (cur << 8) | (arr[bit] & 0xFF);
        }

        return cur;
    }

    /**
     * Same as toInt, but over arr[offset] to arr[offset + length - 1]; that range must lie inside
     * the array.
     */
    public static int toIntAt(byte[] arr, int offset, int length) {
        int cur = 0;
        int end = offset + length;

        for (int bit = offset; bit < end; bit++) {
            cur = (cur << 8) | (arr[bit] & 0xFF);
        }

        return cur;
    }

    public static String toHexString(byte[] arr, int offset, int length) {
        String cur = "";
        int end = offset + length;

        for (int bit = offset; bit < end; bit++) {
            // Single digits get a leading zero, so 0x0A becomes "0a" and every byte takes two
            // characters.
            String hex = Integer.toHexString(arr[bit] & 0xFF);
            if (hex.length() < 2) {
                cur += "0";
            }
            cur += hex;
        }

        return cur;
    }

    public static byte[] concat(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }

        // copyOf fills the tail with zeros, which the loop then overwrites with each following
        // array in order.
        byte[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }

        return result;
    }
}
