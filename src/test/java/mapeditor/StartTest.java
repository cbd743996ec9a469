/*
 * Checks the first frame after start, and that config settings reach GamePanel's statics and the
 * frame, with later lines taking the place of earlier ones and bad or unknown lines passed over
 * without stopping the start.
 */
package mapeditor;

import static mapeditor.Editor.BG;
import static mapeditor.Editor.at;
import static mapeditor.Editor.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class StartTest {
    static final String TWO_SQUARES = "100,150,150,100\n100,100,150,150\n200,250,250,200\n100,100,150,150";

    @Test
    void startShowsBackgroundAndBothProvincesFilled() throws Exception {
        BufferedImage img = Editor.start(TWO_SQUARES, "").paint();
        assertNotEquals(BG, at(img, 125, 125));
        assertNotEquals(BG, at(img, 225, 125));
        assertNotEquals(at(img, 125, 125), at(img, 225, 125));
        // (175,200) and (300,250) lie outside both squares.
        assertEquals(BG, at(img, 175, 200));
        assertEquals(BG, at(img, 300, 250));
    }

    @Test
    void settingsTakeEffectAndBadLinesAreSkipped() throws Exception {
        Editor.write("other.txt", Editor.SQUARE);
        // map.txt is empty here, so any province drawn must come from other.txt.
        Editor e = Editor.start("", "WIDTH=320\nWIDTH=abc\ngarbage\nHEIGHT=240=7\nUNKNOWN=5\nMAXIMUM_SIZE=TRUE\n"
                + "MAP_DATA_PATH=other.txt\nDRAW_POINTS=true\nDRAW_ARMY=true\n");
        assertEquals(320, GamePanel.GWIDTH);
        // WIDTH=abc leaves the earlier 320, and HEIGHT=240=7 still gives 240.
        assertEquals(240, GamePanel.GHEIGHT);
        // The upper-case TRUE is accepted.
        assertTrue(GamePanel.MAXIMUM_SIZE);
        BufferedImage img = e.paint();
        assertNotEquals(BG, at(img, 110, 140), "province from MAP_DATA_PATH");
        assertNotEquals(BG, at(img, 150, 150), "vertex");
        assertTrue(has(img, DisplayTest.PLATE, 115, 115, 135, 127), "army label");
    }
}
