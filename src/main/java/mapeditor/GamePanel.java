/*
 * Runs an interactive map editor on a Swing panel: province outlines are read from a text file of
 * alternating x and y lines, drawn over a background image with a second copy one image width to
 * the left, edited with the mouse and keyboard, and written back. Province data lives in parallel
 * lists indexed by province position (shape, points, bounds, centre, colour, chosen flag,
 * neighbour list), and any edit that adds or removes a province has to change all of them
 * together. Two threads run beside the Swing event thread. The render loop, started from
 * addNotify, draws each frame into an off-screen image and copies it to the screen.
 * NeighboringProvincesThread works out which provinces share points and, when the EXPORT setting
 * is on, prints the map as Java source. The static loadConfigFile sets paths, sizes and flags and
 * loads the cities, so it has to run before the constructor for those paths to be used.
 */
package mapeditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Serves both as the drawing surface and as the Runnable of the render thread, whose run repeats
 * gameThreadRender and paintScreen until StopGame clears bRunning.
 */
class GamePanel extends JPanel implements Runnable {
    //instancja watku gry;

    private Thread gameThread;
    /**
     * Written by StopGame and read by the render loop on its own thread; volatile makes the
     * cleared value visible to that loop so it ends.
     */
    private volatile boolean bRunning;

    //grafika i wygląd
    private Image baseImage;
    /**
     * Graphics of baseImage; gameThreadRender replaces both together whenever the buffer is
     * recreated, so frames always draw into the current buffer.
     */
    private Graphics baseGraphic;

    /**
     * Start from the WIDTH and HEIGHT config entries and are then overwritten by gameThreadRender
     * with the panel's real size. draw uses them to clear the frame and, divided by fMapScale, as
     * the visible width and height in map units: 1920 wide at scale 0.5 shows 3840 map units.
     */
    public static int GWIDTH = 1920, GHEIGHT = 1040;

    //wysokość i szerokość gry
    private static Dimension gameThreadDim;

    // Edytor
    // ustawianie nazwy plików do zrzucania danych
    private static String fileName = "editor_data/temp.txt";
    // ścieżka do pliku z tłem mapy
    private static String sBackgroundImage = "images/aoc2.png";

    private static final boolean bRepeatBackground = true;  // powtarzanie mapy
    /**
     * Set only from the EXPORT config entry; when true, NeighboringProvincesThread calls
     * exportData once the neighbour lists are complete.
     */
    private static boolean export = false;  // eksportowanie

    protected static boolean MAXIMUM_SIZE = true;

    // Tryby edytora:
    //TRYB RYSOWANIA
    private boolean bDrawProvinces;
    /**
     * Set from DRAW_POINTS in the config and toggled with O; controls the point markers of stored
     * provinces and of the outline being drawn.
     */
    protected static boolean bDrawProvincePoints = true;
    /**
     * Toggled with C; controls the city markers drawn at the end of drawPoints.
     */
    protected static boolean bDrawCities = true;
    /**
     * Toggled with V; only has an effect while city markers are on, because names are drawn inside
     * the city branch.
     */
    protected static boolean bDrawCitiesNames = false;
    /**
     * Set from DRAW_ARMY and toggled with P; when on, each visible province shows its list index
     * at its centre and the outline being drawn shows an XY label.
     */
    protected static boolean bDrawArmy = false;
    //TRYBY ZMIENIANIA
    private boolean bChooseProvinceMode, bChangePointMode, bAddPointToProvinceMode, bRemovePointMode;
    /**
     * Toggled with G. While on, left clicks append the clicked provinces to
     * lNewOrderOfProvinces_IDs, the fills and labels of picked provinces are hidden, Backspace
     * undoes the last pick and Enter writes the new order instead of saving.
     */
    private boolean bNewOrderOfProvinces;
    /**
     * Index of the last land province as seen by the export helpers: every index above it counts
     * as sea in exportData, getNeighboring, getNeighSea and seaAcces. At -1 every province counts
     * as sea.
     */
    private int iEndOfLandProvinces;     // do eksportowania w celu poprawnego tworzenia sąsiostwa

    //zmienne potrzebne dla background w edytorze
    private Image mapEditorBackground;
    /**
     * Size of the background image in pixels. The width is the wrap distance: the extra copies of
     * the map are drawn one width to either side, culling tests the shifted ranges, and the
     * neighbour search treats x and x plus one width as the same point.
     */
    private int iMapEditorBackgroundWidth, iMapEditorBackgroundHeight;
    /**
     * Map coordinates of the view's top left corner, in unscaled map units. A screen point
     * converts to map coordinates as this position plus the screen pixel divided by fMapScale:
     * view at 200, mouse at 300 and scale 2 give 200 + 150 = 350.
     */
    private int iXMapPos, iYMapPos;
    /**
     * Zoom factor applied with Graphics2D.scale. The wheel handler keeps it at whole numbers above
     * 1 and moves it in 0.05 steps between 0.1 and 1.
     */
    private float fMapScale;
    /**
     * Pan step in map units for the WASD and arrow keys, so one step covers more screen pixels at
     * higher zoom. Q or Escape lowers it and E or Shift raises it by one. Nothing bounds it, so at
     * zero the keys stop panning and below zero they pan the other way.
     */
    private int iShiftXY;

    // Aktywna prowincje, punkty zmiany itp
    private int iActiveProvinceID;
    /**
     * Set by the first click in change-points mode when a stored point lies at the clicked
     * coordinates; the second click then moves every point at iChangePositionX and
     * iChangePositionY to the new position.
     */
    private boolean bSelectedPointsToChangePosition;
    private int iChangePositionX, iChangePositionY;
    /**
     * Toggled with Z (background image) and I (lines between neighbouring provinces).
     */
    private boolean drawBG, drawNeighboring;
    //buttony
    private List<Button> lButtons;

    //CURRENT PROVINCES (rysowane w trakcie "powstawania" wokół niej)
    private Vector<GeneralPath> vProvinces; // prowincje
    private GeneralPath currentProvince; // obecnie edytowana
    /**
     * Counts the points added to the outline. addPointToCurrentProvince raises it, and Backspace
     * lowers it while removing the last entry of currentPointsX and currentPointsY, so it tracks
     * their size.
     */
    private int currentProvincePoints; // ilość punktów

    //sąsiostwo prowincji
    private volatile NeighboringProvincesThread _NeighboringProvincesThread;
    /**
     * Set by the neighbour thread after it has added a list for every province. Until then
     * drawNeighboring draws nothing and removeProvince leaves the neighbour lists alone.
     */
    private boolean neighboringProvincesReadyToUse;

    // SYSTEM PROWINCJI
    // każda prowinca ma swoje punkty które są przechowywane
    private List<List<Integer>> lProvincesPointsX, lProvincesPointsY;
    /**
     * Midpoint of each province's bounding box rather than an area centroid: x running from 10 to
     * 30 gives 20. Used for the index labels and the neighbour lines.
     */
    private List<Integer> lProvincesCenterX, lProvincesCenterY; // srodek ciezkosci
    /**
     * Bounding box of each province, computed in loadProvincesFromFile and used to skip provinces
     * outside the view. Point edits leave these values as they are; only a reload recomputes them.
     */
    private List<Integer> lProvincesMinX, lProvincesMinY, lProvincesMaxX, lProvincesMaxY; // krawedzie prowincji
    /**
     * Points of the outline being drawn, in map coordinates. Enter saves them as a new province
     * when there are at least two.
     */
    private List<Integer> currentPointsX, currentPointsY; // punkty obecni przerabianej prowincji

    // miasta
    private static List<String> citiesNames = new ArrayList<>();
    /**
     * Static and filled by loadCities, which only appends, so each call adds the cities again. The
     * three lists stay index-aligned because a city is added to all of them at once.
     */
    private static List<Integer> citiesX = new ArrayList<>(), citiesY = new ArrayList<>();

    // NOWA KOLEJNOŚĆ PROWINCJI
    private List<Boolean> lNewOrderOfProvinces_wasChosen; // czy zostało wybrane
    /**
     * Province indexes in the order they were picked; saveNewOrderOfProvinces writes the provinces
     * in this order.
     */
    private List<Integer> lNewOrderOfProvinces_IDs; // id prowincji

    /**
     * Bounding box of the outline being drawn; the XY label sits at its midpoint.
     */
    private int iCurrentProvinceMinX, iCurrentProvinceMaxX, iCurrentProvinceMinY, iCurrentProvinceMaxY;
    /**
     * Offset added to the XY label's position; a non-zero value also turns the label red.
     */
    private int iCurrentProvinceShiftArmyX, iCurrentProvinceShiftArmyY;

    //pozycje do generowania (DO EKSPORTOWANIA)
    private List<Integer> lContinent;
    /**
     * Random colour components per province, filled by buildProvinceColors and removed along with
     * their province in removeProvince.
     */
    private List<Integer> pathR, pathG, pathB; // kolory dla każdej prowinicji
    /**
     * Neighbour indexes per province, built by NeighboringProvincesThread in province order. A
     * list can hold the same neighbour more than once, because one entry is added per shared
     * point; getNeighboring and getNeighSea drop the repeats when exporting.
     */
    private List<List<Integer>> neighboring; // sąsiostwo

    // Paramert odpowiedzialni za przeźroczystość
    private int iLandProvinceAlpha;
    private int iSeaProvinceAlpha;

    //ostatnie kliknięcia myszy
    private int iLastPressedPosX, iLastPressedPosY;

    //ruch myszy
    private int iMousePosX, iMousePosY;

    // Rozmiar button
    private static final byte iPadding = 5;

    //dla auto path/exporting

    boolean foundFirst;
    /**
     * Walk direction chosen by autoPath: true follows the matched province's points towards higher
     * indexes, false towards lower ones.
     */
    boolean forward;
// okna
    JFrame frame;

    /**
     * Next free numeric file name in the working directory, used by saveProv.
     */
    private int currid=0;

    /**
     * Clears every edit mode and any point picked for moving; display toggles are left alone.
     */
    private final void resetModes() {
        bChangePointMode = false;
        bAddPointToProvinceMode = false;
        bRemovePointMode = false;
        bChooseProvinceMode = false;
        bSelectedPointsToChangePosition = false;
        bNewOrderOfProvinces = false;
    }

    /**
     * Sets the initial state, loads the background image and the provinces, starts the neighbour
     * search and registers the input listeners. The static settings from loadConfigFile are read
     * here, so paths and sizes must be set before construction.
     */
    protected GamePanel(JFrame frame) {
        this.frame = frame;
        while(new File(""+currid).exists())currid++;
        bRunning = false;
        bDrawProvinces = true;
        bChooseProvinceMode = false;
        bChangePointMode = false;
        bAddPointToProvinceMode = false;
        bRemovePointMode = false;
        bNewOrderOfProvinces = false;
        // Leaves the export boundary at -1, so export treats every province as sea unless the
        // value is changed.
        iEndOfLandProvinces = -1;
        iXMapPos = 0;
        iYMapPos = 0;
        fMapScale = 1;
        iShiftXY = 15;
        iActiveProvinceID = -1;
        bSelectedPointsToChangePosition = false;
        iChangePositionX = 0;
        iChangePositionY = 0;
        drawBG = true;
        drawNeighboring = false;
        lButtons = new ArrayList<>();
        currentProvince = null;
        currentProvincePoints = 0;
        _NeighboringProvincesThread = null;
        neighboringProvincesReadyToUse = false;
        lProvincesPointsX = new ArrayList<>();
        lProvincesPointsY = new ArrayList<>();
        lProvincesCenterX = new ArrayList<>();
        lProvincesCenterY = new ArrayList<>();
        lProvincesMinX = new ArrayList<>();
        lProvincesMinY = new ArrayList<>();
        lProvincesMaxX = new ArrayList<>();
        lProvincesMaxY = new ArrayList<>();
        currentPointsX = new ArrayList<>();
        currentPointsY = new ArrayList<>();
        lNewOrderOfProvinces_wasChosen = new ArrayList<>();
        lNewOrderOfProvinces_IDs = new ArrayList<>();
        iCurrentProvinceShiftArmyX = 0;
        iCurrentProvinceShiftArmyY = 0;
        lContinent = new ArrayList<>();
        pathR = new ArrayList<>();
        pathG = new ArrayList<>();
        pathB = new ArrayList<>();
        neighboring = new ArrayList<>();
        iLandProvinceAlpha = 120;
        iSeaProvinceAlpha = 80;
        iLastPressedPosX = 0;
        iLastPressedPosY = 0;
        iMousePosX = 0;
        iMousePosY = 0;
        foundFirst = false;
        forward = false;

        // Must come before loadProvincesFromFile, whose bounds start from this image's width and
        // height. An unreadable file makes readImage return null, and getWidth on it then
        // throws.
        mapEditorBackground = readImage(sBackgroundImage);
        iMapEditorBackgroundWidth = mapEditorBackground.getWidth(this);
        iMapEditorBackgroundHeight = mapEditorBackground.getHeight(this);

        // The province lists must be filled before the neighbour thread starts, because the thread
        // reads them while it runs.
        loadProvincesFromFile(); // wczytaj prowincji z pliku
        _NeighboringProvincesThread = new NeighboringProvincesThread();
        _NeighboringProvincesThread.start();

        // Listeners are registered once here; reset does not add them again.
        addKeyListener();
        addWheelListener();
        addMotionListener();
        addMouseListener();

        // Uses the configured size as the preferred size; gameThreadRender later switches GWIDTH
        // and GHEIGHT to whatever size the panel actually gets.
        setPreferredSize((gameThreadDim = new Dimension(GWIDTH, GHEIGHT)));
        setBackground(Color.BLACK);
        // Focusable so the key listener can receive events; paintScreen also requests focus on
        // every frame.
        setFocusable(true);

        lButtons.add(new Button("www.mapeditor.example", 10, 10, 90, 68, true));
    }

    /**
     * Discards every unsaved province edit and the outline by reloading the data file, then starts
     * a fresh neighbour search. Pan, zoom, pan step, the background image, the display toggles and
     * the cities are kept. Called after a successful save, so the saved outline comes back as a
     * stored province.
     */
    protected void reset(){
        bDrawProvinces = true;
        bChooseProvinceMode = false;
        bChangePointMode = false;
        bAddPointToProvinceMode = false;
        bRemovePointMode = false;
        bNewOrderOfProvinces = false;
        iEndOfLandProvinces = -1;
        iActiveProvinceID = -1;
        bSelectedPointsToChangePosition = false;
        iChangePositionX = 0;
        iChangePositionY = 0;
        drawBG = true;
        drawNeighboring = false;
        currentProvince = null;
        currentProvincePoints = 0;
        // Clearing the field first makes any running neighbour thread fail its identity check from
        // this point on.
        _NeighboringProvincesThread = null;
        neighboringProvincesReadyToUse = false;
        lProvincesPointsX = new ArrayList<>();
        lProvincesPointsY = new ArrayList<>();
        lProvincesCenterX = new ArrayList<>();
        lProvincesCenterY = new ArrayList<>();
        lProvincesMinX = new ArrayList<>();
        lProvincesMinY = new ArrayList<>();
        lProvincesMaxX = new ArrayList<>();
        lProvincesMaxY = new ArrayList<>();
        currentPointsX = new ArrayList<>();
        currentPointsY = new ArrayList<>();
        lNewOrderOfProvinces_wasChosen = new ArrayList<>();
        lNewOrderOfProvinces_IDs = new ArrayList<>();
        iCurrentProvinceShiftArmyX = 0;
        iCurrentProvinceShiftArmyY = 0;
        lContinent = new ArrayList<>();
        pathR = new ArrayList<>();
        pathG = new ArrayList<>();
        pathB = new ArrayList<>();
        neighboring = new ArrayList<>();
        iLandProvinceAlpha = 120;
        iSeaProvinceAlpha = 80;
        iLastPressedPosX = 0;
        iLastPressedPosY = 0;
        foundFirst = false;
        forward = false;
        // Reloads into the fresh empty lists created above, so old bounds, colours and flags
        // cannot mix with the new data.
        loadProvincesFromFile(); // wczytaj prowincji z pliku
        _NeighboringProvincesThread = new NeighboringProvincesThread();
        _NeighboringProvincesThread.start();
        setFocusable(true);

    }
    // rysowanie

    public void draw(Graphics graphics) {
        // A copy, so the scale and translate below do not affect the buttons and text that use the
        // original graphics later.
        Graphics2D g2 = (Graphics2D) graphics.create();
        g2.setColor(Color.LIGHT_GRAY);
        g2.fillRect(0, 0, GWIDTH, GHEIGHT);

        // Skalowanie dla Zoom
        g2.scale(fMapScale, fMapScale);

        // background
        if (drawBG) {
            g2.drawImage(this.mapEditorBackground, -this.iXMapPos, -this.iYMapPos, null);
            // DoublePng
            g2.drawImage(this.mapEditorBackground, -this.iXMapPos - iMapEditorBackgroundWidth, -this.iYMapPos, null);
        }

        // The background copy drawn just before sits one background width to the left, so the map
        // wraps when panned past its left edge. Inside this try, a missing list entry or a null
        // shape ends the map drawing for this frame, and a neighbour index left stale by J while
        // the links were computed ends that frame's links; the mouse marker, buttons and text
        // below are still drawn.
        try {
            // zastosowanie przesunięcia
            g2.translate(-iXMapPos, -iYMapPos);
            //prowincji
            if (bDrawProvinces) {
                drawProvinces(g2);
                drawActiveProvince(g2);
            }

            // Labels and points go on top of the province fills.
            drawArmy(g2);
            drawPoints(g2);

            // Double
            Graphics2D leftG = (Graphics2D) graphics.create();
            leftG.scale(fMapScale, fMapScale);
            leftG.translate(-iMapEditorBackgroundWidth - iXMapPos, -iYMapPos);

            if (bDrawProvinces) {
                drawProvinces(leftG);
                drawActiveProvince(leftG);
            }

            // rysuj dane elementy
            drawArmy(leftG);
            drawPoints(leftG);
            leftG.dispose();

            Graphics2D rightG = (Graphics2D) graphics.create();

            rightG.scale(fMapScale, fMapScale);
            rightG.translate(iMapEditorBackgroundWidth - iXMapPos, -iYMapPos);

            if (bDrawProvinces) {
                drawProvinces(rightG);
                drawActiveProvince(rightG);
            }

            drawArmy(rightG);
            drawPoints(rightG);
            rightG.dispose();

            // The outline is drawn only once it has two points, and only on the main copy, not on
            // the wrapped ones.
            if(currentPointsX.size()>1) {
                g2.setColor(new Color(48, 65, 122, 125));
                // Filling an open GeneralPath closes it implicitly, so the preview shows the area
                // the outline would enclose.
                if (currentProvincePoints > 1) g2.fill(currentProvince);
                drawCurrentArmy(g2);
                if(bDrawProvincePoints){
                    g2.setColor(new Color(0, 0, 0, 255));
                    // A zero-sized 3D rectangle marks a single point. The first point is black and
                    // the rest magenta, so the start of the outline is easy to find.
                    g2.draw3DRect(currentPointsX.get(0), currentPointsY.get(0), 0, 0, false);
                    for (int i = 1; i < currentPointsX.size(); i++) {
                       // koloro fioletowy
                        g2.setColor(new Color(255, 0, 255, 255));
                        // rysuj
                        g2.draw3DRect(currentPointsX.get(i), currentPointsY.get(i), 0, 0, false);
                    }
                }
            }

            // rysuj łączność prowincji

            if (drawNeighboring) {
                g2.setColor(Color.red);
                drawNeighboring(g2);
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
        }

        // With exactly two points, the outline is also shown as the rectangle they span, in
        // whatever colour was last set on g2.
        if (currentPointsX.size() == 2) {
            // rysuj prostokąt
            g2.drawRect(currentPointsX.get(0), currentPointsY.get(0), currentPointsX.get(1) - currentPointsX.get(0), currentPointsY.get(1) - currentPointsY.get(0));
        }

        // aktualna pozycja myszy
        g2.setColor(Color.red);

        // Marks the mouse in map coordinates. g2 is already translated by the map position, so the
        // mark lands under the cursor: mouse 300, scale 2 and position 200 give map 350, which is
        // drawn back at screen 300.
        g2.draw3DRect(((int)(iMousePosX/fMapScale))+iXMapPos, ((int)(iMousePosY/fMapScale))+iYMapPos, 0, 0, false);

        // rysuj buttony
        for (int i = 0; i < lButtons.size(); i++) {
            // Buttons get the untransformed graphics.
            lButtons.get(i).draw(graphics);
        }

        // rysuj tryb
        if (bChangePointMode || bChooseProvinceMode || bAddPointToProvinceMode || bRemovePointMode || bNewOrderOfProvinces) {
            // The banner appears only while an edit mode is on.
            drawMode(graphics);
        }

        // rysowanie informacji tekstowej
        drawTextInfo(graphics);
        g2.dispose();
    }

    /**
     * Fills every province whose bounding box overlaps the view, testing the box as it is and
     * shifted by one background width either way, so wrapped copies are not culled. With the view
     * at x -300, scale 1 and a 4000-wide background, a province at 3800 to 3900 fails the plain
     * test but passes the one shifted by minus 4000 (-200 to -100), and it is seen through the
     * left copy at screen x 100. Provinces already picked in new-order mode are hidden.
     */
    private void drawProvinces(Graphics2D g2) {
        try {
            for (int i = 0; i < vProvinces.size(); i++) {
                // Rysowanie prowincji tylko w danym przestrzeni
                if ((!bNewOrderOfProvinces || !lNewOrderOfProvinces_wasChosen.get(i)) && ((((iXMapPos + GWIDTH / fMapScale) >= lProvincesMinX.get(i)) && iXMapPos <= lProvincesMaxX.get(i)) ||
                        (((iXMapPos + GWIDTH / fMapScale) >= lProvincesMinX.get(i) + iMapEditorBackgroundWidth) && iXMapPos <= lProvincesMaxX.get(i) + iMapEditorBackgroundWidth) ||
                        (((iXMapPos + GWIDTH / fMapScale) >= lProvincesMinX.get(i) - iMapEditorBackgroundWidth) && iXMapPos <= lProvincesMaxX.get(i) - iMapEditorBackgroundWidth)) &&
                        ((iYMapPos + GHEIGHT / fMapScale) >= lProvincesMinY.get(i) && iYMapPos <= lProvincesMaxY.get(i))) {
                    try {
                        if (i == iActiveProvinceID) { // rysowanie aktywnej prowincji
                            g2.setColor(new Color(255, 255, 255, 255));
                        } else {
                            // If a colour entry is missing, the catch keeps the previous colour
                            // and the province is still filled.
                            g2.setColor(new Color(pathR.get(i), pathG.get(i), pathB.get(i), iLandProvinceAlpha));
                        }
                    } catch (IndexOutOfBoundsException ioobe) {
                    }
                    g2.fill(vProvinces.elementAt(i));
                }
            }
        } catch (IndexOutOfBoundsException ioobe) {
        }
    }

    /**
     * Drawn after all the provinces so the active one stays on top; unlike drawProvinces, it skips
     * the culling and new-order checks.
     */
    private void drawActiveProvince(Graphics2D g2) {
        if (iActiveProvinceID >= 0) {
            g2.setColor(new Color(255, 255, 255, 255));
            g2.fill(vProvinces.elementAt(iActiveProvinceID));
        }
    }

    /**
     * Draws the point markers of visible provinces and then the city markers, each with its own
     * culling test that also checks the two wrapped positions.
     */
    private void drawPoints(Graphics graphics) {
        try {
            if (bDrawProvincePoints) {
                for (int i = 0; i <vProvinces.size(); i++) {
                    if (((iXMapPos + GWIDTH / fMapScale >= lProvincesMinX.get(i) && iXMapPos <= lProvincesMaxX.get(i)) ||
                            (iXMapPos + GWIDTH / fMapScale >= lProvincesMinX.get(i) + iMapEditorBackgroundWidth && iXMapPos <= lProvincesMaxX.get(i) + iMapEditorBackgroundWidth) ||
                            (iXMapPos + GWIDTH / fMapScale >= lProvincesMinX.get(i) - iMapEditorBackgroundWidth && iXMapPos <= lProvincesMaxX.get(i) - iMapEditorBackgroundWidth)) &&
                            (iYMapPos + GHEIGHT / fMapScale >= lProvincesMinY.get(i) && iYMapPos <= lProvincesMaxY.get(i))) {
                        // rysuj punkty
                        int s = lProvincesPointsX.get(i).size();
                        for (int i3 = 0; i3 < s; i3++) {
                            // The point colour is the province colour with its channels rotated
                            // (green, blue, red), so the markers stand out from the fill.
                            graphics.setColor(new Color(pathG.get(i), pathB.get(i), pathR.get(i), 255));
                            graphics.draw3DRect(lProvincesPointsX.get(i).get(i3), lProvincesPointsY.get(i).get(i3), 0, 0, false);
                        }
                    }
                }
            }
        } catch (IndexOutOfBoundsException ioobe) {
        }

        try{
            if (bDrawCities) {
                // Size 3 in map units, so city names grow and shrink with the zoom.
                graphics.setFont(new Font("Arial", Font.BOLD, 3));
                // AffineTransform służy do przekształceń geometrycznych takich jak obracanie, przesuwanie czy skalowanie na płaszczyźnie.
                AffineTransform affineTransform = new AffineTransform();
                // FontRenderContext służy do uzyskania informacji jak wysoki czy jak szeroki jest dany tekst.
                FontRenderContext frc = new FontRenderContext(affineTransform, true, true);

                for (int i = 0; i < citiesX.size(); i++) {
                    try {

                        // sprawdzenie czy rysować dane miasto
                        if (((iXMapPos + GWIDTH / fMapScale >= citiesX.get(i) && iXMapPos <= citiesX.get(i)) ||
                                (iXMapPos + GWIDTH / fMapScale >= citiesX.get(i) + iMapEditorBackgroundWidth && iXMapPos <= citiesX.get(i) + iMapEditorBackgroundWidth) ||
                                (iXMapPos + GWIDTH / fMapScale >= citiesX.get(i) - iMapEditorBackgroundWidth && iXMapPos <= citiesX.get(i) - iMapEditorBackgroundWidth)) &&
                                (iYMapPos + GHEIGHT / fMapScale >= citiesY.get(i) && iYMapPos <= citiesY.get(i))) {
                                                // rysowanie miasto i jego nazwa
                        graphics.setColor(Color.BLACK);
                        // A 2 by 2 box offset by one, so that it sits around the city's
                        // coordinates.
                        graphics.draw3DRect(citiesX.get(i)-1, citiesY.get(i)-1, 2, 2, false);
                        if (bDrawCitiesNames) {
                        graphics.setColor(new Color(240, 240, 240, 255));
                        // Each name carries the digit of the cities file it came from, added in
                        // loadCities.
                        graphics.drawString(citiesNames.get(i), citiesX.get(i)-1, citiesY.get(i)-1);
                    }
                    }
                    }catch(IndexOutOfBoundsException ioobe){
                    }
                }
            }
        } catch(IndexOutOfBoundsException ioobe){
        }
    }

    /**
     * Labels each visible province with its list index on a dark box at the bounding-box centre.
     * The box width follows the text, so index 7 gets a narrower box than 123. The two one-pixel
     * strips above and below are one pixel narrower on each side, which rounds the box's corners.
     * Provinces hidden in new-order mode get no label.
     */
    private void drawArmy(Graphics graphics) {
        if (bDrawArmy) {
            for (int i = 0; i < vProvinces.size(); i++) {
                if ((!bNewOrderOfProvinces || !lNewOrderOfProvinces_wasChosen.get(i)) &&
                        (iXMapPos + GWIDTH / fMapScale >= lProvincesMinX.get(i) && iXMapPos <= lProvincesMaxX.get(i)) &&
                        (iYMapPos + GHEIGHT / fMapScale >= lProvincesMinY.get(i) && iYMapPos <= lProvincesMaxY.get(i))) {
                    Font f = new Font("SansSerif", Font.BOLD, 14);
                    graphics.setFont(f);
                    AffineTransform affineTransform = new AffineTransform();
                    FontRenderContext frc = new FontRenderContext(affineTransform, true, true);

                    graphics.setColor(new Color(10, 10, 10, 255));
                    graphics.fillRect(lProvincesCenterX.get(i)-2 - (int) ((f.getStringBounds("" + i, frc)).getWidth()/2),
                            lProvincesCenterY.get(i)-2 - (int) ((f.getStringBounds("2500", frc)).getHeight()/2)+1,
                                       (int) ((f.getStringBounds("" + i, frc)).getWidth())+4,
                            (int)((f.getStringBounds("" + i, frc)).getHeight()/2)+2);
                    graphics.fillRect(lProvincesCenterX.get(i)-2 - (int) ((f.getStringBounds("" + i, frc)).getWidth()/2)+1,
                            lProvincesCenterY.get(i)-2 - (int) ((f.getStringBounds("2500", frc)).getHeight()/2),
                                      (int) ((f.getStringBounds("" + i, frc)).getWidth())+2,1);
                    graphics.fillRect(lProvincesCenterX.get(i)-2 - (int) ((f.getStringBounds("" + i, frc)).getWidth()/2)+1,
                            lProvincesCenterY.get(i)-2 - (int) ((f.getStringBounds("2500", frc)).getHeight()/2) +
                                    (int)((f.getStringBounds("" + i, frc)).getHeight()/2)+3,
                            (int) ((f.getStringBounds("" + i, frc)).getWidth())+2,1);
                    graphics.setColor(new Color(255, 255, 45, 255));
                    graphics.drawString("" + i, lProvincesCenterX.get(i) - (int) ((f.getStringBounds("" + i, frc)).getWidth() / 2), lProvincesCenterY.get(i) +1);
                }
            }
        }
    }

    /**
     * Same label style for the outline being drawn, with the fixed text XY centred on its bounding
     * box plus the shift offsets.
     */
    private void drawCurrentArmy(Graphics graphics) {
        if (bDrawArmy) {
            Font f = new Font("SansSerif", Font.BOLD, 14);
            graphics.setFont(f);
            AffineTransform affineTransform = new AffineTransform();
            FontRenderContext frc = new FontRenderContext(affineTransform, true, true);

            graphics.setColor(new Color(10, 10, 10, 255));
            graphics.fillRect((iCurrentProvinceMaxX+iCurrentProvinceMinX)/2-2 - (int) ((f.getStringBounds("XY", frc)).getWidth()/2)+iCurrentProvinceShiftArmyX,
                               (iCurrentProvinceMaxY+iCurrentProvinceMinY)/2-1 - (int) ((f.getStringBounds("XY", frc)).getHeight()/2)+iCurrentProvinceShiftArmyY,
                               (int) ((f.getStringBounds("XY", frc)).getWidth())+4,
                               (int)((f.getStringBounds("XY", frc)).getHeight()/2)+2);
            graphics.fillRect((iCurrentProvinceMaxX+iCurrentProvinceMinX)/2-1 - (int) ((f.getStringBounds("XY", frc)).getWidth()/2)+iCurrentProvinceShiftArmyX,
                                (iCurrentProvinceMaxY+iCurrentProvinceMinY)/2-2 - (int) ((f.getStringBounds("XY", frc)).getHeight()/2)+iCurrentProvinceShiftArmyY,
                              (int) ((f.getStringBounds("XY", frc)).getWidth())+2,1);
            graphics.fillRect((iCurrentProvinceMaxX+iCurrentProvinceMinX)/2-1 - (int) ((f.getStringBounds("XY", frc)).getWidth()/2)+iCurrentProvinceShiftArmyX,
                              (iCurrentProvinceMaxY+iCurrentProvinceMinY)/2-2 - (int) ((f.getStringBounds("XY", frc)).getHeight()/2) +
                                    (int)((f.getStringBounds("XY", frc)).getHeight()/2)+3+iCurrentProvinceShiftArmyY,
                            (int) ((f.getStringBounds("XY", frc)).getWidth())+2,1);
            if(iCurrentProvinceShiftArmyX != 0 || iCurrentProvinceShiftArmyY != 0){
                graphics.setColor(new Color(178,50,35,255));
            } else{
                graphics.setColor(new Color(255, 255, 45, 255));
            }

            graphics.drawString("XY", (iCurrentProvinceMaxX+iCurrentProvinceMinX)/2 - (int) ((f.getStringBounds("XY", frc)).getWidth() / 2)+iCurrentProvinceShiftArmyX, (iCurrentProvinceMaxY+iCurrentProvinceMinY)/2 +1 +iCurrentProvinceShiftArmyY);

        }
    }


        // wyswietlania biezacych koordynalow, rysowania/scaleu
        private void drawTextInfo(Graphics graphics) {

        Graphics g2 = graphics.create();
        g2.setColor(Color.BLACK);
        Font f = new Font("SansSerif", Font.BOLD, 20);
        g2.setFont(f);
        AffineTransform affineTransform = new AffineTransform();
        FontRenderContext frc = new FontRenderContext(affineTransform, true, true);
        int lsize = 0;
        if ((f.getStringBounds("X: " + iLastPressedPosX + " | Y: " + iLastPressedPosY, frc)).getWidth() > (f.getStringBounds("Scale: " + fMapScale + " | S: " + iShiftXY, frc)).getWidth()) {
            lsize = (int) (f.getStringBounds("X: " + iLastPressedPosX + " | Y: " + iLastPressedPosY, frc)).getWidth();
        } else {
            lsize = (int) (f.getStringBounds("Scale: " + fMapScale + " | S: " + iShiftXY, frc)).getWidth();
        }
        g2.setColor(new Color(10, 10, 10, 200));
        g2.fillRect(GWIDTH - lsize - iPadding * 2, 0, lsize + iPadding * 2, (iPadding + (int) (f.getStringBounds("AOC", frc)).getHeight()) * 2 + iPadding);
        g2.setColor(new Color(64, 64, 64, 255));
        g2.drawRect(GWIDTH - lsize - iPadding * 2, 0 - 1, lsize + iPadding * 2, (iPadding + (int) (f.getStringBounds("AOC", frc)).getHeight()) * 2 + iPadding);
        g2.setColor(new Color(240, 240, 240, 255));
        // The scale line starts at the box's left padding; the click line below is right-aligned
        // separately, using its own width.
        g2.drawString("Scale: " + fMapScale + " | S: " + iShiftXY, GWIDTH - lsize - iPadding, (int) (f.getStringBounds("Scale: " + fMapScale, frc)).getHeight());
        g2.drawString("X: " + iLastPressedPosX + " | Y: " + iLastPressedPosY, GWIDTH - (int) (f.getStringBounds("X: " + iLastPressedPosX + " | Y: " + iLastPressedPosY, frc)).getWidth() - iPadding, 2 * (int) (f.getStringBounds("X: " + iLastPressedPosX + " | Y: " + iLastPressedPosY, frc)).getHeight());
        g2.dispose();
    }

    //  rysuj obecny tryb edycji
    private void drawMode(Graphics graphics) {

        Graphics g2 = graphics.create();
        Font f = new Font("SansSerif", Font.BOLD, 20);
        g2.setFont(f);
        AffineTransform affineTransform = new AffineTransform();
        FontRenderContext frc = new FontRenderContext(affineTransform, true, true);
        if (bChangePointMode && bSelectedPointsToChangePosition) {
            g2.setColor(new Color(34, 168, 20, 200));
        } else if (bAddPointToProvinceMode) {
            g2.setColor(new Color(46, 51, 96, 200));
        } else if (bRemovePointMode) {
            g2.setColor(Color.RED);
        } else {
            g2.setColor(new Color(10, 10, 10, 200));
        }
        // The banner is one line of text high plus padding above and below, with the line height
        // measured on sample text.
        g2.fillRect(0, 0, GWIDTH, iPadding + (int) (f.getStringBounds("AOC", frc)).getHeight() + iPadding);
        g2.setColor(new Color(250, 78, 20, 255));
        // J mode is labelled as removing a province because a click in it deletes the province
        // under the cursor through removeProvince.
        g2.drawString("Mode: " + (bChangePointMode ? "Change Points Position" : (bChooseProvinceMode ? "Remove a Province" : (bAddPointToProvinceMode ? "Add Point To Province" : (bRemovePointMode ? "Remove Point" : (bNewOrderOfProvinces ? "NEW ORDER" : ""))))), iPadding, (int) (f.getStringBounds("MODE:", frc)).getHeight());
        g2.dispose();
    }

    // funkcja rysowania prowincji pozycji (prowincji sąsiadujące z daną)
    private void drawNeighboring(Graphics2D g2) {
        if (neighboringProvincesReadyToUse) {
            for (int i = 0; i < neighboring.size(); i++) {
                for (int i2 = 0; i2 < neighboring.get(i).size(); i2++) {
                    g2.setColor(Color.BLACK);
                    g2.drawLine(lProvincesCenterX.get(i), lProvincesCenterY.get(i), lProvincesCenterX.get(neighboring.get(i).get(i2)), lProvincesCenterY.get(neighboring.get(i).get(i2)));
                }
            }
        }
    }
    // ########################################################################################################################################
    // ładowanie pliku edytora

    public static void loadConfigFile() {
        BufferedReader reader = null;
        String line = "";
        try {
            FileReader fileReader = new FileReader("config_editor.txt");
            reader = new BufferedReader(fileReader);
            while ((line = reader.readLine()) != null) {
                // Only the text between the first and second '=' is used as the value, so a value
                // that itself holds '=' is cut at that point.
                String[] row = line.split("=");
                try {
                    if (row[0].equals("IMAGE_PATH")) {
                        sBackgroundImage = row[1];
                    } else
                        if (row[0].equals("MAP_DATA_PATH")) {
                            fileName = row[1];
                        } else
                            if (row[0].equals("WIDTH")) {
                                // Only the starting size; gameThreadRender replaces it with the
                                // panel's real width.
                                GWIDTH = Integer.parseInt(row[1]);
                            } else
                                if (row[0].equals("HEIGHT")) {
                                    GHEIGHT = Integer.parseInt(row[1]);
                                } else
                                    if (row[0].equals("MAXIMUM_SIZE")) {
                                        MAXIMUM_SIZE = Boolean.parseBoolean(row[1]);
                                    } else
                                        if (row[0].equals("DRAW_POINTS")) {
                                            bDrawProvincePoints = Boolean.parseBoolean(row[1]);
                                        } else
                                            if(row[0].equals("DRAW_ARMY")){
                                                bDrawArmy = Boolean.parseBoolean(row[1]);
                                            } else
                                                if(row[0].equals("EXPORT")){
                                                    export = Boolean.parseBoolean(row[1]);
                                                }
                } catch (IndexOutOfBoundsException | IllegalArgumentException ioobe) {
                }
            }
            // zamykamy plik
            fileReader.close();
        } catch (IOException ioe) {
        }
        loadCities();
    }

    /**
     * Reads up to five city files in turn with a line-based scan rather than a JSON parser. A line
     * holding Name starts a new name, a later line holding x sets the x coordinate, and a line
     * holding y adds a city with the current name and x. Each file's cities get that file's
     * number, 0 to 4, as a name suffix. A missing file is skipped and the next one is read.
     */
    public static void loadCities() {
        BufferedReader reader = null;
        String line = "";
        try {
            FileReader fileReader = new FileReader("editor_data/cities.json");
            reader = new BufferedReader(fileReader);
            String name = "";
            int x = 0;

            while ((line = reader.readLine()) != null) {
                try {
                    // Checked first, so a name line is never read as a coordinate even if it
                    // contains x or y. The name keeps everything from the first colon on, then
                    // drops commas, colons, spaces and quotes: the line "Name": "Old Town", gives
                    // OldTown, stored as OldTown0.
                    if (line.indexOf("Name") >= 0) {
                        name = "";
                        boolean afterColon = false;
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if (line.charAt(i2) == ':') {
                                afterColon = true;
                            }
                            if (afterColon) {
                                name += line.charAt(i2);
                            }
                        }
                        name = name.replace(",", "").replace(":", "").replace(" ", "").replace("\"", "");
                    }
                    else if (line.indexOf('x') >= 0) {
                        String xx = "";
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if ((line.charAt(i2) >= '0' && line.charAt(i2) <= '9')) {
                                xx += line.charAt(i2);
                            }
                        }
                        x = Integer.parseInt(xx);
                    }
                    else if (line.indexOf("y") >= 0) {
                        String yy = "";
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if ((line.charAt(i2) >= '0' && line.charAt(i2) <= '9')) {
                                yy += line.charAt(i2);
                            }
                        }
                        // A city is added only when its y line is read, using the latest name and
                        // x; a name followed by two coordinate pairs gives two cities with the
                        // same name.
                        int y = Integer.parseInt(yy);
                        citiesX.add(x);
                        citiesY.add(y);
                        citiesNames.add(name + "0");
                    }

                } catch (IndexOutOfBoundsException | IllegalArgumentException ioobe) {
                }
            }

            // zamykamy plik
            fileReader.close();
        } catch (IOException ioe) {
        }
        // The remaining files are parsed the same way; only the path and the suffix digit change.
        try {
            FileReader fileReader = new FileReader("editor_data/cities_1.json");
            reader = new BufferedReader(fileReader);
            String name = "";
            int x = 0;

            while ((line = reader.readLine()) != null) {
                try {
                    if (line.indexOf("Name") >= 0) {
                        name = "";
                        boolean afterColon = false;
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if (line.charAt(i2) == ':') {
                                afterColon = true;
                            }
                            if (afterColon) {
                                name += line.charAt(i2);
                            }
                        }
                        name = name.replace(",", "").replace(":", "").replace(" ", "").replace("\"", "");
                    }
                    else if (line.indexOf('x') >= 0) {
                        String xx = "";
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if ((line.charAt(i2) >= '0' && line.charAt(i2) <= '9')) {
                                xx += line.charAt(i2);
                            }
                        }
                        x = Integer.parseInt(xx);
                    }
                    else if (line.indexOf("y") >= 0) {
                        String yy = "";
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if ((line.charAt(i2) >= '0' && line.charAt(i2) <= '9')) {
                                yy += line.charAt(i2);
                            }
                        }
                        int y = Integer.parseInt(yy);
                        citiesX.add(x);
                        citiesY.add(y);
                        citiesNames.add(name + "1");
                    }

                } catch (IndexOutOfBoundsException | IllegalArgumentException ioobe) {
                }
            }

            // zamykamy plik
            fileReader.close();
        } catch (IOException ioe) {
        }
        try {
            FileReader fileReader = new FileReader("editor_data/cities_2.json");
            reader = new BufferedReader(fileReader);
            String name = "";
            int x = 0;

            while ((line = reader.readLine()) != null) {
                try {
                    if (line.indexOf("Name") >= 0) {
                        name = "";
                        boolean afterColon = false;
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if (line.charAt(i2) == ':') {
                                afterColon = true;
                            }
                            if (afterColon) {
                                name += line.charAt(i2);
                            }
                        }
                        name = name.replace(",", "").replace(":", "").replace(" ", "").replace("\"", "");
                    }
                    else if (line.indexOf('x') >= 0) {
                        String xx = "";
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if ((line.charAt(i2) >= '0' && line.charAt(i2) <= '9')) {
                                xx += line.charAt(i2);
                            }
                        }
                        x = Integer.parseInt(xx);
                    }
                    else if (line.indexOf("y") >= 0) {
                        String yy = "";
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if ((line.charAt(i2) >= '0' && line.charAt(i2) <= '9')) {
                                yy += line.charAt(i2);
                            }
                        }
                        int y = Integer.parseInt(yy);
                        citiesX.add(x);
                        citiesY.add(y);
                        citiesNames.add(name + "2");
                    }

                } catch (IndexOutOfBoundsException | IllegalArgumentException ioobe) {
                }
            }

            // zamykamy plik
            fileReader.close();
        } catch (IOException ioe) {
        }
        try {
            FileReader fileReader = new FileReader("editor_data/cities_3.json");
            reader = new BufferedReader(fileReader);
            String name = "";
            int x = 0;

            while ((line = reader.readLine()) != null) {
                try {
                    if (line.indexOf("Name") >= 0) {
                        name = "";
                        boolean afterColon = false;
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if (line.charAt(i2) == ':') {
                                afterColon = true;
                            }
                            if (afterColon) {
                                name += line.charAt(i2);
                            }
                        }
                        name = name.replace(",", "").replace(":", "").replace(" ", "").replace("\"", "");
                    }
                    else if (line.indexOf('x') >= 0) {
                        String xx = "";
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if ((line.charAt(i2) >= '0' && line.charAt(i2) <= '9')) {
                                xx += line.charAt(i2);
                            }
                        }
                        x = Integer.parseInt(xx);
                    }
                    else if (line.indexOf("y") >= 0) {
                        String yy = "";
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if ((line.charAt(i2) >= '0' && line.charAt(i2) <= '9')) {
                                yy += line.charAt(i2);
                            }
                        }
                        int y = Integer.parseInt(yy);
                        citiesX.add(x);
                        citiesY.add(y);
                        citiesNames.add(name + "3");
                    }

                } catch (IndexOutOfBoundsException | IllegalArgumentException ioobe) {
                }
            }

            // zamykamy plik
            fileReader.close();
        } catch (IOException ioe) {
        }
        try {
            FileReader fileReader = new FileReader("editor_data/cities_4.json");
            reader = new BufferedReader(fileReader);
            String name = "";
            int x = 0;

            while ((line = reader.readLine()) != null) {
                try {
                    if (line.indexOf("Name") >= 0) {
                        name = "";
                        boolean afterColon = false;
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if (line.charAt(i2) == ':') {
                                afterColon = true;
                            }
                            if (afterColon) {
                                name += line.charAt(i2);
                            }
                        }
                        name = name.replace(",", "").replace(":", "").replace(" ", "").replace("\"", "");
                    }
                    else if (line.indexOf('x') >= 0) {
                        String xx = "";
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if ((line.charAt(i2) >= '0' && line.charAt(i2) <= '9')) {
                                xx += line.charAt(i2);
                            }
                        }
                        x = Integer.parseInt(xx);
                    }
                    else if (line.indexOf("y") >= 0) {
                        String yy = "";
                        for (int i2 = 0; i2 < line.length(); i2++) {
                            if ((line.charAt(i2) >= '0' && line.charAt(i2) <= '9')) {
                                yy += line.charAt(i2);
                            }
                        }
                        int y = Integer.parseInt(yy);
                        citiesX.add(x);
                        citiesY.add(y);

                        citiesNames.add(name + "4");
                    }

                } catch (IndexOutOfBoundsException | IllegalArgumentException ioobe) {
                }
            }

            // zamykamy plik
            fileReader.close();
        } catch (IOException ioe) {
        }
    }

    //  ładowanie prowinji z ascii pliku
    private void loadProvincesFromFile() {
        vProvinces = new Vector<>();
        BufferedReader reader = null;
        String line = "";
        try {
            FileReader fileReader = new FileReader(fileName);
            reader = new BufferedReader(fileReader);
            int i = 0;
            while ((line = reader.readLine()) != null) {
                // nowe współrzędne prowincji
                List<Integer> lx, ly;
                lx = new ArrayList<>();
                ly = new ArrayList<>();
                // Values must be plain integers with no spaces. An empty line, as saved for a
                // province whose points were all removed, reads as no points, and so does the y
                // line that is then missing at the end of the file.
                String[] row = line.isEmpty() ? new String[0] : line.split(",");
                for (i = 0; i < row.length; i++) {
                    lx.add(Integer.parseInt(row[i]));
                }
                line = reader.readLine();
                row = (line == null || line.isEmpty()) ? new String[0] : line.split(",");

                for (i = 0; i < row.length; i++) {
                    ly.add(Integer.parseInt(row[i]));
                }

                GeneralPath path = new GeneralPath();

                // The path takes its point count from the y line, so the x list must be at least
                // as long.
                int s = row.length;
                for (int i3 = 0; i3 < s; i3++) {
                    if (i3 == 0) path.moveTo(lx.get(i3), ly.get(i3));
                    else path.lineTo(lx.get(i3), ly.get(i3));
                }
                // dodaj prowincję
                vProvinces.add(path);
                // wraz z jego punktami
                lProvincesPointsX.add(lx);
                lProvincesPointsY.add(ly);
            }

            // Colours are assigned once all provinces are read, so there is exactly one per
            // province.
            buildProvinceColors();

            // zamykaj plik
            fileReader.close();
        } catch (IOException ioe) {
        }


        // Runs whether or not the file was read, over however many provinces were loaded.
        for (int i2 = 0; i2 < vProvinces.size(); i2++) {

            // The starting values come from the background size rather than from the first point.
            // A province with no points keeps them, so with a 4000-wide image its box runs from
            // 4000 to -4000 and its centre is 0; a province whose x values all exceed 4000 keeps
            // 4000 as its minimum.
            int lMinX = iMapEditorBackgroundWidth;
            int lMaxX = -iMapEditorBackgroundWidth;
            int lMinY = iMapEditorBackgroundHeight;
            int lMaxY = -iMapEditorBackgroundHeight;

            for (int i3 = 0; i3 < lProvincesPointsX.get(i2).size(); i3++) {
                if (lProvincesPointsX.get(i2).get(i3) < lMinX) {
                    lMinX = lProvincesPointsX.get(i2).get(i3);
                }
                if (lProvincesPointsX.get(i2).get(i3) > lMaxX) {
                    lMaxX = lProvincesPointsX.get(i2).get(i3);
                }
                if (lProvincesPointsY.get(i2).get(i3) < lMinY) {
                    lMinY = lProvincesPointsY.get(i2).get(i3);
                }
                if (lProvincesPointsY.get(i2).get(i3) > lMaxY) {
                    lMaxY = lProvincesPointsY.get(i2).get(i3);
                }
            }

            lProvincesMaxX.add(lMaxX);
            lProvincesMaxY.add(lMaxY);
            lProvincesMinX.add(lMinX);
            lProvincesMinY.add(lMinY);

            lProvincesCenterX.add((lMaxX + lMinX) / 2);
            lProvincesCenterY.add((lMaxY + lMinY) / 2);

            // Each loaded province gets a false chosen flag, so new-order mode has one flag per
            // index.
            lNewOrderOfProvinces_wasChosen.add(false);
        }
    }

    // Losowe zmiana koloru prowincji

    private void buildProvinceColors() {
        Random r = new Random();
        pathR.clear();
        pathG.clear();
        pathB.clear();
        for (int i = 0; i < vProvinces.size(); i++) {
            pathR.add(r.nextInt(255));
            pathG.add(r.nextInt(255));
            pathB.add(r.nextInt(255));
        }
    }

    /**
     * Maps keys to panning, pan step, mode switches, display toggles, undo, saving and autoPath. A
     * mode key switches its own mode on after clearing the others, or switches it off if it is
     * already on.
     */
    private void addKeyListener() {
        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent keyEvent) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.VK_W:
                        // Panning moves the map position by the pan step in map units: with step
                        // 15 at scale 2, one press moves the view 30 screen pixels.
                        iYMapPos -= iShiftXY;
                        break;
                    case KeyEvent.VK_A:
                        iXMapPos -= iShiftXY;
                        break;
                    case KeyEvent.VK_S:
                        iYMapPos += iShiftXY;
                        break;
                    case KeyEvent.VK_D:
                        iXMapPos += iShiftXY;
                        break;
                    case KeyEvent.VK_UP:
                        iYMapPos -= iShiftXY;
                        break;
                    case KeyEvent.VK_LEFT:
                        iXMapPos -= iShiftXY;
                        break;
                    case KeyEvent.VK_DOWN:
                        iYMapPos += iShiftXY;
                        break;
                    case KeyEvent.VK_RIGHT:
                        iXMapPos += iShiftXY;
                        break;

                    case KeyEvent.VK_ESCAPE:
                    case KeyEvent.VK_Q:
                        iShiftXY--;
                        break;
                    case KeyEvent.VK_SHIFT:
                    case KeyEvent.VK_E:
                        iShiftXY++;
                        break;

                    case KeyEvent.VK_J:
                        if (!bChooseProvinceMode) resetModes();
                        bChooseProvinceMode = !bChooseProvinceMode;
                        break;

                    case KeyEvent.VK_SPACE:
                        bDrawProvinces = !bDrawProvinces;
                        break;
                    case KeyEvent.VK_K:
                        iActiveProvinceID = -1;
                        break;
                    case KeyEvent.VK_M:
                        if (!bChangePointMode) resetModes();
                        bChangePointMode = !bChangePointMode;
                        break;
                    case KeyEvent.VK_N:
                        if (!bAddPointToProvinceMode) resetModes();
                        bAddPointToProvinceMode = !bAddPointToProvinceMode;
                        break;
                    case KeyEvent.VK_DELETE:
                        // Removes the point lying exactly at the mouse's current map coordinates
                        // from each province that has one, at most one point per province, and
                        // rebuilds the shapes. Unlike B mode, it uses the mouse position and not
                        // the last click.
                        for (int i = 0; i < vProvinces.size(); i++) {
                            for (int i2 = 0; i2 < lProvincesPointsX.get(i).size(); i2++) {
                                // The cast truncates, so at scale 2 a mouse at screen 301 with
                                // position 200 gives map 350.
                                if (lProvincesPointsX.get(i).get(i2) == (int) ((iMousePosX/fMapScale) + iXMapPos) && lProvincesPointsY.get(i).get(i2) == (int) ((iMousePosY/fMapScale) + iYMapPos)) {
                                    lProvincesPointsX.get(i).remove(i2);
                                    lProvincesPointsY.get(i).remove(i2);
                                    rebuildPath(i);
                                    i2 = lProvincesPointsX.get(i).size();
                                }
                            }
                        }
                        break;
                    case KeyEvent.VK_B:
                        if (!bRemovePointMode) resetModes();
                        bRemovePointMode = !bRemovePointMode;
                        break;
                    case KeyEvent.VK_BACK_SPACE:
                        // Undoes the last province chosen for the new order, if there is one.
                        if (bNewOrderOfProvinces) {
                            if (lNewOrderOfProvinces_IDs.isEmpty()) break;
                            lNewOrderOfProvinces_wasChosen.set(lNewOrderOfProvinces_IDs.get(lNewOrderOfProvinces_IDs.size() - 1), false);
                            lNewOrderOfProvinces_IDs.remove(lNewOrderOfProvinces_IDs.size() - 1);
                        } else if (currentPointsX.size() > 0) {
                            currentPointsX.remove(currentPointsX.size() - 1);
                            currentPointsY.remove(currentPointsY.size() - 1);
                            // The last click follows the outline's end, so the text box shows
                            // where the next point will connect.
                            if (currentPointsX.size() > 0) {
                                iLastPressedPosX = currentPointsX.get(currentPointsX.size() - 1);
                                iLastPressedPosY = currentPointsY.get(currentPointsY.size() - 1);
                            }
                            currentProvincePoints--;
                            rebuildCurrentProvince();
                        }
                        break;
                    case KeyEvent.VK_Z:
                        drawBG = !drawBG;
                        break;
                    case KeyEvent.VK_I: // rysowanie połączenia prowincji
                        drawNeighboring = !drawNeighboring;
                        break;
                    case KeyEvent.VK_C:
                        bDrawCities = !bDrawCities;
                        break;
                    case KeyEvent.VK_ENTER: // zapisuanie danych (map wraz z kształtem prowincji)
                        // In new-order mode, Enter writes the reordered file and leaves the
                        // in-memory order and the mode as they are.
                        if (bNewOrderOfProvinces) saveNewOrderOfProvinces();
                        else {
                            // saveProvinces also writes the outline being drawn into the data file
                            // when it has at least two points; reset() then reloads it as a normal
                            // province and clears the outline.
                            // After a failed write nothing is reloaded, so the edits stay.
                            if (saveProvinces()) reset();
                        }
                        break;
                    case KeyEvent.VK_G: // nowa kolejność prowincji
                        if (!bNewOrderOfProvinces) resetModes();
                        bNewOrderOfProvinces = !bNewOrderOfProvinces;
                        break;
                    case KeyEvent.VK_V:
                        bDrawCitiesNames = !bDrawCitiesNames;
                        break;
                    case KeyEvent.VK_O: // drawing province points opcja
                        bDrawProvincePoints = !bDrawProvincePoints;
                        break;
                    case KeyEvent.VK_L: // losowanie kolorów prowincji
                        buildProvinceColors();
                        break;
                    case KeyEvent.VK_Y://dla auto path
                        autoPath();
                        break;

                    case  KeyEvent.VK_P: bDrawArmy = !bDrawArmy; break;
                }

            }

            // pusta metoda
            public void keyReleased(KeyEvent keyEvent) {
            }

            // pusta metoda
            public void keyTyped(KeyEvent keyEvent) {
            }
        });
    }

    // obsługa kółka myszy
    private void addWheelListener() {
        // Zooms by wheel notches, where a negative rotation zooms in. Above 1, the scale is
        // truncated to a whole number and moves one step per notch, so from 3 a rotation of -1
        // gives 4. At 1 or below, it moves in 0.05 steps, and a step that takes it above 1 sets it
        // to 2. A value already below 0.1 is raised to 0.1, and that wheel event does nothing
        // more.
        addMouseWheelListener(mouseEvent -> {
            int r = mouseEvent.getWheelRotation();
            if (fMapScale > 1) {// do jedności
                fMapScale = (int) fMapScale;
                fMapScale -= r;
            } else {
                if (fMapScale < 0.1f) {// minimum
                    fMapScale = 0.1f;
                } else {
                    if (r < 0) {
                        fMapScale += 0.05f;
                        if (fMapScale > 1) fMapScale = 2;
                    } else {
                        fMapScale -= 0.05f;
                        if (fMapScale < 0.1f) fMapScale = 0.1f;
                    }
                }
            }
        });
    }

    // ruch myszą
    private void addMotionListener() {
        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent mouseEvent) {
                // Stores the position on every move. mouseDragged leaves it unchanged, so the
                // stored position stays fixed while a button is held.
                iMousePosX = mouseEvent.getX();
                iMousePosY = mouseEvent.getY();
            }

            @Override
            public void mouseDragged(MouseEvent mouseEvent) {
            }
        });
    }

    private void addMouseListener() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                // The left and right buttons are tested separately, so a press carrying both masks
                // does both things.
                int modifiers = mouseEvent.getModifiers();
                // LPM
                if ((modifiers & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {

                        // Uses the position from the last mouseMoved event rather than the event's
                        // own coordinates, converted to map units and truncated.
                        iLastPressedPosX = (int) (iXMapPos + (iMousePosX/fMapScale));
                        iLastPressedPosY = (int) (iYMapPos + (iMousePosY/fMapScale));

                        // The order of these tests decides which handler runs; with no mode on,
                        // the click extends the outline.
                        if (bChooseProvinceMode) {
                            removeProvince();
                        } else if (bNewOrderOfProvinces) {
                            setProvinceIDNewOrder();
                        } else if (bChangePointMode) {
                            changePointPosition();
                        } else if (bAddPointToProvinceMode) addPointToProvince();
                        else if (bRemovePointMode) removePoint();
                        else if (currentProvincePoints > 0) {
                            // A click on the same map point as the outline's last point is
                            // ignored, so repeated clicks do not add duplicate points.
                            if (currentPointsX.get(currentPointsX.size() - 1) != iLastPressedPosX || currentPointsY.get(currentPointsY.size() - 1) != iLastPressedPosY) {// doda punkt
                                addPointToCurrentProvince(iLastPressedPosX, iLastPressedPosY);
                            }
                        } else {// doda nowy punkt
                            addPointToCurrentProvince(iLastPressedPosX, iLastPressedPosY);
                        }
                }
                // PPM
                if ((modifiers & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                        // Pans so the clicked point becomes the view's top left corner: at scale
                        // 2, a click at screen 400 moves the view right by 200 map units. The
                        // compound assignment truncates the float sum to an int.
                        iXMapPos += iMousePosX/fMapScale;
                        iYMapPos += iMousePosY/fMapScale;
                }
            }

            // puste metody kliku
            @Override
            public void mouseReleased(MouseEvent mouseEvent) {
            }

            public void mouseClicked(MouseEvent mouseEvent) {
            }
        });
    }

    // dodawanie punktu do aktualnej prowincji
    private void addPointToCurrentProvince(int x, int y) {
        currentPointsX.add(x);
        currentPointsY.add(y);

        if (currentProvincePoints == 0) {
            currentProvince = new GeneralPath();
            // The first point's path start and bounds come from the mouse position, not from x and
            // y. The two agree for clicks, and autoPath only adds points once two already exist.
            currentProvince.moveTo((int) (iXMapPos + iMousePosX/fMapScale), (int) (iYMapPos + iMousePosY/fMapScale));

            iCurrentProvinceMinX = (int) (iXMapPos + iMousePosX/fMapScale);
            iCurrentProvinceMaxX = (int) (iXMapPos + iMousePosX/fMapScale);
            iCurrentProvinceMinY = (int) (iYMapPos + iMousePosY/fMapScale);
            iCurrentProvinceMaxY = (int) (iYMapPos + iMousePosY/fMapScale);
        } else {
            currentProvince.lineTo(x, y);
            if (iCurrentProvinceMaxX < currentPointsX.get(currentPointsX.size() - 1)) {
                iCurrentProvinceMaxX = currentPointsX.get(currentPointsX.size() - 1);
            }
            if (iCurrentProvinceMinX > currentPointsX.get(currentPointsX.size() - 1)) {
                iCurrentProvinceMinX = currentPointsX.get(currentPointsX.size() - 1);
            }
            if (iCurrentProvinceMaxY < currentPointsY.get(currentPointsY.size() - 1)) {
                iCurrentProvinceMaxY = currentPointsY.get(currentPointsY.size() - 1);
            }
            if (iCurrentProvinceMinY > currentPointsY.get(currentPointsY.size() - 1)) {
                iCurrentProvinceMinY = currentPointsY.get(currentPointsY.size() - 1);
            }
        }



        currentProvincePoints++;
    }

    // uaktualnij granice aktualnej prowincji
    private void updateCurrentProvinceCenterPoint() {
        if (currentPointsX.size() > 0) {
            iCurrentProvinceMinX = currentPointsX.get(0);
            iCurrentProvinceMaxX = currentPointsX.get(0);
            iCurrentProvinceMinY = currentPointsY.get(0);
            iCurrentProvinceMaxY = currentPointsY.get(0);

            for (int i = 1; i < currentPointsX.size(); i++) {
                if (iCurrentProvinceMaxX < currentPointsX.get(i)) {
                    iCurrentProvinceMaxX = currentPointsX.get(i);
                }
                if (iCurrentProvinceMinX > currentPointsX.get(i)) {
                    iCurrentProvinceMinX = currentPointsX.get(i);
                }
                if (iCurrentProvinceMaxY < currentPointsY.get(i)) {
                    iCurrentProvinceMaxY = currentPointsY.get(i);
                }
                if (iCurrentProvinceMinY > currentPointsY.get(i)) {
                    iCurrentProvinceMinY = currentPointsY.get(i);
                }
            }
        }
    }

    // przebuduj aktualną prowinicję
    private void rebuildCurrentProvince() {
        for (int i = 0, s = currentPointsX.size(); i < s; i++) {
            if (i == 0) {
                currentProvince = new GeneralPath();
                currentProvince.moveTo(currentPointsX.get(i), currentPointsY.get(i));
            } else {
                currentProvince.lineTo(currentPointsX.get(i), currentPointsY.get(i));
            }
        }
        updateCurrentProvinceCenterPoint();
    }

    // przemalowanie prowinicji (AKA PRZERYSOWANIE)
    private void rebuildPath(int id) {
        GeneralPath path = new GeneralPath();
        for (int i3 = 0, s = lProvincesPointsX.get(id).size(); i3 < s; i3++) {
            if (i3 == 0)
                path.moveTo(lProvincesPointsX.get(id).get(i3), lProvincesPointsY.get(id).get(i3));
            else path.lineTo(lProvincesPointsX.get(id).get(i3), lProvincesPointsY.get(id).get(i3));
        }
        vProvinces.set(id, path);
    }

    // usuwaj punkt od danej prowincji
    private void removePoint() {
        for (int i = 0; i < vProvinces.size(); i++) {
            for (int i2 = 0; i2 < lProvincesPointsX.get(i).size(); i2++) {
                if (lProvincesPointsX.get(i).get(i2) == iLastPressedPosX && lProvincesPointsY.get(i).get(i2) == iLastPressedPosY) {
                    List<Integer> l1, l2;
                    l1 = new ArrayList<>();
                    l2 = new ArrayList<>();
                    // Builds new lists without the point instead of removing it in place.
                    for (int i3 = 0; i3 < lProvincesPointsX.get(i).size(); i3++) {
                        if (i3 != i2) {
                            l1.add(lProvincesPointsX.get(i).get(i3));
                            l2.add(lProvincesPointsY.get(i).get(i3));
                        }
                    }
                    lProvincesPointsX.set(i, l1);
                    lProvincesPointsY.set(i, l2);
                    rebuildPath(i);
                }
            }
        }
    }

    // dodaj nowy punkt na prowinicje
    private void addPointToProvince() {
        for (int i = 0; i < vProvinces.size(); i++) {
            for (int i2 = 0; i2 < lProvincesPointsX.get(i).size(); i2++) {
                if (lProvincesPointsX.get(i).get(i2) == iLastPressedPosX && lProvincesPointsY.get(i).get(i2) == iLastPressedPosY) {
                    List<Integer> l1, l2;
                    l1 = new ArrayList<>();
                    l2 = new ArrayList<>();
                    for (int i3 = 0; i3 < lProvincesPointsX.get(i).size(); i3++) {
                        l1.add(lProvincesPointsX.get(i).get(i3));
                        l2.add(lProvincesPointsY.get(i).get(i3));
                        if (i3 == i2) {
                            l1.add(lProvincesPointsX.get(i).get(i3) + 1);
                            l2.add(lProvincesPointsY.get(i).get(i3));
                        }
                    }
                    lProvincesPointsX.set(i, l1);
                    lProvincesPointsY.set(i, l2);
                    rebuildPath(i);
                    // Ends the scan of this province after one insertion, so each province gains
                    // at most one point per click.
                    i2 = lProvincesPointsX.get(i).size();
                }
            }
        }
    }

    // zmiana pozycji punktu
    private void changePointPosition() {
        if (bSelectedPointsToChangePosition) {
            for (int i = 0; i < vProvinces.size(); i++) {
                for (int i2 = 0; i2 < lProvincesPointsX.get(i).size(); i2++) {
                    if (lProvincesPointsX.get(i).get(i2) == iChangePositionX && lProvincesPointsY.get(i).get(i2) == iChangePositionY) {
                        lProvincesPointsX.get(i).set(i2, iLastPressedPosX);
                        lProvincesPointsY.get(i).set(i2, iLastPressedPosY);
                        rebuildPath(i);
                    }
                }
            }
            bSelectedPointsToChangePosition = false;
        } else {
            iChangePositionX = iLastPressedPosX;
            iChangePositionY = iLastPressedPosY;
            for (int i = 0; i < vProvinces.size(); i++) {
                for (int i2 = 0; i2 < lProvincesPointsX.get(i).size(); i2++) {
                    if (lProvincesPointsX.get(i).get(i2) == iChangePositionX && lProvincesPointsY.get(i).get(i2) == iChangePositionY) {
                        bSelectedPointsToChangePosition = true;
                        // Setting i past its end and leaving the inner loop stops the search at the
                        // first hit.
                        i = vProvinces.size();
                        break;
                    }
                }
            }
        }
    }

    // ZMIANA KOLEJNOŚCI PROWINCJI
    private void setProvinceIDNewOrder() {
        for (int i = 0; i < vProvinces.size(); i++) {
            if (pathContains(iLastPressedPosX, iLastPressedPosY, i)) {
                if (!lNewOrderOfProvinces_wasChosen.get(i)) {
                    lNewOrderOfProvinces_wasChosen.set(i, true);
                    lNewOrderOfProvinces_IDs.add(i);
                }
            }
        }
    }

    // USUNIĘCIE PROWINCJI
    private void removeProvince() {
        for (int i = 0; i < vProvinces.size(); i++) {
            if (pathContains(iLastPressedPosX, iLastPressedPosY, i)) {
                vProvinces.removeElementAt(i);
                lProvincesPointsX.remove(i);
                lProvincesPointsY.remove(i);
                lProvincesCenterX.remove(i);
                lProvincesCenterY.remove(i);
                lProvincesMinX.remove(i);
                lProvincesMinY.remove(i);
                lProvincesMaxX.remove(i);
                lProvincesMaxY.remove(i);
                pathR.remove(i);
                pathG.remove(i);
                pathB.remove(i);
                lNewOrderOfProvinces_wasChosen.remove(i);
                // Once the links are ready, links to the removed province go and higher indexes
                // move down one.
                if (neighboringProvincesReadyToUse) {
                    neighboring.remove(i);
                    for (int i2 = 0; i2 < neighboring.size(); i2++) {
                        for (int i3 = neighboring.get(i2).size() - 1; i3 >= 0; i3--) {
                            // Walks from the end so that removals do not skip entries: with
                            // province 3 removed, [2, 5, 3] becomes [2, 4].
                            if (neighboring.get(i2).get(i3) == i) neighboring.get(i2).remove(i3);
                            else if (neighboring.get(i2).get(i3) > i) neighboring.get(i2).set(i3, neighboring.get(i2).get(i3) - 1);
                        }
                    }
                }
                // Stops after one removal, because the remaining indexes have shifted.
                i = vProvinces.size();
            }
        }
    }

    // sprawdza prowincję czy zawiera daną pozycję
    private boolean pathContains(int x, int y, int id) {
        boolean result = false;
        for (int i = 0, j = lProvincesPointsX.get(id).size() - 1, s = lProvincesPointsX.get(id).size(); i < s; j = i++) {
            // The straddle test on the left means the two y values always differ, so the division
            // never divides by zero. The edge crosses the click's row at xi plus the edge's x run
            // scaled by how far the row lies from yi. That is computed in integer arithmetic and
            // truncates toward zero, so a click within one unit of a slanted edge may land on
            // either side.
            if ((lProvincesPointsY.get(id).get(i) > y) != (lProvincesPointsY.get(id).get(j) > y) && (x < (lProvincesPointsX.get(id).get(j) - lProvincesPointsX.get(id).get(i)) * (y - lProvincesPointsY.get(id).get(i)) / (lProvincesPointsY.get(id).get(j) - lProvincesPointsY.get(id).get(i)) + lProvincesPointsX.get(id).get(i))) {
                result = !result;
            }
        }
        return result;
    }

    // zapisuj prowincję
    private void saveProv() {
        BufferedWriter writer = null;
        try {
            FileWriter fileWriter = new FileWriter((currid++)+"");
            writer = new BufferedWriter(fileWriter);
            for (int i = 0, ss = currentPointsX.size(); i < ss; i++) {
                writer.write("" + currentPointsX.get(i) + ((i != ss - 1) ? "," : ""));
            }
            writer.write(";");
            for (int i = 0, ss = currentPointsY.size(); i < ss; i++) {
                writer.write("" + currentPointsY.get(i) + ((i != ss - 1) ? "," : ""));
            }
            writer.close();
            fileWriter.close();
        } catch (IOException ioe) {
            System.out.println("AoCC");
        }

    }

    // zapisuj prowincji
    private boolean saveProvinces() {

        saveProv();
        BufferedWriter writer = null;
        try {
            FileWriter fileWriter = new FileWriter(fileName);
            writer = new BufferedWriter(fileWriter);
            for (int i = 0, ss = lProvincesPointsX.size(), ss2 = 0; i < ss; i++) {
                ss2 = lProvincesPointsX.get(i).size();
                for (int i2 = 0; i2 < ss2; i2++) {
                    writer.write("" + lProvincesPointsX.get(i).get(i2) + ((i2 != ss2 - 1) ? "," : ""));
                }
                writer.newLine();
                ss2 = lProvincesPointsY.get(i).size();
                for (int i2 = 0; i2 < ss2; i2++) {
                    writer.write("" + lProvincesPointsY.get(i).get(i2) + ((i2 != ss2 - 1) ? "," : ""));
                }
                // Line breaks go only between lines, and the file does not end with one. A break
                // after the last province is written only when the outline follows, which keeps
                // the x and y lines paired.
                if (i != ss - 1) writer.newLine();
                else if (currentProvincePoints > 1) writer.newLine();

            }

            if (currentProvincePoints > 1) {
                int ss2 = currentPointsX.size();
                for (int i = 0; i < ss2; i++) {
                    writer.write("" + currentPointsX.get(i) + ((i != ss2 - 1) ? "," : ""));
                }
                writer.newLine();
                int ss3 = currentPointsY.size();
                for (int i = 0; i < ss3; i++) {
                    writer.write("" + currentPointsY.get(i) + ((i != ss3 - 1) ? "," : ""));
                }
            }

            writer.close();
            fileWriter.close();
        } catch (IOException ioe) {
            System.err.println(ioe);
            return false;
        }
        return true;
    }

    //  SAVE DATA: nowa kolejność prowincji
    private void saveNewOrderOfProvinces() {
        BufferedWriter writer = null;
        // Until every province has been chosen, the file is not opened and keeps what it held.
        if (lNewOrderOfProvinces_IDs.size() < lProvincesPointsX.size()) {
            // Reports the progress, for example 3 of 10 provinces chosen.
            System.err.println("NEWORDER: " + lNewOrderOfProvinces_IDs.size() + " of " + lProvincesPointsX.size() + " provinces chosen");
            return;
        }
        try {
            FileWriter fileWriter = new FileWriter(fileName + "NEWORDER");
            writer = new BufferedWriter(fileWriter);
            for (int i = 0, ss = lProvincesPointsX.size(), ss2 = 0; i < ss; i++) {
                // The order list is read once per stored province, which the check above allows.
                ss2 = lProvincesPointsX.get(lNewOrderOfProvinces_IDs.get(i)).size();
                for (int i2 = 0; i2 < ss2; i2++) {
                    writer.write("" + lProvincesPointsX.get(lNewOrderOfProvinces_IDs.get(i)).get(i2) + ((i2 != ss2 - 1) ? "," : ""));
                }
                writer.newLine();
                ss2 = lProvincesPointsY.get(lNewOrderOfProvinces_IDs.get(i)).size();
                for (int i2 = 0; i2 < ss2; i2++) {
                    writer.write("" + lProvincesPointsY.get(lNewOrderOfProvinces_IDs.get(i)).get(i2) + ((i2 != ss2 - 1) ? "," : ""));
                }
                if (i != ss - 1) writer.newLine();
            }
            writer.close();
            fileWriter.close();
        } catch (IOException ioe) {
            System.err.println(ioe);
        }
    }

    // auto regulacja: dokończ bieżącą prowincję wzdłuż granicy sąsiedniej prowincji
    private void autoPath() {

        // Needs at least two points in the outline being drawn. The last two are matched against a
        // consecutive pair in a stored province, which tells the walk which way to follow that
        // province's border. With fewer points it does nothing.
        if (currentPointsX.size() < 2) return;
        // Searches the stored provinces in index order for the outline's last point. In the first
        // province where the outline's previous point also matches a neighbouring point, the
        // method walks that province's points onward from the match and appends each one to the
        // outline.
        int start = 0;
        for (int i = 0, s = lProvincesPointsX.size(); i < s; i++) {
            boolean f = false;
            for (int i2 = 0, s2 = lProvincesPointsX.get(i).size(); i2 < s2; i2++) {
                if (Objects.equals(currentPointsX.get(currentPointsX.size() - 1), lProvincesPointsX.get(i).get(i2)) && Objects.equals(currentPointsY.get(currentPointsY.size() - 1), lProvincesPointsY.get(i).get(i2))) {
                    // The previous outline point equals the province's preceding point, so the
                    // outline has been running forward: with the outline ending P2, P3, the walk
                    // starts at P4.
                    if (i2 != 0 && Objects.equals(currentPointsX.get(currentPointsX.size() - 2), lProvincesPointsX.get(i).get(i2 - 1)) && Objects.equals(currentPointsY.get(currentPointsY.size() - 2), lProvincesPointsY.get(i).get(i2 - 1))) {
                        forward = true;
                        f = true;
                        start = i2+1;
                    } else if (i2 + 1 < s2 && Objects.equals(currentPointsX.get(currentPointsX.size() - 2), lProvincesPointsX.get(i).get(i2 + 1)) && Objects.equals(currentPointsY.get(currentPointsY.size() - 2), lProvincesPointsY.get(i).get(i2 + 1))) {
                        forward = false;
                        f = true;
                        start = i2-1;
                    }
                    // Only the first occurrence of the last point in this province is examined. If
                    // neither neighbour matches, f stays false and the next province is tried.
                    break;
                }
            }
            if (!f) continue;
            if (forward) {
                for(int i2=start, s2=lProvincesPointsX.get(i).size();i2<s2;i2++){
                    // regulacja: zatrzymaj na punkcie wspólnym z inną prowincją
                    for(int i3=0,s3=lProvincesPointsX.size();i3<s3;i3++){
                        if(i!=i3) {
                            for (int i4=0,s4=lProvincesPointsX.get(i3).size();i4<s4;i4++){
                                if(   Objects.equals(lProvincesPointsX.get(i3).get(i4), lProvincesPointsX.get(i).get(i2)) &&
                                      Objects.equals(lProvincesPointsY.get(i3).get(i4), lProvincesPointsY.get(i).get(i2))
                                        ){
                                    return;
                                }
                            }
                        }
                    }
                    // A point already in the outline also ends the walk, which stops it once the
                    // border loops back on itself.
                    for(int i3=0,s3=currentPointsX.size();i3<s3;i3++){
                        if(   Objects.equals(currentPointsX.get(i3), lProvincesPointsX.get(i).get(i2)) &&
                                Objects.equals(currentPointsY.get(i3), lProvincesPointsY.get(i).get(i2))
                                ){
                            return;
                        }
                    }
                    addPointToCurrentProvince(lProvincesPointsX.get(i).get(i2), lProvincesPointsY.get(i).get(i2));
                }
            } else {
                // The backward walk runs down to index 0 and does not wrap round to the end.
                for(int i2=start;i2>=0;i2--){
                    for(int i3=0,s3=lProvincesPointsX.size();i3<s3;i3++){
                        if(i!=i3) {
                            for (int i4=0,s4=lProvincesPointsX.get(i3).size();i4<s4;i4++){
                                if(   Objects.equals(lProvincesPointsX.get(i3).get(i4), lProvincesPointsX.get(i).get(i2)) &&
                                        Objects.equals(lProvincesPointsY.get(i3).get(i4), lProvincesPointsY.get(i).get(i2))
                                        ){
                                    return;
                                }
                            }
                        }
                    }
                    for(int i3=0,s3=currentPointsX.size();i3<s3;i3++){
                        if(   Objects.equals(currentPointsX.get(i3), lProvincesPointsX.get(i).get(i2)) &&
                                Objects.equals(currentPointsY.get(i3), lProvincesPointsY.get(i).get(i2))
                                ){
                            return;
                        }
                    }
                    addPointToCurrentProvince(lProvincesPointsX.get(i).get(i2), lProvincesPointsY.get(i).get(i2));
                }
            }
            // Only the first province that matched is followed.
            break;
        }
        // Reached only when the walk ran to the end of the province's list or no province matched;
        // the early returns skip it, and addPointToCurrentProvince has already updated the path
        // and bounds for each added point.
        rebuildCurrentProvince();
    }

    // eksportowanie mapy na kod
    private void exportData() {

        for (int i = 0; i < lProvincesPointsX.size(); i++) {
            // The add calls come first, one per province in index order.
            System.out.println("nProvinces.add(get" + i + "());");
        }

        for (int i = 0; i < lProvincesPointsX.size(); i++) {
            System.out.println("\tprivate final Province get" + i + "() {");
            // sea acces
            System.out.println("\t\treturn new Province(" + i + ", " + ((i > iEndOfLandProvinces) ? -2 : ((seaAcces(i)) ? 0 : -1)) + ", get" + i + "X(), get" + i + "Y(), getPB" + i + "(), new short[]{" + getNeighboring(i) + "}, new short[]{" + getNeighSea(i) + "});");
            System.out.println("\t}\n");
        }
        System.out.println("\t// -------------------------------------------------\n");
        for (int i = 0; i < lProvincesPointsX.size(); i++) {
            System.out.println("\tprivate final Province_Border[] getPB" + i + "() {");
            boolean firstProvince = true;
            // szukanie wszytstkich granic szukanej prowincji
            for (int i2 = i + 1; i2 < lProvincesPointsX.size(); i2++) {
                boolean fAdd = false;
                for (int i3 = 0; i3 < lProvincesPointsX.get(i).size(); i3++) {
                    for (int i4 = 0; i4 < lProvincesPointsX.get(i2).size(); i4++) {
                        // Stops at the first shared point; this pass only decides whether the pair
                        // has a border at all.
                        if (lProvincesPointsX.get(i).get(i3).equals(lProvincesPointsX.get(i2).get(i4)) && lProvincesPointsY.get(i).get(i3).equals(lProvincesPointsY.get(i2).get(i4))) {
                            fAdd = true;
                            i3 = lProvincesPointsX.get(i).size();
                            if (firstProvince) System.out.print("\t\treturn new Province_Border[]{");
                            firstProvince = false;
                            break;
                        }
                    }
                }
                // Collects the shared run of points into l1 and l2. Which list is walked depends
                // on whether the last point of province i lies on i2 (f) and whether the last
                // point of i2 lies on i (f2), because a run that touches the end of a list has to
                // be read across that end.
                if (fAdd) {
                    List<Integer> l1, l2;
                    l1 = new ArrayList<>();
                    l2 = new ArrayList<>();
                    boolean f = false;
                    for (int i3 = 0; i3 < lProvincesPointsX.get(i2).size(); i3++) {
                        // sprawdź czy koniec jest granicza z nową prowincją
                        if (lProvincesPointsX.get(i).get(lProvincesPointsX.get(i).size() - 1).equals(lProvincesPointsX.get(i2).get(i3)) && lProvincesPointsY.get(i).get(lProvincesPointsY.get(i).size() - 1).equals(lProvincesPointsY.get(i2).get(i3))) {
                            f = true;
                        }
                    }
                    if (f) {
                        boolean f2 = false;
                        for (int i3 = 0; i3 < lProvincesPointsX.get(i).size(); i3++) {
                            // sprawdź czy koniec nowej prowincji granicza z daną
                            if (lProvincesPointsX.get(i2).get(lProvincesPointsX.get(i2).size() - 1).equals(lProvincesPointsX.get(i).get(i3)) && lProvincesPointsY.get(i2).get(lProvincesPointsY.get(i2).size() - 1).equals(lProvincesPointsY.get(i).get(i3))) {
                                f2 = true;
                            }
                        }
                        if (f2) {
                            // szukaj od końca pierwszego punktu spoza granicy
                            int i3 = lProvincesPointsX.get(i).size() - 1;
                            while (i3 >= 0) {
                                boolean shared = false;
                                for (int i4 = 0; i4 < lProvincesPointsX.get(i2).size(); i4++) {
                                    if (lProvincesPointsX.get(i).get(i3).equals(lProvincesPointsX.get(i2).get(i4)) && lProvincesPointsY.get(i).get(i3).equals(lProvincesPointsY.get(i2).get(i4))) {
                                        shared = true;
                                        break;
                                    }
                                }
                                if (shared) {
                                    i3--;
                                    continue;
                                }
                                for (; i3 < lProvincesPointsX.get(i).size() - 1; i3++) {
                                    l1.add(lProvincesPointsX.get(i).get(i3));
                                    l2.add(lProvincesPointsY.get(i).get(i3));
                                }
                                break;
                            }
                            // Adds i's points from the start of its list while they lie on i2,
                            // stopping at the first point that does not.
                            for (int i4 = 0; i4 < lProvincesPointsX.get(i).size(); i4++) {
                                // szukaj następnego punktu granicznego.
                                boolean deleteOperations = true;
                                for (int i5 = 0; i5 < lProvincesPointsX.get(i2).size(); i5++) {
                                    if (lProvincesPointsX.get(i).get(i4).equals(lProvincesPointsX.get(i2).get(i5)) && lProvincesPointsY.get(i).get(i4).equals(lProvincesPointsY.get(i2).get(i5))) {
                                        i5 = lProvincesPointsX.get(i2).size();
                                        deleteOperations = false;
                                    }
                                }
                                // Setting i4 past the end ends the loop at the first unshared
                                // point.
                                if (deleteOperations) i4 = lProvincesPointsX.get(i).size();
                                else {
                                    l1.add(lProvincesPointsX.get(i).get(i4));
                                    l2.add(lProvincesPointsY.get(i).get(i4));
                                }
                            }

                        } else {
                            // Only i's last point is shared: i2's points are read backwards from
                            // its end, skipping points until the first one on i, then taking
                            // points while they stay on i.
                            boolean fStart = false;
                            for (int i3 = lProvincesPointsX.get(i2).size() - 1; i3 >= 0; i3--) {
                                boolean abort = true;
                                if (fStart) {
                                    // szukaj dalszej granicy dla nowej prowincji
                                    for (int i4 = 0; i4 < lProvincesPointsX.get(i).size(); i4++) {
                                        if (lProvincesPointsX.get(i2).get(i3).equals(lProvincesPointsX.get(i).get(i4)) && lProvincesPointsY.get(i2).get(i3).equals(lProvincesPointsY.get(i).get(i4))) {
                                            abort = false;
                                            i4 = lProvincesPointsX.get(i).size();
                                            l1.add(lProvincesPointsX.get(i2).get(i3));
                                            l2.add(lProvincesPointsY.get(i2).get(i3));
                                        }
                                    }
                                    // The first unshared point after the run ends the walk.
                                    if (abort) i3 = -1;
                                } else {
                                    // szukaj 1 punktu granicznego dla nowej prowincji
                                    for (int i4 = 0; i4 < lProvincesPointsX.get(i).size(); i4++) {
                                        if (lProvincesPointsX.get(i2).get(i3).equals(lProvincesPointsX.get(i).get(i4)) && lProvincesPointsY.get(i2).get(i3).equals(lProvincesPointsY.get(i).get(i4))) {
                                            fStart = true;
                                            i4 = lProvincesPointsX.get(i).size();
                                            l1.add(lProvincesPointsX.get(i2).get(i3));
                                            l2.add(lProvincesPointsY.get(i2).get(i3));
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // szukaj 1 punktu
                        boolean fStart = false;
                        // Neither last point case applies: i's points are read backwards from its
                        // end, skipping unshared ones until the first shared point, then taking
                        // points while they stay shared. For i = A, B, C, D with only B and C on
                        // i2, D is skipped, C and B are taken and A stops the run, giving C, B.
                        for (int i3 = lProvincesPointsX.get(i).size() - 1; i3 >= 0; i3--) {
                            boolean abort = true;
                            if (fStart) {
                                // szukaj dalszej granicy
                                for (int i4 = 0; i4 < lProvincesPointsX.get(i2).size(); i4++) {
                                    if (lProvincesPointsX.get(i).get(i3).equals(lProvincesPointsX.get(i2).get(i4)) && lProvincesPointsY.get(i).get(i3).equals(lProvincesPointsY.get(i2).get(i4))) {
                                        abort = false;
                                        i4 = lProvincesPointsX.get(i2).size();
                                        l1.add(lProvincesPointsX.get(i).get(i3));
                                        l2.add(lProvincesPointsY.get(i).get(i3));
                                    }
                                }
                                if (abort) i3 = -1;
                            } else {
                                // szukaj 1 punktu granicy
                                for (int i4 = 0; i4 < lProvincesPointsX.get(i2).size(); i4++) {
                                    if (lProvincesPointsX.get(i).get(i3).equals(lProvincesPointsX.get(i2).get(i4)) && lProvincesPointsY.get(i).get(i3).equals(lProvincesPointsY.get(i2).get(i4))) {
                                        fStart = true;
                                        i4 = lProvincesPointsX.get(i2).size();
                                        l1.add(lProvincesPointsX.get(i).get(i3));
                                        l2.add(lProvincesPointsY.get(i).get(i3));
                                    }
                                }
                            }
                        }

                    }

                    // Printed as a constructor call with the neighbour's index and the x and y
                    // arrays. Trailing commas are legal in Java array initialisers, so no item
                    // needs special handling.
                    System.out.print("\n\t\t\t\tnew Province_Border(" + i2 + ", ");
                    System.out.print("new short[] {");
                    for (int i3 = 0, s = l1.size(); i3 < s; i3++) {
                        System.out.print("" + l1.get(i3) + ",");
                    }
                    System.out.print("},");

                    System.out.print("new short[] {");
                    for (int i3 = 0, s = l2.size(); i3 < s; i3++) {
                        System.out.print("" + l2.get(i3) + ",");
                    }
                    System.out.print("}");

                    System.out.print("),");
                }
            }
            // A province with no border to a higher index returns null.
            if (firstProvince) System.out.print("\t\treturn null;");
            else System.out.print("};");
            System.out.println("\n\t}");
        }

        System.out.println("\t// -------------------------------------------------\n");

        // Coordinate arrays are printed as short literals, one method each for x and y.
        for (int i = 0; i < lProvincesPointsX.size(); i++) {
            System.out.println("\tprivate final short[] get" + i + "X() {");
            System.out.print("\t\treturn new short[]{");
            for (int i2 = 0; i2 < lProvincesPointsX.get(i).size(); i2++) {
                System.out.print("" + lProvincesPointsX.get(i).get(i2) + ",");
            }
            System.out.println("};");
            System.out.println("\t}");

            System.out.println("\tprivate final short[] get" + i + "Y() {");
            System.out.print("\t\treturn new short[]{");
            for (int i2 = 0; i2 < lProvincesPointsY.get(i).size(); i2++) {
                System.out.print("" + lProvincesPointsY.get(i).get(i2) + ",");
            }
            System.out.println("};");
            System.out.println("\t}");
        }
    }

    /**
     * Returns the neighbour indexes of a province as comma-separated text for the export. An entry
     * is dropped when the same value appears later, so the last copy stays: [4, 2, 4] gives "2, 4,
     * " with its trailing separator.
     */
    String getNeighboring(int id) {
        String result = "";

        for (int i = 0; i < neighboring.get(id).size(); i++) {
            boolean f = true;
            for (int i2 = i + 1; i2 < neighboring.get(id).size(); i2++) {
                if (neighboring.get(id).get(i2).intValue() == neighboring.get(id).get(i).intValue()) {
                    f = false;
                }
            }
            // Drops sea neighbours for land provinces; a sea province keeps all of its neighbours.
            if (neighboring.get(id).get(i) > iEndOfLandProvinces && id < iEndOfLandProvinces + 1) {
                f = false;
            }
            if (f) result += "" + neighboring.get(id).get(i) + ", ";
        }
        return result;
    }

    /**
     * Returns only the sea neighbours of a land province, with repeats dropped the same way; a sea
     * province gets an empty string.
     */
    private String getNeighSea(int id) {
        String result = "";

        if (id > iEndOfLandProvinces) return "";

        for (int i = 0; i < neighboring.get(id).size(); i++) {
            boolean f = true;
            for (int i2 = i + 1; i2 < neighboring.get(id).size(); i2++) {
                if (neighboring.get(id).get(i2).intValue() == neighboring.get(id).get(i).intValue()) {
                    f = false;
                }
                if (neighboring.get(id).get(i) < iEndOfLandProvinces + 1) {
                    f = false;
                }
            }
            if (neighboring.get(id).get(i) < iEndOfLandProvinces + 1) {
                f = false;
            }
            if (f) result += "" + neighboring.get(id).get(i) + ", ";
        }
        return result;
    }

    /**
     * True when any neighbour index lies above iEndOfLandProvinces.
     */
    boolean seaAcces(int id) {

        for (int i = 0; i < neighboring.get(id).size(); i++) {
            for (int i2 = 0; i2 <= i; i2++) {
                if (neighboring.get(id).get(i) > iEndOfLandProvinces) return true;
            }

        }
        return false;
    }

    // PĘTLA POLEGA PRZEMALOWANIA
    @Override
    public void run() {
        while (bRunning) {
            gameThreadRender();
            paintScreen();
        }
    }

    // funkcja rysowania
    private void paintScreen() {
        try {
            Graphics g = getGraphics();
            if (baseImage != null && g != null) {
                g.drawImage(baseImage, 0, 0, null);
            }
            Toolkit.getDefaultToolkit().sync();
            g.dispose();
        } catch (Exception e) {
            System.err.println(e);
        }
        requestFocusInWindow();
    }

    // rozpoczęcie gry
    private void StartGame() {
        if (this.gameThread == null || !bRunning) {
            bRunning = true;
            this.gameThread = new Thread(this);
            this.gameThread.start();
        }
    }

    // operacja rysowania
    private void gameThreadRender() {

        // Resizing the panel to 1280 by 720 makes both sizes differ, so the next frame builds a
        // 1280 by 720 buffer.
        if ((this.baseImage == null)  ||( GWIDTH!=getWidth()   ||  GHEIGHT!=getHeight())) {
            if (getWidth() > 0 && getHeight() > 0) {
                GWIDTH= getWidth(); GHEIGHT=getHeight();
            }
            // inicjalizacja
            this.baseImage = createImage(GWIDTH, GHEIGHT);
            if (this.baseImage == null) {
                return;
            } else {
                this.baseGraphic = baseImage.getGraphics();
            }
        }

        // background
        this.baseGraphic.setColor(Color.WHITE);
        this.baseGraphic.fillRect(0, 0, GWIDTH, GHEIGHT);
        draw(this.baseGraphic);
    }

    // zatrzymanie wątku
    public void StopGame() {
        // Only clears the flag; the render loop sees it and exits after finishing its current
        // frame.
        if (bRunning) {
            bRunning = false;
        }
    }

    //dodawanie notyfikacji
    public void addNotify() {
        super.addNotify();
        StartGame();
    }

    // funkcja czytająca plik obrazowy
    public BufferedImage readImage(String imagePath) {
        try {
            return ImageIO.read(new File(imagePath));
        } catch (IOException e) {
        }
        return null;
    }

    // wielowątkowe ustalanie sąsiostwa prowincji
    private class NeighboringProvincesThread extends Thread {
        public void run() {
            try {
                for (int i = 0, s = lProvincesPointsX.size(); i < s; i++) {
                    List<Integer> l = new ArrayList<>();
                    for (int i2 = 0, s2 = lProvincesPointsX.get(i).size(); i2 < s2; i2++) {
                        for (int i3 = 0, s3 = lProvincesPointsX.size(); i3 < s3; i3++) {
                            if (i3 != i) {
                                for (int i4 = 0, s4 = lProvincesPointsX.get(i3).size(); i4 < s4; i4++) {
                                    int x1 = lProvincesPointsX.get(i).get(i2);
                                    int x2 = lProvincesPointsX.get(i3).get(i4);
                                    if ((x1 == x2 || x1 + iMapEditorBackgroundWidth == x2 || x1 == x2 + iMapEditorBackgroundWidth) && lProvincesPointsY.get(i).get(i2).intValue() == lProvincesPointsY.get(i3).get(i4).intValue()) {
                                        l.add(i3);
                                        // Setting i3 past its end and breaking leaves both loops,
                                        // so each point adds at most one neighbour.
                                        i3 = s3;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // A thread that reset() has replaced stops here and adds nothing.
                    if (_NeighboringProvincesThread != this) return;
                    // dodać nowe sąsiostwo
                    neighboring.add(l);
                }
                // sąsiostwo prowincji gotowe do użytku
                if (_NeighboringProvincesThread != this) return;
                // Set only after every list has been added, so readers that check this flag never
                // see a partial set.
                neighboringProvincesReadyToUse = true;
                // Export runs on this thread, after the flag is set.
                if (export) exportData();
            } catch (IndexOutOfBoundsException ioobe) {
            }
        }
    }
}
