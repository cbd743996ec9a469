/*
 * Checks the edit modes, each chosen with a key before clicking: J removes a province, M moves a
 * vertex, N adds one, B removes one and G picks a new order. Enter saves, and each result is read
 * back from the written file. A shared vertex changes in every province that has it.
 */
package mapeditor;

import static mapeditor.Editor.read;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class EditTest {
    // Two squares sharing the edge (150,100)-(150,150).
    static final String TWO = "100,150,150,100\n100,100,150,150\n150,200,200,150\n100,100,150,150";

    @Test
    void removeProvinceOnlyWhenTheClickIsInside() throws Exception {
        String triangle = "100,110,100\n100,100,110";
        Editor e = Editor.start(triangle, "").keys(KeyEvent.VK_J).click(115, 101).keys(KeyEvent.VK_ENTER);
        // For the triangle (100,100), (110,100), (100,110), the point (115,101) has x + y = 216,
        // past 210, so it is outside; (102,102) gives 204 and is inside.
        assertEquals(triangle, read("map.txt"), "outside the slanted edge");
        e.keys(KeyEvent.VK_J).click(102, 102).keys(KeyEvent.VK_ENTER);
        assertEquals("", read("map.txt"));
    }

    @Test
    void moveSharedVertexInBothProvinces() throws Exception {
        // The click at (5,5) is away from every vertex; (150,100) picks the shared vertex and
        // (160,90) is where it goes in both squares.
        Editor.start(TWO, "").keys(KeyEvent.VK_M).click(5, 5, 150, 100, 160, 90).keys(KeyEvent.VK_ENTER);
        assertEquals("100,160,150,100\n100,90,150,150\n160,200,200,150\n90,100,150,150", read("map.txt"));
    }

    @Test
    void addVertexAfterTheClickedOneInEveryProvince() throws Exception {
        Editor.start(TWO, "").keys(KeyEvent.VK_N).click(150, 100).keys(KeyEvent.VK_ENTER);
        // The new vertex (151,100) goes right after (150,100): at index 2 in the first square and
        // index 1 in the second.
        assertEquals("100,150,151,150,100\n100,100,100,150,150\n150,151,200,200,150\n100,100,100,150,150", read("map.txt"));
    }

    @Test
    void removeVertexByClickAndByDelete() throws Exception {
        // B removes (150,150) by the click; Delete removes (150,100), the vertex under the mouse.
        Editor e = Editor.start(TWO, "").keys(KeyEvent.VK_B).click(150, 150).move(150, 100).keys(KeyEvent.VK_DELETE, KeyEvent.VK_ENTER);
        assertEquals("100,100\n100,150\n200,200\n100,150", read("map.txt"));
        // A province left with no points is saved as empty lines, and reloads as such.
        e.keys(KeyEvent.VK_B).click(200, 100, 200, 150).keys(KeyEvent.VK_ENTER, KeyEvent.VK_ENTER);
        assertEquals("100,100\n100,150\n\n", read("map.txt"));
    }

    @Test
    void newOrderInClickOrderWithBackspaceUndoing() throws Exception {
        String three = TWO + "\n250,300,300,250\n100,100,150,150";
        Editor e = Editor.start(three, "").keys(KeyEvent.VK_G).click(275, 125, 125, 125).keys(KeyEvent.VK_BACK_SPACE)
                .click(175, 125, 125, 125).keys(KeyEvent.VK_ENTER);
        String order = "250,300,300,250\n100,100,150,150\n150,200,200,150\n100,100,150,150\n100,150,150,100\n100,100,150,150";
        // The picks kept are 2, 1, 0, since Backspace undid the first pick of 0; the order goes to
        // map.txtNEWORDER while map.txt stays as it was.
        assertEquals(order, read("map.txtNEWORDER"));
        assertEquals(three, read("map.txt"));
        // With a province not chosen, Enter leaves the file as it was.
        e.keys(KeyEvent.VK_BACK_SPACE, KeyEvent.VK_ENTER);
        assertEquals(order, read("map.txtNEWORDER"));
    }
}
