package util;

import gui.Pixel;

/**
 * Stellt ein Zeichen dar welches ein Array von Pixeln besitzt.
 */
public class FontChar {
	/**
	 * The array is held as passed in, not copied.
	 */
	private Pixel[][] pixel;
	
	/**
	 * Konstruktor um die Klasse mit einem Zeichen zu instantieiren.
	 */
	public FontChar(Pixel[][] pixel) {
		this.pixel = pixel;
	}
	
	/**
	 * This returns the same array held internally, so changes by the caller are visible here.
	 */
	public Pixel[][] getPixelArray() {
		return this.pixel;
	}

}
