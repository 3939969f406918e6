package util;

import javax.swing.JCheckBox;

/**
 * Klasse die die einzelne Bytes berechnet, welche die Zeichen besitzen.
 */
public class CharGen {

	private static final CharGen instance = new CharGen();
	private String byteString;
    public final int LCD_ZEILEN = 0;
    public final int LCD_INV_ZEILEN = 1;
    public final int LCD_SPALTEN = 2;
	
	/**
	 * Privater Konstruktor, damit dieses Objekt nicht einfach Instantiierbar ist.
	 */
	private CharGen() {
		
	}

	/**
	 * Gibt die einzige Instanz dieser Klasse zurueck.
	 */
	public static CharGen getInstance() {
		return instance;
	}

	/**
	 * Methode um alle Bytes fuer das Array, welches im Arduino Code gespeichert wird,
	 * zu berechnen.
	 * @param checkBox Uebergibt das checkBox Array, welches zu bearbeiten ist.
	 * @param lcdType Uebergibt die Art, wie die Bytes gebildet werden (Zeilen, invertierte Zeilen oder Spalten).
	 * @param zeichen Uebergibt das Trennzeichen, mit welchem die Bytes separiert werden.
	 * @param beginn Uebergibt den String, welcher vor dem ersten Byte ausgegeben wird.
	 * @param ende Uebergibt den String, welcher nach dem letzten Byte ausgegeben wird.
	 * @return Gibt alle Bytes des checkBox Arrays zurueck.
	 */
	public String calculate(JCheckBox[][] checkBox, int lcdType, String zeichen, String beginn, String ende) {
        // One int per y index of the grid. checkBox must have at least one row, because its length
        // is read from row 0.
        int[] bytes = new int[checkBox[0].length]; //Es wird ein Array fuer die Bytes erzeugt.
		this.byteString = "";
        
        for(int i = 0; i < bytes.length; i++) {
            bytes[i] = 0;
        }
        
        // Only the three LCD_ constants produce output. Any other lcdType leaves byteString empty
        // before the cut below.
        switch (lcdType) {
            case LCD_ZEILEN:
                //Die X Achse wird durch die checkBox Array X gefuellt.
                for (int x = 0; x < checkBox.length; x++) {
                    //Die Y Achse wird durch die checkBox Array Y gefuellt.
                    for (int y = 0; y < checkBox[x].length; y++) {
                        if (checkBox[x][y].isSelected()) {
                            // The top row x=0 becomes the highest bit. For 5 rows with x=0 and x=1
                            // selected, this gives 16+8=24.
                            bytes[y] += Math.pow(2, checkBox.length - 1 - x);
                        }
                    }
                }
                
                for (int b = 0; b < checkBox[0].length; b++) {
                    byteString += bytes[b] + zeichen;
                }
                break;
            case LCD_INV_ZEILEN:
                //Die X Achse wird durch die checkBox Array X gefuellt.
                for (int x = 0; x < checkBox.length; x++) {
                    //Die Y Achse wird durch die checkBox Array Y gefuellt.
                    for (int y = 0; y < checkBox[x].length; y++) {
                        if (checkBox[x][y].isSelected()) {
                            // Bit order is reversed compared with LCD_ZEILEN. The same selection,
                            // x=0 and x=1, gives 1+2=3.
                            bytes[y] += Math.pow(2, x);
                        }
                    }
                }
                
                for (int b = 0; b < checkBox[0].length; b++) {
                    byteString += bytes[b] + zeichen;
                }
                break;
            case LCD_SPALTEN:
                //Die X Achse wird durch die checkBox Array X gefuellt.
                for (int x = 0; x < checkBox.length; x++) {
                    //Die Y Achse wird durch die checkBox Array Y gefuellt.
                    for (int y = 0; y < checkBox[x].length; y++) {
                        if (checkBox[x][y].isSelected()) {
                            // One value per x index is built here, with y=0 as the lowest bit,
                            // instead of one value per y index.
                            bytes[x] += Math.pow(2, y);
                        }
                    }
                }

                for (int b = 0; b < checkBox.length; b++) {
                    byteString += bytes[b] + zeichen;
                }
                break;
        }

		// This drops exactly one character. That removes the whole trailing separator only when
		// zeichen is one character long.
		byteString = byteString.substring(0, byteString.length() - 1);
        
		// beginn and ende wrap the joined list, for example "{" + "24,3" + "}".
		byteString = (beginn + byteString + ende);
		
		return byteString;
	}

}
