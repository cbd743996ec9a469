/*
 * Checks what the display toggles and the mode keys change in a painted frame, by sampling pixels
 * of images from Editor.paint. Each test builds one Editor and sends keys to it in turn, so every
 * assertion sees the state the earlier keys left. A toggle pressed twice must restore the earlier
 * frame.
 */
package mapeditor;

import static mapeditor.Editor.BG;
import static mapeditor.Editor.SQUARE;
import static mapeditor.Editor.at;
import static mapeditor.Editor.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DisplayTest {
    /**
     * Colours searched for with Editor.has: the plate behind an army label, and the label's text.
     */
    static final Color PLATE = new Color(10, 10, 10), LABEL = new Color(255, 255, 45);

    @Test
    void switchesToggleProvincesBackgroundVerticesAndColours() throws Exception {
        Editor e = Editor.start(SQUARE, "");
        BufferedImage img = e.paint();
        // The base config draws neither vertices nor army labels, so (125,125) shows only the
        // square's fill and its corner (150,150) only the background.
        Color fill = at(img, 125, 125);
        assertNotEquals(BG, fill);
        assertEquals(BG, at(img, 150, 150));

        assertEquals(BG, at(e.keys(KeyEvent.VK_SPACE).paint(), 125, 125));
        // Space pressed again restores the same fill, so hiding the provinces keeps their colours.
        assertEquals(fill, at(e.keys(KeyEvent.VK_SPACE).paint(), 125, 125));
        assertNotEquals(BG, at(e.keys(KeyEvent.VK_O).paint(), 150, 150), "vertex");
        assertEquals(BG, at(e.keys(KeyEvent.VK_O).paint(), 150, 150));
        // L must give the province a colour other than the one it had.
        assertNotEquals(fill, at(e.keys(KeyEvent.VK_L).paint(), 125, 125), "new colour");

        // Z hides the background, and its wrapped copy stays hidden when panned left past x 0.
        img = e.keys(KeyEvent.VK_Z, KeyEvent.VK_A).paint();
        assertEquals(Color.LIGHT_GRAY, at(img, 300, 200));
        assertEquals(Color.LIGHT_GRAY, at(img, 5, 200));
        // Z pressed again brings the background back at x 5 while the view stays panned left.
        assertEquals(BG, at(e.keys(KeyEvent.VK_Z).paint(), 5, 200));
    }

    @Test
    void armyLabelsOfProvincesAndOfTheOutlineBeingDrawn() throws Exception {
        // The two clicks leave an outline from (100,200) to (200,260) beside province 0, the
        // square from SQUARE.
        Editor e = Editor.start(SQUARE, "").click(100, 200, 200, 260);
        BufferedImage img = e.paint();
        assertFalse(has(img, PLATE, 115, 115, 135, 127));
        assertFalse(has(img, PLATE, 140, 220, 160, 232));
        img = e.keys(KeyEvent.VK_P).paint();
        // The boxes hold the square's centre (125,125) and the outline's midpoint (150,230);
        // labels appear there only after P.
        assertTrue(has(img, PLATE, 115, 115, 135, 127) && has(img, LABEL, 115, 115, 135, 127), "province 0");
        assertTrue(has(img, PLATE, 140, 220, 160, 232) && has(img, LABEL, 140, 220, 160, 232), "outline");
    }

    @Test
    void modeBarNamesEachMode() throws Exception {
        // An empty map leaves the top strip as background, so (200,3) shows whether a mode bar is
        // drawn.
        Editor e = Editor.start("", "");
        assertEquals(BG, at(e.paint(), 200, 3));
        List<String> bars = new ArrayList<>();
        for (int key : new int[] {KeyEvent.VK_J, KeyEvent.VK_M, KeyEvent.VK_N, KeyEvent.VK_B, KeyEvent.VK_G}) {
            BufferedImage img = e.keys(key).paint();
            assertNotEquals(BG, at(img, 200, 3));
            StringBuilder bar = new StringBuilder();
            // A bar's signature is every pixel of the 250 by 30 top-left corner, and it must
            // differ between modes.
            for (int x = 0; x < 250; x++)
                for (int y = 0; y < 30; y++) bar.append(img.getRGB(x, y)).append(',');
            assertFalse(bars.contains(bar.toString()), "each mode has its own bar");
            bars.add(bar.toString());
            // Turning the mode off here means each loop starts from no mode.
            assertEquals(BG, at(e.keys(key).paint(), 200, 3), "the same key turns it off");
        }
    }
}
