package mapeditor;

import static mapeditor.Editor.BG;
import static mapeditor.Editor.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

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
        assertEquals(BG, at(img, 175, 200));
        assertEquals(BG, at(img, 300, 250));
    }
}
