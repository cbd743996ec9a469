package mapeditor;

import static mapeditor.Editor.at;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class DisplayTest {
    static boolean has(BufferedImage img, Color c, int x0, int y0, int x1, int y1) {
        for (int y = y0; y <= y1; y++)
            for (int x = x0; x <= x1; x++)
                if (at(img, x, y).equals(c)) return true;
        return false;
    }

    @Test
    void armyLabelOfTheOutlineBeingDrawnSitsAtItsCentre() throws Exception {
        Editor e = Editor.start("", "").click(100, 200, 200, 260);
        Color plate = new Color(10, 10, 10), text = new Color(255, 255, 45);
        assertFalse(has(e.paint(), plate, 140, 220, 160, 232));
        BufferedImage img = e.keys(KeyEvent.VK_P).paint();
        assertTrue(has(img, plate, 140, 220, 160, 232));
        assertTrue(has(img, text, 140, 220, 160, 232));
    }
}
