/*
 * Checks drawing an outline with clicks, saving it with Enter, and the path that Y fills in along
 * an existing border. Each save writes the outline to a file named by the lowest free number, so a
 * test asks Editor.nextOutlineFile for that name before saving. The save also appends the outline
 * to map.txt as a new province when it has at least two points.
 */
package mapeditor;

import static mapeditor.Editor.BG;
import static mapeditor.Editor.SQUARE;
import static mapeditor.Editor.at;
import static mapeditor.Editor.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.Test;

class DrawTest {
    // A(100,100) B(110,100) C(120,100) D(120,110) E(100,110), and F, which shares E.
    static final String BORDER = "100,110,120,120,100\n100,100,100,110,110\n100,90,90\n110,110,120";

    @Test
    void clicksDrawTheOutlineAndBackspaceDropsTheLastPoint() throws Exception {
        String outline = Editor.nextOutlineFile();
        Editor e = Editor.start("", "").click(100, 100, 200, 100, 200, 200);
        // (180,120) lies inside the triangle of the three points, so it is drawn only while the
        // outline has all three.
        assertNotEquals(BG, at(e.paint(), 180, 120));
        e.keys(KeyEvent.VK_BACK_SPACE);
        assertEquals(BG, at(e.paint(), 180, 120));
        // The click repeated at (150,180) is saved once.
        e.click(150, 180, 150, 180).keys(KeyEvent.VK_ENTER);
        // The outline file holds the x values, a semicolon, then the y values.
        assertEquals("100,200,150;100,100,180", read(outline));
    }

    @Test
    void saveWritesStoredProvincesThenTheOutlineAndReloads() throws Exception {
        String outline = Editor.nextOutlineFile();
        Editor e = Editor.start(SQUARE, "").click(10, 10, 20, 30).keys(KeyEvent.VK_ENTER);
        String saved = SQUARE + "\n10,20\n10,30";
        assertEquals(saved, read("map.txt"));
        assertEquals("10,20;10,30", read(outline));

        // One point is not a province: the data file keeps the reloaded map only.
        e.click(40, 40).keys(KeyEvent.VK_ENTER);
        assertEquals(saved, read("map.txt"));
        // The second save takes the next number, one above the first.
        assertEquals("40;40", read("" + (Integer.parseInt(outline) + 1)));

        // A write that fails reloads nothing: the map and the outline stay on screen.
        File data = new File("map.txt");
        data.delete();
        // A folder named map.txt makes the write fail; finally removes it so later tests can write
        // the file again.
        data.mkdir();
        try {
            BufferedImage img = e.click(100, 200, 200, 200, 200, 280).keys(KeyEvent.VK_ENTER).paint();
            assertNotEquals(BG, at(img, 125, 125), "stored province");
            // (180,240) lies inside the outline triangle (100,200), (200,200), (200,280).
            assertNotEquals(BG, at(img, 180, 240), "outline");
        } finally {
            data.delete();
        }
    }

    @Test
    void autoPathWalksBackwardDownToIndexZero() throws Exception {
        Editor.start(BORDER, "").click(120, 110, 120, 100).keys(KeyEvent.VK_Y, KeyEvent.VK_ENTER);
        // Clicking D then C and pressing Y walks C, B, A down province 0's list, so the saved
        // province is D, C, B, A.
        assertEquals(BORDER + "\n120,120,110,100\n110,100,100,100", read("map.txt"));
    }

    @Test
    void autoPathStopsBeforeAVertexOfAThirdProvinceOrAlreadyDrawn() throws Exception {
        Editor.start(BORDER, "").click(110, 100, 120, 100).keys(KeyEvent.VK_Y, KeyEvent.VK_ENTER);
        // From B and C the path adds D and stops before E, which F also uses.
        assertEquals(BORDER + "\n110,120,120\n100,100,110", read("map.txt"));

        Editor.start(BORDER, "").click(120, 110, 110, 100, 120, 100).keys(KeyEvent.VK_Y, KeyEvent.VK_ENTER);
        // After D, B, C the next vertex would be D, already in the outline, so nothing is added.
        assertEquals(BORDER + "\n120,110,120\n110,100,100", read("map.txt"));
    }
}
