/*
 * Drives the main window through its real components on the event dispatch thread and checks the
 * glyph and the generated code. Each test gets a new frame, painted once so the editor knows where
 * the grid lies, with the pencil selected. mouse() turns cell coordinates into editor pixels,
 * click() presses buttons, and answer() handles any modal dialog a click opens by polling for it
 * from the test thread. glyph() renders the current FontChar as text, so a result compares as one
 * string.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import util.YesNoCancelDialog;
import util.YesNoDialog;

/**
 * Drives the main window as a user would: tool buttons, mouse events on its CharEditor, the code
 * generation and the dialogs. The glyph is 5x8 cells at zoom 16.
 */
public class MainFrameTest {

	private MainFrame frame;
	private CharEditor editor;

	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new MainFrame();
			frame.setVisible(true);
			editor = frame.charEditor;
			// paint() sets the offsets that the mouse handlers subtract.
			editor.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
		});
		// tool is static, so a tool picked in an earlier test would otherwise stay set for the
		// next frame.
		click("Stift");
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	//******************************************************************************************* Tools

	@Test
	public void pencilSetsWithLeftAndClearsWithRightButton() throws Exception {
		// The left button, pressed on (1,1) and dragged to (2,1), blackens both cells.
		drag(MouseEvent.BUTTON1, 1, 1, 2, 1);
		assertEquals(".....|.##..|.....|.....|.....|.....|.....|.....", glyph());
		// The right button at (1,1) turns that cell white again and leaves (2,1) black.
		drag(MouseEvent.BUTTON3, 1, 1, 1, 1);
		assertEquals(".....|..#..|.....|.....|.....|.....|.....|.....", glyph());
		mouse(MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, 3, 4);
		assertEquals("X:3 - Y:4", frame.statusLabel.getText());
	}

	@Test
	public void pressOutsideTheGridChangesNoCell() throws Exception {
		// Column 6 lies past the last column, which is 4.
		drag(MouseEvent.BUTTON1, 6, 2, 6, 2);
		assertEquals(".....|.....|.....|.....|.....|.....|.....|.....", glyph());
	}

	@Test
	public void lineToolDrawsTheLineOnRelease() throws Exception {
		click("Linie");
		// The line from (0,0) to (4,2) is written only when the button is released.
		drag(MouseEvent.BUTTON1, 0, 0, 4, 2);
		assertEquals("#....|.##..|...##|.....|.....|.....|.....|.....", glyph());
	}

	@Test
	public void lineDraggedPastTheLeftEdgeReachesTheEdge() throws Exception {
		click("Linie");
		// The end cell at x -4 lies outside the grid, yet row 3 is filled from x 4 down to 0.
		drag(MouseEvent.BUTTON1, 4, 3, -4, 3);
		assertEquals(".....|.....|.....|#####|.....|.....|.....|.....", glyph());
	}

	@Test
	public void rectangleToolsDrawOutlineAndFilledRectangle() throws Exception {
		click("Rechteck");
		// Dragged from bottom right to top left, the outline covers columns 1 to 3 and rows 1 to
		// 5. The filled rectangle drawn with the right button then whitens columns 1 and 2 of it.
		drag(MouseEvent.BUTTON1, 3, 5, 1, 1);
		assertEquals(".....|.###.|.#.#.|.#.#.|.#.#.|.###.|.....|.....", glyph());
		click("Gefülltes Rechteck");
		drag(MouseEvent.BUTTON3, 1, 1, 2, 5);
		assertEquals(".....|...#.|...#.|...#.|...#.|...#.|.....|.....", glyph());
	}

	@Test
	public void ellipseToolDrawsInEveryDirection() throws Exception {
		click("Ellipse");
		drag(MouseEvent.BUTTON1, 0, 1, 4, 7);
		String downRight = glyph();
		assertEquals(".....|.###.|.#.#.|#...#|#...#|#...#|.#.#.|.###.", downRight);
		click("Neu");
		// "Nein" starts an empty glyph without generating code, so the reverse drag draws on a
		// blank grid.
		answer("Nein");
		drag(MouseEvent.BUTTON1, 4, 7, 0, 1);
		assertEquals(downRight, glyph());
	}

	@Test
	public void mouseWheelZoomsInAndOut() throws Exception {
		int start = editor.getPreferredSize().width;
		// A negative rotation enlarges the preferred size and a positive one shrinks it.
		wheel(-1);
		int zoomedIn = editor.getPreferredSize().width;
		assertTrue(zoomedIn > start);
		wheel(1);
		assertTrue(editor.getPreferredSize().width < zoomedIn);
	}

	//******************************************************************************************* Code

	@Test
	public void generatesTheBytesInEachLayout() throws Exception {
		drag(MouseEvent.BUTTON1, 0, 0, 1, 0);
		// Cells (0,0) and (1,0) are black, and the three strings follow the combo box order: rows,
		// inverted rows, columns.
		String[] expected = {"{24,0,0,0,0,0,0,0}", "{3,0,0,0,0,0,0,0}", "{1,1,0,0,0}"};
		for (int i = 0; i < expected.length; i++) {
			int layout = i;
			SwingUtilities.invokeAndWait(() -> find(frame, JComboBox.class, null).setSelectedIndex(layout));
			click("Code erzeugen");
			assertEquals(expected[i], find(frame, JTextArea.class, null).getText());
		}
	}

	//******************************************************************************************* Dialogs

	@Test
	public void dialogsGiveTheResultOfTheClickedButton() throws Exception {
		assertEquals(1, ask(new YesNoCancelDialog(frame, "Frage", "Titel"), "Ja").getResult());
		assertEquals(0, ask(new YesNoCancelDialog(frame, "Frage", "Titel"), "Nein").getResult());
		assertEquals(-1, ask(new YesNoCancelDialog(frame, "Frage", "Titel"), "Abbrechen").getResult());
		assertTrue(ask(new YesNoDialog(frame, "Frage", "Titel"), "Ja").getResult());
		assertFalse(ask(new YesNoDialog(frame, "Frage", "Titel"), "Nein").getResult());
	}

	@Test
	public void newGlyphAnsweredNoIsEmptyAndCancelKeepsTheDrawnOne() throws Exception {
		drag(MouseEvent.BUTTON1, 0, 0, 0, 0);
		String drawn = glyph();
		click("Neu");
		answer("Abbrechen");
		assertEquals(drawn, glyph());
		click("Neu");
		answer("Nein");
		assertEquals(".....|.....|.....|.....|.....|.....|.....|.....", glyph());
	}

	@Test
	public void newGlyphAnsweredYesGeneratesTheCodeFirst() throws Exception {
		drag(MouseEvent.BUTTON1, 0, 0, 0, 0);
		click("Neu");
		answer("Ja");
		// The single black cell at (0,0) is turned into code before the grid is cleared.
		assertEquals("{16,0,0,0,0,0,0,0}", frame.code.getText());
		assertEquals(".....|.....|.....|.....|.....|.....|.....|.....", glyph());
	}

	@Test
	public void closingAnsweredNoKeepsTheWindowOpen() throws Exception {
		// This uses invokeLater because the close handler opens a modal dialog, which would hold
		// invokeAndWait until it is answered.
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		answer("Nein");
		assertTrue(frame.isShowing());
	}

	//******************************************************************************************* Helpers

	/** The glyph row by row, '#' for a black cell, rows separated by '|'. */
	private String glyph() {
		Pixel[][] pixel = frame.fontChar.getPixelArray();
		StringBuilder rows = new StringBuilder();
		for (int y = 0; y < pixel[0].length; y++) {
			for (int x = 0; x < pixel.length; x++) {
				rows.append(pixel[x][y].getColor().equals(Color.BLACK) ? '#' : '.');
			}
			// No separator follows the last row, so 8 rows give 7 bars.
			rows.append(y < pixel[0].length - 1 ? "|" : "");
		}
		return rows.toString();
	}

	/** Presses the button on cell (x0, y0), drags to cell (x1, y1) and releases there. */
	private void drag(int button, int x0, int y0, int x1, int y1) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, button, x0, y0);
		mouse(MouseEvent.MOUSE_DRAGGED, button, x1, y1);
		mouse(MouseEvent.MOUSE_RELEASED, button, x1, y1);
	}

	/** Sends a mouse event at the centre of cell (x, y); the grid is centred in the editor. */
	private void mouse(int id, int button, int x, int y) throws Exception {
		// Pressed and dragged events carry the down mask of their button, while a release or a
		// plain move carries none.
		int down = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0;
		// This is the cell centre at zoom 16. The values 40 and 64 are half of the 80 by 128 grid,
		// so the centre of cell (0,0) is at width/2 - 32, height/2 - 56.
		SwingUtilities.invokeAndWait(() -> editor.dispatchEvent(new MouseEvent(editor, id, 0, id == MouseEvent.MOUSE_RELEASED ? 0 : down,
				editor.getWidth() / 2 - 40 + x * 16 + 8, editor.getHeight() / 2 - 64 + y * 16 + 8, 1, false, button)));
	}

	private void wheel(int rotation) throws Exception {
		// Sends one unit of scroll at (10,10), and the sign of rotation picks the direction.
		SwingUtilities.invokeAndWait(() -> editor.dispatchEvent(new MouseWheelEvent(editor, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation)));
	}

	/** Clicks the main window's button with this text; a dialog it opens is left to answer(). */
	private void click(String text) throws Exception {
		// This uses invokeLater because a modal dialog opened by doClick would hold invokeAndWait.
		// The empty invokeAndWait returns once the click has run or its dialog is showing, because
		// the modal loop keeps dispatching events.
		SwingUtilities.invokeLater(() -> find(frame, AbstractButton.class, text).doClick());
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Waits for a modal dialog to show, clicks its button with this text and waits until the caller went on. */
	private void answer(String text) throws Exception {
		// It makes up to 100 tries 50 ms apart, about five seconds, before failing.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					SwingUtilities.invokeAndWait(() -> find(window, AbstractButton.class, text).doClick());
					SwingUtilities.invokeAndWait(() -> { });
					return;
				}
			}
			Thread.sleep(50);
		}
		fail("no dialog shown");
	}

	/** Shows the dialog modally, as the program does, and clicks its button with this text. */
	private <D extends JDialog> D ask(D dialog, String text) throws Exception {
		// The dialog is shown with invokeLater because setVisible on a modal dialog blocks until
		// it is answered.
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		answer(text);
		return dialog;
	}

	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			// The search is depth-first. With a text given, only buttons may match, since the
			// component is cast to AbstractButton; with null, the first component of the type
			// wins.
			if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

}
