package com.jalronex.chessfree.smartchess.chess.bitboard;

/**
 * Square names in the engine's numbering, square = rank * 8 + 7 - file: 0 is h1, 7 is a1 and 63 is
 * a8.
 */
public class BitboardUtils {

	/**
	 * Gives the name of a square, e.g. 11 gives "e2".
	 */
	public static String index2Algebraic(int index) {
		return "" + (char) ('h' - (index & 7)) + (char) ('1' + (index >> 3));
	}

	/**
	 * Gives the square of a name, e.g. "e2" gives 11.
	 */
	public static int algebraic2Index(String name) {
		return (name.charAt(1) - '1') * 8 + ('h' - name.charAt(0));
	}
}
