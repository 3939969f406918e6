/*
 * Provides a zoomable pixel grid for editing a glyph cell by cell. Mouse events are mapped to grid
 * cells and written either straight into the pixel grid or into a translucent overlay. Freehand
 * drawing (tool 1, read from the static MainFrame.tool) writes pixels as the mouse moves. The
 * line, rectangle, filled rectangle and ellipse tools (2 to 5) rebuild an overlay preview on each
 * drag step, and mouseReleased commits every coloured overlay cell into the pixel grid and clears
 * the overlay. Each handler that changes cells ends in offPaint(), which redraws the off-screen
 * image that paint() centres in the component.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import util.FontChar;
import util.LCDFont;

public class CharEditor extends JComponent implements MouseListener, MouseMotionListener, MouseWheelListener, ImageObserver {

	/**
	 * Committed glyph cells indexed [x][y]; setFontChar replaces the whole array.
	 */
	private Pixel[][] pixel;
	/**
	 * Preview layer of the same size. A cell counts as empty when its colour is fully transparent
	 * white, and only non-empty cells are painted over the grid and committed.
	 */
	private Pixel[][] overlay;
	/**
	 * Screen pixels per cell. It starts at 16 and the wheel handler only stores whole numbers, so
	 * the (int) casts used in the cell arithmetic never drop a fraction.
	 */
	private double zoom = 16;

	private MainFrame mainFrame;
	/**
	 * Grid size in cells: the font's cell size times the big-font factor on each axis.
	 */
	private int w, h;
	/**
	 * Left and top position of the image, recomputed on every paint. Mouse handlers read the last
	 * painted values to map screen points to cells.
	 */
	private int xOffset;
	private int yOffset;

	private Dimension fontMetrics;
	/**
	 * Component-space point of the last press, the fixed anchor for the shape tools during a drag.
	 */
	private Point mouseDown;
	/**
	 * Cell last handled during a drag, so mouseDragged ignores motion that stays inside one cell.
	 */
	private Point lastPixel = new Point();
	private Point actualPixel = new Point();

	/**
	 * Rendered grid with one zoom-sized square per cell. It is one pixel wider and taller while
	 * grid lines are drawn, so the closing line at the right and bottom edge fits.
	 */
	private BufferedImage offScreenImg;

	public CharEditor(LCDFont font, MainFrame mainFrame) {

		this.mainFrame = mainFrame;
		this.fontMetrics = font.getFontMetrics();

		w = fontMetrics.width * font.getBigFontX();
		h = fontMetrics.height * font.getBigFontY();

		pixel = new Pixel[w][h];
		overlay = new Pixel[w][h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				pixel[i][j] = new Pixel();
				overlay[i][j] = new Pixel();
				overlay[i][j].setColor(new Color(255, 255, 255, 0));
			}
		}

		addMouseWheelListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);

		setPreferredSize(new Dimension((int) (w * zoom), (int) (h * zoom)));

		// The starting zoom of 16 is above 10, so grid lines are drawn and the extra pixel is
		// needed.
		offScreenImg = new BufferedImage(w * (int) zoom + 1, h * (int) zoom + 1, BufferedImage.TYPE_BYTE_INDEXED);

		offPaint();
	}

	public void setFontChar(FontChar fontChar) {
		this.pixel = fontChar.getPixelArray();
		offPaint();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		// Centres the image; when the component is smaller than the image, the offsets go
		// negative.
		xOffset = getWidth() / 2 - (int) (zoom * w / 2.0);
		yOffset = getHeight() / 2 - (int) (zoom * h / 2.0);

		g.drawImage(offScreenImg, xOffset, yOffset, this);
	}

	//******************************************************************************************* MouseMotion

	@Override
	public void mouseDragged(MouseEvent e) {
		actualPixel = new Point((int) ((e.getX() - xOffset) / zoom), (int) ((e.getY() - yOffset) / zoom));
		// Only a move into a new cell triggers drawing, so shape previews are not rebuilt on every
		// mouse event.
		if (!lastPixel.equals(actualPixel)) {
			Color color;
			switch (MainFrame.tool) {
			case 1:
				// Buttons other than left or right draw black.
				color = Color.BLACK;
				if (SwingUtilities.isLeftMouseButton(e)) {
					color = Color.BLACK;
				} else if (SwingUtilities.isRightMouseButton(e)) {
					color = Color.WHITE;
				}
				int x = (e.getX() - xOffset) / (int) zoom;
				int y = (e.getY() - yOffset) / (int) zoom;
				mainFrame.setStatusLabelText("X:" + x + " - Y:" + y);
				setPixel(x, y, color);
				offPaint();
				break;
			case 2:
				// Each shape tool wipes the whole overlay first, so only the current preview
				// remains.
				for (int i = 0; i < w; i++) {
					for (int j = 0; j < h; j++) {
						overlay[i][j].setColor(new Color(255, 255, 255, 0));
					}
				}
				int x_start = (mouseDown.x - xOffset) / (int) zoom;
				int y_start = (mouseDown.y - yOffset) / (int) zoom;
				int x_end = (e.getX() - xOffset) / (int) zoom;
				int y_end = (e.getY() - yOffset) / (int) zoom;
				mainFrame.setStatusLabelText("Linie von X:" + x_start + " - Y:" + y_start + "  bis  X:" + x_end + " - Y:" + y_end);
				drawLine(x_start, y_start, x_end, y_end, new Color(200, 200, 255, 127));
				break;
			case 3:
				for (int i = 0; i < w; i++) {
					for (int j = 0; j < h; j++) {
						overlay[i][j].setColor(new Color(255, 255, 255, 0));
					}
				}
				x_start = (mouseDown.x - xOffset) / (int) zoom;
				y_start = (mouseDown.y - yOffset) / (int) zoom;
				// Width is the end cell minus the start cell and is negative when dragging left.
				// For example, from cell 2 to cell 5 it is 3, and the outline covers columns 2 to
				// 5.
				int width = (e.getX() - xOffset) / (int) zoom - (mouseDown.x - xOffset) / (int) zoom;
				int height = (e.getY() - yOffset) / (int) zoom - (mouseDown.y - yOffset) / (int) zoom;
				drawRect(x_start, y_start, width, height, new Color(200, 200, 255, 127), 1);
				mainFrame.setStatusLabelText("Rechteck X:" + x_start + " - Y:" + y_start + "    Breite:" + width + " - Höhe:" + height);
				break;
			case 4:
				for (int i = 0; i < w; i++) {
					for (int j = 0; j < h; j++) {
						overlay[i][j].setColor(new Color(255, 255, 255, 0));
					}
				}
				x_start = (mouseDown.x - xOffset) / (int) zoom;
				y_start = (mouseDown.y - yOffset) / (int) zoom;
				width = (e.getX() - xOffset) / (int) zoom - (mouseDown.x - xOffset) / (int) zoom;
				height = (e.getY() - yOffset) / (int) zoom - (mouseDown.y - yOffset) / (int) zoom;
				drawFilledRect(x_start, y_start, width, height, new Color(200, 200, 255, 127), 1);
				mainFrame.setStatusLabelText("Rechteck X:" + x_start + " - Y:" + y_start + "    Breite:" + width + " - Höhe:" + height);
				break;
			case 5:
				for (int i = 0; i < w; i++) {
					for (int j = 0; j < h; j++) {
						overlay[i][j].setColor(new Color(255, 255, 255, 0));
					}
				}

				// Radii are half the drag span in cells, e.g. a 64 px drag at zoom 16 gives a
				// radius of 2, in either direction.
				int xrad = (int) (Math.abs(e.getX() - mouseDown.x) / (2.0 * zoom));
				int yrad = (int) (Math.abs(e.getY() - mouseDown.y) / (2.0 * zoom));

				// The centre is the midpoint of the press and the current point in component
				// pixels, converted to cells. At zoom 16, with the press 32 px and the pointer 96
				// px right of xOffset, the centre is (64/2 + 32)/16 = 4, and radius 2 spans cells
				// 2 to 6.
				int cx = (int) (((e.getX() - xOffset - (mouseDown.x - xOffset)) / 2.0 + mouseDown.x - xOffset) / zoom);
				int cy = (int) (((e.getY() - yOffset - (mouseDown.y - yOffset)) / 2.0 + mouseDown.y - yOffset) / zoom);

				// A radius of 0 on either axis draws nothing, so drags shorter than two cells give
				// no preview and nothing to commit.
				drawEllipse(cx, cy, xrad, yrad, new Color(200, 200, 255, 127), 1);

				break;
			}
			lastPixel = actualPixel;
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		int x = (e.getX() - xOffset) / (int) zoom;
		int y = (e.getY() - yOffset) / (int) zoom;
		mainFrame.setStatusLabelText("X:" + x + " - Y:" + y);
	}

	//********************************************************************************************** Mouse events

	@Override
	public void mouseClicked(MouseEvent e) {	}

	@Override
	public void mousePressed(MouseEvent e) {
		// lastPixel is reset here so that the first drag step into a neighbouring cell is handled.
		lastPixel = new Point((int) ((e.getX() - xOffset) / zoom), (int) ((e.getY() - yOffset) / zoom));
		mouseDown = e.getPoint();
		if (MainFrame.tool == 1) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				int x = (e.getX() - xOffset) / (int) zoom;
				int y = (e.getY() - yOffset) / (int) zoom;
				setPixel(x, y, Color.BLACK);
			} else if (SwingUtilities.isRightMouseButton(e)) {
				int x = (e.getX() - xOffset) / (int) zoom;
				int y = (e.getY() - yOffset) / (int) zoom;
				setPixel(x, y, Color.WHITE);
			}
			offPaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Same colour choice as freehand drawing: left is black, right is white, and other buttons
		// are black.
		Color color = Color.BLACK;
		if (SwingUtilities.isLeftMouseButton(e)) {
			color = Color.BLACK;
		} else if (SwingUtilities.isRightMouseButton(e)) {
			color = Color.WHITE;
		}
		// Commits the preview. Each overlay cell not equal to the transparent-white marker takes
		// the button colour; Color.equals compares alpha too. The overlay is emptied in the same
		// pass. After a freehand stroke the overlay is already empty, so no cell changes.
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				Color overlayColor = overlay[i][j].getColor();
				overlay[i][j].setColor(new Color(255, 255, 255, 0));
				if (!overlayColor.equals(new Color(255, 255, 255, 0))) {
					pixel[i][j].setColor(color);
				}
			}
		}
		offPaint();
	}

	@Override
	public void mouseEntered(MouseEvent e) {	}

	@Override
	public void mouseExited(MouseEvent e) {	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (e.getWheelRotation() < 0) {
			if (zoom <= 50) {
				// Wheel up grows the zoom by about an eighth, rounding up: 16 + 2 + 0.5 = 18.5
				// rounds to 19. Growth stops once the zoom passes 50; the largest result is 57,
				// reached from 50.
				zoom = Math.round(zoom + zoom / 8.0 + 0.5);
			}
		} else {
			if (zoom >= 2) {
				// Wheel down shrinks the zoom by an eighth and truncates: 16 becomes 14, and 2
				// becomes 1. Below 2 it no longer shrinks, so the zoom stays at least 1.
				zoom = (int) (zoom - (zoom / 8.0));
			}
		}
		setSize(new Dimension((int) (w * zoom), (int) (h * zoom)));
		setPreferredSize(new Dimension((int) (w * zoom), (int) (h * zoom)));
		// The image is rebuilt at the new size, with the extra pixel only when grid lines will be
		// drawn.
		if (zoom > 10) {
			offScreenImg = new BufferedImage(this.w * (int) zoom + 1, this.h * (int) zoom + 1, BufferedImage.TYPE_BYTE_INDEXED);
		} else {
			offScreenImg = new BufferedImage(this.w * (int) zoom, this.h * (int) zoom, BufferedImage.TYPE_BYTE_INDEXED);
		}
		offPaint();
	}

	/**
	 * Redraws every cell from scratch: the committed colour first, then any overlay colour over
	 * it, then a light grey outline when zoom exceeds 10. Because the image is TYPE_BYTE_INDEXED,
	 * each drawn colour is mapped to an entry of its palette.
	 */
	void offPaint() {
		Graphics graphics = offScreenImg.getGraphics();
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				graphics.setColor(pixel[i][j].getColor());
				graphics.fillRect(i * (int) zoom, j * (int) zoom, (int) zoom, (int) zoom);

				if (overlay[i][j].getColor().getAlpha() != 0) {
					graphics.setColor(overlay[i][j].getColor());
					graphics.fillRect(i * (int) zoom, j * (int) zoom, (int) zoom, (int) zoom);
				}
				if (zoom > 10) {
					graphics.setColor(Color.LIGHT_GRAY);
					graphics.drawRect(i * (int) zoom, j * (int) zoom, (int) zoom, (int) zoom);
				}
			}
		}
		repaint();
	}

	/**
	 * Outlines the rectangle with four overlay lines between the start corner and the opposite
	 * corner. Negative deltas work because drawLine follows either direction.
	 */
	private void drawRect(int xStart, int yStart, int xDelta, int yDelta, Color color, int level) {
		drawLine(xStart, yStart, xStart + xDelta, yStart, color);
		drawLine(xStart, yStart, xStart, yStart + yDelta, color);

		drawLine(xStart, yStart + yDelta, xStart + xDelta, yStart + yDelta, color);
		drawLine(xStart + xDelta, yStart, xStart + xDelta, yStart + yDelta, color);

		offPaint();
	}

	void setOverlayPixel(int x, int y, Color color) {
		// Coordinates outside the grid are ignored, which clips shape previews dragged past the
		// edge.
		if (x < pixel.length && y < pixel[0].length && x >= 0 && y >= 0) {
			overlay[x][y].setColor(color);
		}
	}

	void setPixel(int x, int y, Color color) {
		// Same bounds rule for committed cells.
		if (x < pixel.length && y < pixel[0].length && x >= 0 && y >= 0) {
			pixel[x][y].setColor(color);
		}
	}

	/**
	 * Midpoint circle: f is the decision value, and ddF_x and ddF_y are its running increments.
	 * Each step along one octant is mirrored to all eight. This writes blue straight into the
	 * committed pixels rather than the overlay.
	 */
	void rasterCircle(int x0, int y0, int radius) {
		int f = 1 - radius;
		int ddF_x = 0;
		int ddF_y = -2 * radius;
		int x = 0;
		int y = radius;

		// The four axis points are set first because the loop starts past them.
		setPixel(x0, y0 + radius, Color.BLUE);
		setPixel(x0, y0 - radius, Color.BLUE);
		setPixel(x0 + radius, y0, Color.BLUE);
		setPixel(x0 - radius, y0, Color.BLUE);

		while (x < y) {
			if (f >= 0) {
				y--;
				ddF_y += 2;
				f += ddF_y;
			}
			x++;
			ddF_x += 2;
			f += ddF_x + 1;

			setPixel(x0 + x, y0 + y, Color.BLUE);
			setPixel(x0 - x, y0 + y, Color.BLUE);
			setPixel(x0 + x, y0 - y, Color.BLUE);
			setPixel(x0 - x, y0 - y, Color.BLUE);

			setPixel(x0 + y, y0 + x, Color.BLUE);
			setPixel(x0 - y, y0 + x, Color.BLUE);
			setPixel(x0 + y, y0 - x, Color.BLUE);
			setPixel(x0 - y, y0 - x, Color.BLUE);
		}
		offPaint();
	}

	/**
	 * Zeichnet eine Linie in das Overlay
	 */
	void drawLine(int d1x, int d1y, int d2x, int d2y, Color color) {
		boolean xPositive, yPositive, xMajor = true;
		// The deltas are the plain differences, so cells past the left or top edge keep the
		// direction.
		int dx = d2x - d1x;
		int dy = d2y - d1y;
		int da = Math.abs(dx);
		int db = Math.abs(dy);
		int tmp;
		// After this swap da is the major axis length and db the minor one; xMajor records whether x
		// is the major axis.
		if (da - db < 0) {
			tmp = da;
			da = db;
			db = tmp;
			xMajor = false;
		}
		xPositive = dx >= 0;
		yPositive = dy >= 0;
		// je Oktant: gerader Schritt (x, y), diagonaler Schritt (x, y)
		int[][] octants = {
				{0, -1, -1, -1},
				{0, -1, 1, -1},
				{0, 1, -1, 1},
				{0, 1, 1, 1},
				{-1, 0, -1, -1},
				{1, 0, 1, -1},
				{-1, 0, -1, 1},
				{1, 0, 1, 1}
		};
		// Index bits are 1 for x not negative, 2 for y not negative and 4 for x-major. A line
		// going right and down with x-major picks row 7, whose straight step is x+1 and diagonal
		// step is x+1, y+1.
		int[] m = octants[(xPositive ? 1 : 0) + (yPositive ? 2 : 0) + (xMajor ? 4 : 0)];
		// Bresenham error term. For (0,0) to (4,2): da is 4, db is 2 and error starts at 0, giving
		// cells (0,0), (1,1), (2,1), (3,2) and (4,2).
		int error = 2 * db - da;
		int x = d1x;
		int y = d1y;
		setOverlayPixel(x, y, color);

		// The da steps after the start cell give da + 1 cells ending exactly at the end point; a
		// zero-length line sets one cell.
		for (int i = 0; i < da; i++) {
			if (error >= 0) {
				x += m[2];
				y += m[3];
				error = error + 2 * db - 2 * da;
			} else {
				x += m[0];
				y += m[1];
				error = error + 2 * db;
			}
			setOverlayPixel(x, y, color);
		}
		offPaint();
	}

	/**
	 * Zeichnet eine Ellipse in das Overlay
	 */
	void drawEllipse(int CX, int CY, int XRadius, int YRadius, Color color, int level) {
		// Midpoint ellipse drawn in two regions, each mirrored into four quadrants.
		if (XRadius > 0 && YRadius > 0) {
			int X = 0, Y = 0, XChange = 0, YChange = 0, EllipseError = 0, TwoASquare = 0,
					TwoBSquare = 0, StoppingX = 0, StoppingY = 0;
			TwoASquare = 2 * XRadius * XRadius;
			TwoBSquare = 2 * YRadius * YRadius;
			X = XRadius;
			Y = 0;
			XChange = YRadius * YRadius * (1 - 2 * XRadius);
			YChange = XRadius * XRadius;
			EllipseError = 0;
			StoppingX = TwoBSquare * XRadius;
			StoppingY = 0;
			// The first region starts at (XRadius, 0) and steps Y each turn, moving X inwards when
			// the error calls for it. It stops once StoppingX falls below StoppingY, where the
			// curve's slope reaches 1 in magnitude.
			while (StoppingX >= StoppingY) {
				setOverlayPixel(CX + X, CY + Y, color);
				setOverlayPixel(CX - X, CY + Y, color);
				setOverlayPixel(CX - X, CY - Y, color);
				setOverlayPixel(CX + X, CY - Y, color);
				Y++;
				StoppingY += TwoASquare;
				EllipseError += YChange;
				YChange += TwoASquare;
				if ((2 * EllipseError) + XChange > 0) {
					X--;
					StoppingX -= TwoBSquare;
					EllipseError += XChange;
					XChange += TwoBSquare;
				}
			}
			// The second region starts at (0, YRadius) and steps X each turn, moving Y inwards,
			// until the two stopping values cross.
			X = 0;
			Y = YRadius;
			XChange = YRadius * YRadius;
			YChange = XRadius * XRadius * (1 - 2 * YRadius);
			EllipseError = 0;
			StoppingX = 0;
			StoppingY = TwoASquare * YRadius;
			while (StoppingX <= StoppingY) {
				setOverlayPixel(CX + X, CY + Y, color);
				setOverlayPixel(CX - X, CY + Y, color);
				setOverlayPixel(CX - X, CY - Y, color);
				setOverlayPixel(CX + X, CY - Y, color);
				X++;
				StoppingX += TwoBSquare;
				EllipseError += XChange;
				XChange += TwoBSquare;
				if ((2 * EllipseError) + YChange > 0) {
					Y--;
					StoppingY -= TwoASquare;
					EllipseError += YChange;
					YChange += TwoASquare;
				}
			}
		}
		offPaint();
	}

	void drawFilledRect(int xStart, int yStart, int xDelta, int yDelta, Color color, int level) {
		// Corners are normalised, so a drag up or left fills the same cells. Bounds are inclusive,
		// so zero deltas fill one cell.
		int x_start = Math.min(xStart, xDelta + xStart);
		int x_end = Math.max(xStart, xStart + xDelta);
		int y_start = Math.min(yStart, yStart + yDelta);
		int y_end = Math.max(yStart, yStart + yDelta);
		for (int i = x_start; i <= x_end; i++) {
			for (int j = y_start; j <= y_end; j++) {
				setOverlayPixel(i, j, color);
			}
		}
		offPaint();
	}

}
