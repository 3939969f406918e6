/*
 * Builds the editor window and wires its parts together. The toolbar sets the static tool number
 * and starts new glyphs, the CharEditor in the centre edits the current FontChar, and the panel on
 * the right turns that FontChar into byte code through CharGen. neuesZeichen runs in the
 * constructor before any code generation can happen, since codeErzeugen reads fontChar. Closing
 * the window ends the program only after a yes in the confirmation dialog.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import util.CharGen;
import util.FontChar;
import util.LCDFont;
import util.YesNoCancelDialog;
import util.YesNoDialog;

/**
 * Hauptfenster des Programms: Werkzeugleiste, Zeicheneditor, Codeerzeugung und Statuszeile.
 */
public class MainFrame extends JFrame {

	/**
	 * Gewaehltes Werkzeug: 1 Stift, 2 Linie, 3 Rechteck, 4 Gefuelltes Rechteck, 5 Ellipse.
	 */
	public static int tool = 1;

	/**
	 * A 5 by 8 pixel glyph that spans one character in each direction, so neuesZeichen builds a 5
	 * by 8 grid.
	 */
	private LCDFont font = new LCDFont(new Dimension(5, 8), 1, 1);
	CharEditor charEditor = new CharEditor(font, this);
	FontChar fontChar;
	JLabel statusLabel = new JLabel(" ");
	/**
	 * The item order must match the typen array in codeErzeugen, which picks the CharGen layout by
	 * the selected index.
	 */
	private JComboBox<String> typ = new JComboBox<>(new String[] {"Zeilen", "Invertierte Zeilen", "Spalten"});
	private JTextField zeichen = new JTextField(",");
	private JTextField beginn = new JTextField("{");
	private JTextField ende = new JTextField("}");
	JTextArea code = new JTextArea(4, 20);

	public MainFrame() {
		super("LCD Zeichen Editor");

		JToolBar toolBar = new JToolBar();
		JButton neu = new JButton("Neu");
		neu.addActionListener(e -> neu());
		toolBar.add(neu);
		toolBar.addSeparator();
		//Ein Knopf je Werkzeug, die Reihenfolge entspricht der Nummer in tool.
		String[] namen = {"Stift", "Linie", "Rechteck", "Gefülltes Rechteck", "Ellipse"};
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < namen.length; i++) {
			int nummer = i + 1;
			// The button whose number equals the current tool starts selected, and the group keeps
			// at most one selected.
			JToggleButton button = new JToggleButton(namen[i], nummer == tool);
			// nummer is a new variable in each iteration, so each button stores its own number in
			// the static field.
			button.addActionListener(e -> tool = nummer);
			group.add(button);
			toolBar.add(button);
		}
		add(BorderLayout.NORTH, toolBar);

		add(BorderLayout.CENTER, new JScrollPane(charEditor));

		//Einstellungen und Ergebnis der Codeerzeugung.
		JPanel optionen = new JPanel(new GridLayout(0, 2));
		optionen.add(new JLabel("Art"));
		optionen.add(typ);
		optionen.add(new JLabel("Trennzeichen"));
		optionen.add(zeichen);
		optionen.add(new JLabel("Beginn"));
		optionen.add(beginn);
		optionen.add(new JLabel("Ende"));
		optionen.add(ende);
		JButton erzeugen = new JButton("Code erzeugen");
		erzeugen.addActionListener(e -> codeErzeugen());
		optionen.add(erzeugen);
		code.setEditable(false);
		JPanel codePanel = new JPanel(new BorderLayout());
		codePanel.add(BorderLayout.NORTH, optionen);
		codePanel.add(BorderLayout.CENTER, new JScrollPane(code));
		add(BorderLayout.EAST, codePanel);

		add(BorderLayout.SOUTH, statusLabel);

		neuesZeichen();

		// Closing does nothing by default, so the listener below decides; only a yes calls
		// System.exit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				YesNoDialog dialog = new YesNoDialog(MainFrame.this, "Soll das Programm beendet werden?", "Beenden");
				dialog.setVisible(true);
				if (dialog.getResult()) {
					System.exit(0);
				}
			}
		});

		// pack sizes the frame first so that setLocationRelativeTo(null) can centre that size on
		// the screen.
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Erzeugt ein neues, leeres Zeichen und uebergibt es dem Editor.
	 */
	private void neuesZeichen() {
		// The array is indexed [x][y]: width times bigFontX columns of height times bigFontY
		// cells, here 5 by 8. Every cell gets its own white Pixel, because the new array holds
		// only nulls.
		Pixel[][] pixel = new Pixel[font.getFontMetrics().width * font.getBigFontX()][font.getFontMetrics().height * font.getBigFontY()];
		for (Pixel[] spalte : pixel) {
			for (int y = 0; y < spalte.length; y++) {
				spalte[y] = new Pixel();
			}
		}
		fontChar = new FontChar(pixel);
		charEditor.setFontChar(fontChar);
	}

	/**
	 * Fragt, ob der Code des aktuellen Zeichens zuerst erzeugt werden soll, und beginnt dann ein
	 * neues Zeichen; bei Abbrechen bleibt alles wie es ist.
	 */
	private void neu() {
		YesNoCancelDialog dialog = new YesNoCancelDialog(this, "Soll zuerst der Code des aktuellen Zeichens erzeugt werden?", "Neues Zeichen");
		dialog.setVisible(true);
		// 1 means yes, 0 no and -1 cancel, so yes and no both start a new glyph, and only yes
		// generates the code first.
		if (dialog.getResult() == 1) {
			codeErzeugen();
		}
		if (dialog.getResult() != -1) {
			neuesZeichen();
		}
	}

	/**
	 * Berechnet die Bytes des aktuellen Zeichens mit CharGen; eine Checkbox ist gewaehlt, wo der
	 * Pixel schwarz ist.
	 */
	private void codeErzeugen() {
		Pixel[][] pixel = fontChar.getPixelArray();
		// Assumes at least one column; each checkbox is selected where its pixel is black, in the
		// same [x][y] shape.
		JCheckBox[][] checkBox = new JCheckBox[pixel.length][pixel[0].length];
		for (int x = 0; x < pixel.length; x++) {
			for (int y = 0; y < pixel[x].length; y++) {
				checkBox[x][y] = new JCheckBox("", pixel[x][y].getColor().equals(Color.BLACK));
			}
		}
		CharGen charGen = CharGen.getInstance();
		int[] typen = {charGen.LCD_ZEILEN, charGen.LCD_INV_ZEILEN, charGen.LCD_SPALTEN};
		// With cells (0,0) and (1,0) black and the default separator and brackets, rows give
		// {24,0,0,0,0,0,0,0}, inverted rows {3,0,0,0,0,0,0,0} and columns {1,1,0,0,0}.
		code.setText(charGen.calculate(checkBox, typen[typ.getSelectedIndex()], zeichen.getText(), beginn.getText(), ende.getText()));
	}

	public void setStatusLabelText(String text) {
		statusLabel.setText(text);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
	}

}
