/*
 * Tests bit 3 (mask 0x08) of an int: 12 passes, 7 does not.
 */
package com.mivorio.dev623844.app699877;

public final class BitFlags {
	
	public static boolean hasFlagEight(int x) {
		return (x & 0x08) != 0;
	}
}
