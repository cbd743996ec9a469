/*
 * Builds a fresh editor for each test from written files and drives it by calling the panel's
 * registered listeners directly. start writes the background image, the config and the map data,
 * has GamePanel load the config, and only then makes the panel, so static settings such as GWIDTH
 * are set before the panel uses them. The input methods return the same Editor, so keys, clicks
 * and paints chain while all state lives in the one panel. Files are read and written by bare name
 * in the working folder.
 */
package mapeditor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * Test helper: starts the editor as main does, in the tests' working folder under target/,
 * and drives it through the listeners the panel registers.
 */
final class Editor {
    static final Color BG = new Color(20, 120, 60);
    static final String SQUARE = "100,150,150,100\n100,100,150,150";
    /**
     * Extra config lines come after these, so a key repeated there, such as WIDTH, is read after
     * its base value.
     */
    static final String BASE_CONFIG = "IMAGE_PATH=bg.png\nMAP_DATA_PATH=map.txt\nWIDTH=400\nHEIGHT=300\n"
            + "MAXIMUM_SIZE=false\nDRAW_POINTS=false\nDRAW_ARMY=false\nEXPORT=false\n";

    final GamePanel panel;

    private Editor(GamePanel panel) {
        this.panel = panel;
    }

    /** Writes the config (the base lines, then extra ones), a 500x300 image and the data file. */
    static Editor start(String data, String extraConfig) throws IOException {
        // The image is 500 wide while the window is 400, so the map is wider than the view.
        BufferedImage bg = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = bg.getGraphics();
        g.setColor(BG);
        g.fillRect(0, 0, 500, 300);
        g.dispose();
        ImageIO.write(bg, "png", new File("bg.png"));
        write("config_editor.txt", BASE_CONFIG + extraConfig);
        write("map.txt", data);
        // Settings are loaded before the panel is built; reversing these two lines would build it
        // with the previous test's settings.
        GamePanel.loadConfigFile();
        return new Editor(new GamePanel(null));
    }

    static void write(String name, String text) throws IOException {
        Files.writeString(Path.of(name), text);
    }

    static String read(String name) throws IOException {
        return Files.readString(Path.of(name));
    }

    /** The name the next save writes the outline to: the lowest free number. */
    static String nextOutlineFile() {
        int i = 0;
        while (new File("" + i).exists()) i++;
        return "" + i;
    }

    Editor keys(int... codes) {
        for (int code : codes) {
            // Only keyPressed reaches the first key listener; no release or typed event is sent.
            panel.getKeyListeners()[0].keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
        }
        return this;
    }

    Editor move(int x, int y) {
        // Moves carry no buttons, so the panel sees the pointer at (x, y) before any press.
        panel.getMouseMotionListeners()[0].mouseMoved(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
        return this;
    }

    /** Moves the mouse to each (x, y) pair and presses the left button there. */
    Editor click(int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            move(xy[i], xy[i + 1]);
            // A left-button press with no release; it follows the move so the panel's pointer and
            // the event agree.
            panel.getMouseListeners()[0].mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0,
                    InputEvent.BUTTON1_DOWN_MASK, xy[i], xy[i + 1], 1, false, MouseEvent.BUTTON1));
        }
        return this;
    }

    Editor rightClick(int x, int y) {
        move(x, y);
        panel.getMouseListeners()[0].mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON3_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON3));
        return this;
    }

    Editor wheel(int rotation, int times) {
        for (int i = 0; i < times; i++) {
            // One event per step with the given rotation; in the tests, negative zooms in and
            // positive zooms out.
            panel.getMouseWheelListeners()[0].mouseWheelMoved(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0,
                    0, 0, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
        }
        return this;
    }

    BufferedImage paint() {
        // The frame has the config's size, GWIDTH by GHEIGHT, not the background's 500 by 300.
        BufferedImage img = new BufferedImage(GamePanel.GWIDTH, GamePanel.GHEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        panel.draw(g);
        g.dispose();
        return img;
    }

    static Color at(BufferedImage img, int x, int y) {
        // TYPE_INT_RGB pixels are opaque, so the Color compares equal to opaque constants such as
        // BG.
        return new Color(img.getRGB(x, y));
    }

    /** Whether the colour stands anywhere in the box from (x0, y0) to (x1, y1). */
    static boolean has(BufferedImage img, Color c, int x0, int y0, int x1, int y1) {
        // Both corners are included; a box reaching past the image makes getRGB throw.
        for (int y = y0; y <= y1; y++)
            for (int x = x0; x <= x1; x++)
                if (at(img, x, y).equals(c)) return true;
        return false;
    }
}
