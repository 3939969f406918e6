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
 * This is a modal dialog with three choices. The caller reads getResult() after setVisible(true)
 * returns.
 */
public class YesNoCancelDialog extends JDialog implements ActionListener {

	//1 = Ja, 0 = Nein, -1 = Abbrechen oder Fenster geschlossen.
	private int result = -1; 
	
	/**
	 * Dialogfenster welches fuer Nachrichten eingesetzt werden kann, dieses Fenster stellt eine Nachricht und
	 * ein Ja Knopf bereit, ein Nein Knopf und ein Abbrechen Knopf.
	 * @param linkesFrame Uebergibt das Objekt, von welchem dieses Dialogfenster abhaengt.
	 * @param text Uebergibt die Nachricht, dieses Fenster.
	 * @param titel Uebergibt den Titel des Fensters.
	 */
	public YesNoCancelDialog(Frame linkesFrame, String text, final String titel) {
		// The value true makes the dialog modal, so setVisible(true) blocks the caller until
		// dispose() runs.
		super(linkesFrame, titel, true);
		
		//Layout aendern.
		setLayout(new BorderLayout());
		
		//Der Text wird festgelegt, welcher angezeigt wird.
		add(BorderLayout.CENTER, new JLabel(text));
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		//Button mit Name: Ja
		JButton button = new JButton("Ja");
		button.addActionListener(this);
		bottomPanel.add(button);
		
		//Button mit Name: Nein
		button = new JButton("Nein");
		button.addActionListener(this);
		bottomPanel.add(button);

		//Button mit Name: Abbrechen
		button = new JButton("Abbrechen");
		button.addActionListener(this);
		bottomPanel.add(button);
		
		//Der JPanel wird am Ende eingefuegt.
		add(BorderLayout.SOUTH, bottomPanel);
		
		//Das Fenster wird zusammengepackt.
		pack();
		
		//Legt das Fenster mittig fest.
		setLocationRelativeTo(linkesFrame);
	}
	
	/**
	 * Wird ausgefuehrt wenn einer der Buttons betaetigt wird.
	 */
	public void actionPerformed(ActionEvent ae) {
		// The action command defaults to the button label, so these strings must stay equal to the
		// labels above.
		if (ae.getActionCommand().equals("Ja")) {
			this.result = 1;
		}
		else if (ae.getActionCommand().equals("Nein")) {
			this.result = 0;
		}
		// Hiding the dialog releases the blocked setVisible(true) call of the caller.
		setVisible(false);
		dispose();
	}

	/**
	 * Gibt das Ergebnis des Dialogfensters wider.
	 * @return Gibt das Ergebnis des Dialogfenster wider: 1 fuer Ja, 0 fuer Nein, sonst -1.
	 */
	public int getResult() {
		// This is only meaningful after the modal dialog has closed.
		return this.result;
	}
}
