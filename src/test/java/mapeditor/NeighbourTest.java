/*
 * Checks the links drawn between provinces that share a vertex, and the neighbour and border
 * listing printed on export. Links and export may appear only after a delay, so the helpers poll
 * for up to five seconds: links compares frames before and after I, and awaitExports counts
 * complete exports in captured standard output. Both are checked again after an edit and a save,
 * showing they follow the current map.
 */
package mapeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class NeighbourTest {
    // 0 and 1 share an edge, 2 and 3 share vertices only across the background's width (500),
    // 4 shares nothing.
    static final String MAP = "100,150,150,100\n100,100,150,150\n150,200,200,150\n100,100,150,150\n"
            + "0,40,40,0\n220,220,260,260\n460,500,500,460\n220,220,260,260\n"
            + "300,340,340,300\n100,100,140,140";

    /** Turns I on and waits for the links; returns the pixels they changed. */
    static Set<Integer> links(Editor e) throws InterruptedException {
        BufferedImage off = e.paint();
        e.keys(KeyEvent.VK_I);
        Set<Integer> changed = new HashSet<>();
        for (long end = System.currentTimeMillis() + 5000; changed.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            BufferedImage on = e.paint();
            for (int y = 0; y < on.getHeight(); y++)
                for (int x = 0; x < on.getWidth(); x++)
                    if (on.getRGB(x, y) != off.getRGB(x, y)) changed.add(y * 1000 + x);
        }
        return changed;
    }

    @Test
    void linksJoinCentresOfProvincesSharingAVertexAndFollowTheSavedMap() throws Exception {
        Editor e = Editor.start(MAP, "");
        Set<Integer> lines = links(e);
        // Centres (125,125) and (175,125) give a level link through (150,125).
        assertTrue(lines.contains(125 * 1000 + 150), "0 to 1");
        assertTrue(lines.contains(240 * 1000 + 300), "2 to 3, across the wrap");
        for (int p : lines) {
            int x = p % 1000, y = p / 1000;
            // Every changed pixel lies on one of the two links; province 4 at x 300 to 340 gets
            // none.
            assertTrue(y == 125 && x >= 125 && x <= 175 || y == 240 && x >= 20, "no other link: " + x + "," + y);
        }

        e.keys(KeyEvent.VK_I, KeyEvent.VK_J).click(175, 125);
        lines = links(e);
        assertTrue(lines.contains(240 * 1000 + 300), "before the save");
        // The links follow the edited map before it is saved.
        assertTrue(lines.stream().allMatch(p -> p / 1000 == 240), "province 1 is gone, so 0 has no link");
        e.keys(KeyEvent.VK_ENTER);
        lines = links(e);
        assertTrue(lines.contains(240 * 1000 + 300));
        assertTrue(lines.stream().allMatch(p -> p / 1000 == 240), "after the save");
    }

    @Test
    void removingAProvinceWithLinksOnKeepsTheMapDrawing() throws Exception {
        // 0 and 2 share an edge, and J removes 0 while the links are shown.
        Editor e = Editor.start("100,150,150,100\n100,100,150,150\n300,340,300\n200,200,240\n150,200,200,150\n100,100,150,150", "");
        assertFalse(links(e).isEmpty(), "links ready");
        // The paint after the removal must complete; the Z frame then shows the map still drawn
        // over light grey.
        e.keys(KeyEvent.VK_J).click(125, 125).paint();
        assertEquals(Color.LIGHT_GRAY, Editor.at(e.keys(KeyEvent.VK_Z).paint(), 250, 150));
    }

    @Test
    void exportPrintsNeighboursAndBordersOnStartAndAfterSave() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output goes to a buffer and is restored in finally, so later tests print
        // normally.
        System.setOut(new PrintStream(out, true));
        try {
            Editor e = Editor.start(MAP, "EXPORT=true\n");
            awaitExports(out, 1);
            String text = out.toString();
            // Province 0 lists 1 as its only neighbour.
            assertTrue(text.contains("new Province(0, -2, get0X(), get0Y(), getPB0(), new short[]{1, }, new short[]{});"), text);
            assertTrue(text.contains("new short[]{3, }"), text);
            // The shared edge of 0 and 1, (150,150) to (150,100), is exported as a border.
            assertTrue(text.contains("new Province_Border(1, new short[] {150,150,},new short[] {150,100,}),"), text);
            e.keys(KeyEvent.VK_ENTER);
            awaitExports(out, 2);
        } finally {
            System.setOut(stdout);
        }
    }

    /** Waits until the export has been printed to its last line this many times. */
    static void awaitExports(ByteArrayOutputStream out, int count) throws InterruptedException {
        // The getter of the last province, 4, whose y values are 100,100,140,140, ends each full
        // export.
        String last = "get4Y() {\n\t\treturn new short[]{100,100,140,140,};\n\t}\n";
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && out.toString().split(Pattern.quote(last), -1).length - 1 < count; ) Thread.sleep(20);
        assertEquals(count, out.toString().split(Pattern.quote(last), -1).length - 1);
    }
}
