package gui;

import java.awt.Color;

/**
 * Ein Bildpunkt eines Zeichens; ein neuer Pixel ist leer, also weiss.
 */
public class Pixel {

	/**
	 * New pixels are white, so code generation treats them as clear.
	 */
	private Color color = Color.WHITE;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

}
