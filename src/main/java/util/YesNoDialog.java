package util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is a modal dialog with two choices. The caller reads getResult() after setVisible(true)
 * returns.
 */
public class YesNoDialog extends JDialog implements ActionListener {
	/**
	 * The default is false, so closing the window without a click reads the same as "Nein".
	 */
	private boolean result;

	/**
	 * Dialogfenster welches fuer Nachrichten eingesetzt werden kann, dieses Fenster stellt eine Nachricht und
	 * ein Ja Knopf bereit sowie einen Nein Knopf.
	 * @param linkesFrame Uebergibt das Objekt, von welchem dieses Dialogfenster abhaengt.
	 * @param text Uebergibt die Nachricht, dieses Fenster.
	 * @param titel Uebergibt den Titel des Fensters.
	 */
	public YesNoDialog(Frame linkesFrame, String text, final String titel) {
		// The value true makes the dialog modal, so setVisible(true) blocks until dispose() runs.
		super(linkesFrame, titel, true);
		
		//Layout aendern.
		setLayout(new BorderLayout());
		
		//Der Text wird festgelegt, welcher angezeigt wird.
		add(BorderLayout.CENTER, new JLabel(text));
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		//Button mit Name: Ja
		JButton ja = new JButton("Ja");
		ja.addActionListener(this);
		bottomPanel.add(ja);
		
		//Button mit Name: Nein
		JButton nein = new JButton("Nein");
		nein.addActionListener(this);
		bottomPanel.add(nein);

		//Der JPanel wird am Ende eingefuegt.
		add(BorderLayout.SOUTH, bottomPanel);
		
		//Das Fenster wird zusammengepackt.
		pack();
		
		//Legt das Fenster mittig fest.
		setLocationRelativeTo(linkesFrame);
	}
	
	/**
	 * Wird ausgefuehrt wenn der Ja Button oder der Nein Button betaetigt wird.
	 */
	public void actionPerformed(ActionEvent ae) {
		// The action command is the button label, so this string must match the "Ja" label.
		if (ae.getActionCommand().equals("Ja")) {
			this.result = true;
		}
		else {
			this.result = false;
		}
		// Hiding the dialog lets the caller's setVisible(true) return so it can read the result.
		setVisible(false);
		dispose();
	}

	/**
	 * Gibt das Ergebnis des Dialogfensters wider.
	 * @return Gibt das Ergebnis des Dialogfenster wider, ob auf Ja oder Nein geklickt wurde.
	 */
	public boolean getResult() {
		return this.result;
	}

}
