/*
 * Checks panning, zoom and city markers. Pan and zoom are read back through the outline: a click
 * records the map point under the pointer, and the save writes those points, so each recorded
 * value shows where the view stood. The last test writes city files under editor_data, compares
 * the frame with names drawn by hand, and deletes the files in finally.
 */
package mapeditor;

import static mapeditor.Editor.BG;
import static mapeditor.Editor.at;
import static mapeditor.Editor.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.Test;

class ViewTest {
    /** Each click at the screen's corner records the map point there, which the save writes out. */
    @Test
    void panKeysAndRightClickMoveTheView() throws Exception {
        String outline = Editor.nextOutlineFile();
        Editor e = Editor.start("", "");
        for (int key : new int[] {KeyEvent.VK_W, KeyEvent.VK_A, KeyEvent.VK_S, KeyEvent.VK_D,
                KeyEvent.VK_UP, KeyEvent.VK_LEFT, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT}) {
            // Each key pans 15 in its direction: W gives (0,-15), A (-15,-15), S (-15,0), D back
            // to (0,0), and the arrows repeat that.
            e.keys(key).click(0, 0);
        }
        // After the right click at (100,50), the corner maps to (100,50), the point clicked.
        e.rightClick(100, 50).click(0, 0).keys(KeyEvent.VK_ENTER);
        assertEquals("0,-15,-15,0,0,-15,-15,0,100;-15,-15,0,0,-15,-15,0,0,50", read(outline));
    }

    @Test
    void panStepKeysChangeThePan() throws Exception {
        String outline = Editor.nextOutlineFile();
        // After E and Shift one D pans 17; after Q, Escape and Q the next D adds 14, reaching 31.
        Editor.start("", "").keys(KeyEvent.VK_E, KeyEvent.VK_SHIFT, KeyEvent.VK_D).click(0, 0)
                .keys(KeyEvent.VK_Q, KeyEvent.VK_ESCAPE, KeyEvent.VK_Q, KeyEvent.VK_D).click(0, 0)
                .keys(KeyEvent.VK_ENTER);
        assertEquals("17,31;0,0", read(outline));
    }

    @Test
    void wheelZoomsInFineStepsUpToOneWholeStepsAboveAndStopsAtATenth() throws Exception {
        String outline = Editor.nextOutlineFile();
        Editor e = Editor.start(Editor.SQUARE, "");
        // At scale 1 the square spans 100 to 150, so (250,250) is background; at scale 2 it spans
        // 200 to 300.
        assertEquals(BG, at(e.paint(), 250, 250));
        e.wheel(1, 1).click(95, 95);              // 0.95
        e.wheel(-1, 2).click(50, 60);             // 1, then 2
        assertNotEquals(BG, at(e.paint(), 250, 250), "map drawn at scale 2");
        e.wheel(-1, 1).click(30, 33);             // 3
        e.wheel(1, 2).click(40, 40);              // 2, then 1
        e.wheel(1, 30).click(3, 7).keys(KeyEvent.VK_ENTER);  // no less than 0.1
        // Each recorded point is the click divided by the scale: 95/0.95 = 100, 50/2 = 25, 30/3 =
        // 10, 40/1 = 40, 3/0.1 = 30.
        assertEquals("100,25,10,40,30;100,30,11,40,70", read(outline));
    }

    @Test
    void citiesFromEveryFileAtTheirPositionsWithNames() throws Exception {
        new File("editor_data").mkdirs();
        // The text is not full JSON; the test relies only on the Name, x and y lines.
        Editor.write("editor_data/cities.json", "[\n {\n  \"Name\": \"Le Mans\",\n  \"x\": 20,\n  \"y\": 60\n },\n");
        // The second file adds a line whose x is not a number, and the expected frame holds just
        // Ab from this file.
        Editor.write("editor_data/cities_1.json", "  \"Name\": \"Ab\",\n  \"x\": -6.0,\n  \"y\": 60\n  \"x\": oops\n");
        try {
            Editor e = Editor.start("", "");
            BufferedImage img = e.paint();
            assertEquals(BG, at(img, 20, 60), "inside the box");
            // The box edges around the city at (20,60) lie at x 19 and 59 and must be near black.
            for (int x : new int[] {19, 59}) {
                Color box = at(img, x, 60);
                assertEquals(true, box.getRed() < 10 && box.getGreen() < 10 && box.getBlue() < 10, "box at " + x);
            }
            // C hides the boxes.
            assertEquals(BG, at(e.keys(KeyEvent.VK_C).paint(), 19, 60));

            e.keys(KeyEvent.VK_C).wheel(-1, 2);   // scale 3, so the names can be read
            BufferedImage expected = e.paint();
            Graphics2D g = expected.createGraphics();
            g.scale(3, 3);
            g.setFont(new Font("Arial", Font.BOLD, 3));
            g.setColor(new Color(240, 240, 240));
            // Names are drawn without spaces and with a number per file: 0 for cities.json and 1
            // for cities_1.json.
            g.drawString("LeMans0", 19, 59);
            g.drawString("Ab1", 59, 59);
            g.dispose();
            BufferedImage named = e.keys(KeyEvent.VK_V).paint();
            // V pressed again turns the names off for whatever follows.
            e.keys(KeyEvent.VK_V);
            for (int y = 0; y < 300; y++)
                for (int x = 0; x < 400; x++)
                    assertEquals(expected.getRGB(x, y), named.getRGB(x, y), "pixel " + x + "," + y);
        } finally {
            new File("editor_data/cities.json").delete();
            new File("editor_data/cities_1.json").delete();
        }
    }
}
