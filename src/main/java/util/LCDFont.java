package util;

import java.awt.Dimension;

/**
 * Beschreibt die Schrift eines LCD: Breite und Hoehe eines Zeichens in Pixeln und wie viele
 * Zeichen ein grosses Zeichen in X und Y Richtung belegt.
 */
public class LCDFont {

	private Dimension fontMetrics;
	private int bigFontX;
	private int bigFontY;

	/**
	 * Values are not checked; a factor of zero gives MainFrame an empty grid that codeErzeugen
	 * cannot index.
	 */
	public LCDFont(Dimension fontMetrics, int bigFontX, int bigFontY) {
		this.fontMetrics = fontMetrics;
		this.bigFontX = bigFontX;
		this.bigFontY = bigFontY;
	}

	public Dimension getFontMetrics() {
		return fontMetrics;
	}

	public int getBigFontX() {
		return bigFontX;
	}

	public int getBigFontY() {
		return bigFontY;
	}

}
