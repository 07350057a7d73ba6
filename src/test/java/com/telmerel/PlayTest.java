package com.telmerel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.icon.Boards;
import app.icon.MazeGame;

import java.lang.reflect.Field;
import java.util.*;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import maze.Cell;
import maze.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Playing a level from MainActivity by touches and keys. Directions: right 1, down 2, left 3,
 * up 4. Walks are planned on the random maze; gauges, tiles and scrolling are read from the frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    private static final int[] ARROWS = {0, R.id.b_right_jobb, R.id.b_right_le, R.id.b_right_bal, R.id.b_right_fel};
    private static final int[] KEYS = {0, 22, 20, 21, 19}; // KEYCODE_DPAD_RIGHT, _DOWN, _LEFT, _UP
    private static final int COIN = 1, GEM = 2, EXIT = 3, TRAP_SET = 4, TRAP = 5;

    /** The ghosts quiet() took off the board. */
    private List<Sprite> spare;

    @Before
    public void registerSounds() {
        for (int id : new int[]{R.raw.grab_trap, R.raw.set_trap, R.raw.snap_trap, R.raw.onexit}) {
            DataSource sound = DataSource.toDataSource("android.resource://com.telmerel/" + id);
            ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
    }

    @Test
    public void startBuildsAMazeOfTheChosenSizeWithPlayerGhostsAndHud() {
        MainActivity a = start(0, 1);
        Player.ticks(1);
        MazeGame b = board(a);
        Sprite p = b.player;
        assertTrue(shown(a, R.id.b_right_fel));
        assertEquals(11, b.tiles.size());
        b.tiles.forEach(row -> assertEquals(10, row.size()));
        assertEquals("on the start cell", 1, cell(b, p.getColumn(), p.getRow()).getId());
        assertEquals(110 / 30, ghosts(a).size());
        ghosts(a).forEach(g -> assertTrue(away(g, p)));
        assertEquals("000110", text(a, R.id.b_right_score));
        assertEquals(0, coinGauge(a));
        assertEquals(a.stripeIcons.size() - 1, healthGauge(a));
        assertCounterClearOfCoinGauge(a, R.id.b_right_score, 10);
        Player.playLeftHanded(a);
        Player.ticks(1);
        assertCounterClearOfCoinGauge(a, R.id.b_left_score, a.displayMetrics.widthPixels - (a.slotFrames.get(0).totalWidth + 10));
    }

    @Test
    public void eachCellsTileShowsWallsExactlyOnTheSidesThePlayerCannotCross() {
        MainActivity a = start(0, 0);
        Bitmap wall = a.unvisitedWallRenderer.bitmap;
        int t = a.boardWidth;
        for (List<Cell> row : board(a).tiles) {
            for (Cell cell : row) {
                Bitmap tile = a.unvisitedTiles.get(cell.getImageIndex()).renderedBitmap;
                for (int d = 1; d <= 4; d++) {
                    boolean band = true; // the wall's pixels 3 px inside side d, along its middle half
                    for (int along = t / 4; along < 3 * t / 4; along++) {
                        int x = d == 1 ? t - 3 : d == 3 ? 2 : along, y = d == 2 ? t - 3 : d == 4 ? 2 : along;
                        band &= tile.getPixel(x, y) == wall.getPixel(x, y);
                    }
                    assertEquals("wall drawn on side " + d, !cell.getPassableDirections().contains(d), band);
                }
            }
        }
    }

    @Test
    public void arrowsAndKeysMoveThePlayerAndTheViewScrolls() {
        MainActivity a = quiet(start(0, 0));
        MazeGame b = board(a);
        Sprite p = b.player;
        int tick = 8 * a.scale, walked = 4 * tick;
        for (int odd = 1; odd >= 0; odd--) { // along a row (codes 1, 3), then along a column (2, 4)
            int axis = odd;
            walk(a, route(b, (c, r) -> cell(b, c, r).getPassableDirections().stream().anyMatch(s -> s % 2 == axis)));
            List<Integer> sides = cell(b, p.getColumn(), p.getRow()).getPassableDirections();
            int d = sides.stream().filter(s -> s % 2 == axis).findFirst().get();
            int x = p.getPixelX(), y = p.getPixelY();
            Player.ticks(2);
            Bitmap before = a.gameCanvas.bitmap.copy(Bitmap.Config.ARGB_8888, false);

            // Held until half a cell is walked, released short of the threshold: the player stops there.
            int[] seen = {0, 0}; // walked so far, walked in the last tick
            Player.holdUntil(a, ARROWS[d], () -> {
                seen[1] = moved(p, x, y) - seen[0];
                seen[0] += seen[1];
                return seen[0] >= walked;
            });
            assertEquals("one tick's walk", tick, seen[1]);
            Player.ticks(2);
            assertEquals(pos(x + walked * dx(d), y + walked * dy(d)), pos(p));
            assertTrue("maze image moved with the player", shifted(a, before, walked * dx(d), walked * dy(d)));

            // The bound key held past the threshold: on release the step is finished.
            Player.key(a, KeyEvent.ACTION_DOWN, KEYS[d]);
            Player.ticks(3);
            Player.key(a, KeyEvent.ACTION_UP, KEYS[d]);
            Player.ticks(3);
            assertEquals(pos(x + a.boardWidth * dx(d), y + a.boardWidth * dy(d)), pos(p));
        }
        assertFalse("no coins, no paint", cell(b, p.getColumn(), p.getRow()).isVisited());
        assertEquals("000100", text(a, R.id.b_right_score));
    }

    @Test
    public void anArrowReleasedOnTheNextCellStopsThereInEachDirection() {
        MainActivity a = quiet(start(0, 0));
        MazeGame b = board(a);
        Sprite p = b.player;
        for (int d = 1; d <= 4; d++) {
            int s = d; // from a cell with two open steps along d, so that a step too many would show
            walk(a, route(b, (c, r) -> cell(b, c, r).getPassableDirections().contains(s)
                    && cell(b, c + dx(s), r + dy(s)).getPassableDirections().contains(s)));
            int x = p.getPixelX() + a.boardWidth * dx(d), y = p.getPixelY() + a.boardWidth * dy(d);
            Player.holdUntil(a, ARROWS[d], () -> moved(p, x, y) == 0);
            Player.ticks(3);
            assertEquals("released going " + d, pos(x, y), pos(p));
        }
    }

    @Test
    public void wallsMazeEdgeAndTurningMidStepStopThePlayer() {
        MainActivity a = quiet(start(0, 0));
        MazeGame b = board(a);
        Sprite p = b.player;
        // Part way into a step neither perpendicular arrow moves the player.
        int d = open(a);
        Player.hold(a, ARROWS[d], 2);
        pushAgainst(a, dx(d) != 0 ? 4 : 1);
        pushAgainst(a, dx(d) != 0 ? 2 : 3);
        step(a, d);
        assertEquals(0, p.getOffsetX() | p.getOffsetY());
        // For each side: the nearest cell walled there, then the nearest cell on the maze edge there.
        for (int side = 1; side <= 4; side++) {
            int s = side;
            walk(a, route(b, (c, r) -> cell(b, c, r).getNeighborDirections().contains(s)
                    && !cell(b, c, r).getPassableDirections().contains(s)));
            pushAgainst(a, side);
            walk(a, route(b, (c, r) -> !cell(b, c, r).getNeighborDirections().contains(s)));
            pushAgainst(a, side);
        }
    }

    @Test
    public void trapSetGivesTrapsLabelsButtonToastAndSound() {
        MainActivity a = quiet(start(3, 0));
        assertFalse(shown(a, R.id.b_right_set_trap));
        assertFalse(started(a.grabTrapPlayer));
        pickTrapSet(a);
        assertEquals(13 * 10 / 10, board(a).trapCount);
        assertTrue(shown(a, R.id.b_right_traps_felirat));
        assertEquals("YOU HAVE 13 TRAPS", text(a, R.id.b_right_traps_felirat));
        assertTrue(shown(a, R.id.b_right_set_trap));
        assertEquals("set traps to catch ghosts", ShadowToast.getTextOfLatestToast());
        assertTrue(started(a.grabTrapPlayer));
        assertTrue(items(a).stream().noneMatch(s -> s.getType() == TRAP_SET));
        assertMirroredTileIcon(a, a.floorGrid.bitmap, 24, 35);
    }

    @Test
    public void setTrapButtonAndKeyPlaceTrapsOnCellsWithoutItems() {
        MainActivity a = quiet(start(3, 0));
        pickTrapSet(a);
        Sprite p = board(a).player;
        Player.tap(a, R.id.b_right_set_trap);
        assertNotNull(at(a, TRAP, p.getColumn(), p.getRow()));
        assertEquals(12, board(a).trapCount);
        assertEquals("YOU HAVE 12 TRAPS", text(a, R.id.b_right_traps_felirat));
        assertTrue(started(a.setTrapPlayer));

        // The cell holds an item now: a second press does nothing, not even the sound.
        a.setTrapPlayer.pause();
        Player.tap(a, R.id.b_right_set_trap);
        assertEquals(12, board(a).trapCount);
        assertEquals(1, items(a).stream().filter(s -> s.getType() == TRAP).count());
        assertFalse(started(a.setTrapPlayer));

        step(a, open(a));
        Player.key(a, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
        Player.key(a, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE);
        Player.ticks(1);
        assertNotNull(at(a, TRAP, p.getColumn(), p.getRow()));
        assertEquals("YOU HAVE 11 TRAPS", text(a, R.id.b_right_traps_felirat));
        assertTrue(started(a.setTrapPlayer));
        assertMirroredTileIcon(a, a.backgroundGrid.bitmap, 16, 36);
    }

    /** The item's image is one tile, with a gray arrow at (x, y) x scale and its mirror on the right. */
    private static void assertMirroredTileIcon(MainActivity a, Bitmap icon, int x, int y) {
        assertEquals(a.boardWidth, icon.getWidth());
        assertEquals(Color.GRAY, icon.getPixel(x * a.scale, y * a.scale));
        assertEquals(Color.GRAY, icon.getPixel(a.boardWidth - x * a.scale, y * a.scale));
    }

    @Test
    public void pausingReleasesTheSoundsAndResumingMakesThemAgain() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MediaPlayer grab = app.get().grabTrapPlayer;
        app.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(grab).getState());
        app.resume();
        assertNotNull(app.get().grabTrapPlayer);
        assertNotSame(grab, app.get().grabTrapPlayer);
    }

    @Test
    public void ghostsCaughtInTrapsDropCoinOrGemAndRespawnAwayWithSnapSound() {
        MainActivity a = quiet(start(0, 0));
        pickTrapSet(a);
        MazeGame b = board(a);
        Sprite p = b.player;
        int ac = p.getColumn(), ar = p.getRow();
        List<Integer> there = route(b, (c, r) -> Math.abs(c - ac) + Math.abs(r - ar) == 2);
        Player.tap(a, R.id.b_right_set_trap);
        step(a, there.get(0));
        int bc = p.getColumn(), br = p.getRow();
        Player.tap(a, R.id.b_right_set_trap);
        step(a, there.get(1));

        // Luck: a ghost of the first colour on trap A, one of the second colour on trap B.
        Sprite first = spare.get(0), second = spare.get(1);
        first.setValue(a.defaultColorIndex);
        first.setPosition(ac, ar, 0, 0);
        second.setValue(a.secondaryColorIndex);
        second.setPosition(bc, br, 0, 0);
        ghosts(a).addAll(List.of(first, second));
        assertFalse(started(a.snapTrapPlayer));
        Player.ticks(1);

        assertEquals(25, at(a, COIN, ac, ar).getValue());
        assertEquals(200, at(a, GEM, bc, br).getValue());
        assertTrue(items(a).stream().noneMatch(s -> s.getType() == TRAP));
        assertEquals(2, ghosts(a).size());
        for (Sprite g : ghosts(a)) {
            assertTrue("replaced", g != first && g != second);
            assertTrue("spawned away from the player", away(g, p));
        }
        assertTrue(started(a.snapTrapPlayer));
    }

    @Test
    public void ghostsOnlyEverMoveThroughOpenSides() {
        MainActivity a = start(0, 0);
        MazeGame b = board(a);
        Map<Sprite, int[]> last = new IdentityHashMap<>();
        int moves = 0;
        for (int t = 0; t < 640; t++) {
            b.player.setHealth(150);
            Player.ticks(1);
            for (Sprite g : ghosts(a)) {
                int[] was = last.put(g, new int[]{g.getColumn(), g.getRow()});
                if (was != null && (was[0] != g.getColumn() || was[1] != g.getRow())) {
                    moves++;
                    int x = g.getColumn() - was[0], y = g.getRow() - was[1];
                    assertTrue("through an open side", Math.abs(x) + Math.abs(y) == 1
                            && cell(b, was[0], was[1]).getPassableDirections()
                                    .contains(x == 1 ? 1 : y == 1 ? 2 : x == -1 ? 3 : 4));
                }
            }
        }
        assertTrue("ghosts kept walking: " + moves, moves > 100);
    }

    @Test
    public void coinsFillGaugeUpTo20AndGemsHealthUpTo150KeepingTheRest() {
        MainActivity a = quiet(start(0, 0));
        Sprite p = board(a).player;
        p.setHealth(100);
        Sprite coin = drop(a, COIN, 25), gem = drop(a, GEM, 200);
        Player.ticks(2);
        assertEquals(20, p.getValue());
        assertEquals(5, coin.getValue());
        assertTrue(items(a).contains(coin));
        assertEquals(150, p.getHealth());
        assertEquals(150, gem.getValue());
        assertEquals(a.slotFrames.size() - 1, coinGauge(a));
        assertEquals(a.stripeIcons.size() - 1, healthGauge(a));
        // Gauge frame k lights k x lineSpacingY one-pixel rows of the plus, from the bottom up;
        // antialiasing spreads the lit lines over one row more.
        for (int k = 0; k < a.stripeIcons.size(); k++) {
            Bitmap gauge = a.stripeIcons.get(k).bitmap;
            int x = gauge.getWidth() / 2;
            long lit = IntStream.range(0, gauge.getHeight()).filter(y -> Color.red(gauge.getPixel(x, y)) > 0).count();
            assertEquals("frame " + k, k == 0 ? 0 : k * a.lineSpacingY + 1, lit);
        }
    }

    @Test
    public void walkingOntoUnpaintedCellsWithCoinsPaintsThem() {
        MainActivity a = quiet(start(0, 0));
        MazeGame b = board(a);
        Sprite p = b.player;
        Sprite coin = drop(a, COIN, 20);
        Player.ticks(1);
        assertFalse("taken whole, gone", items(a).contains(coin));
        int d = open(a);
        step(a, d);
        Player.ticks(1);
        Cell painted = cell(b, p.getColumn(), p.getRow());
        assertTrue(painted.isVisited());
        assertEquals(19, p.getValue());
        assertEquals("000099", text(a, R.id.b_right_score));
        assertEquals(19 * 64 / 20 / 8, coinGauge(a));
        assertTrue(underPlayer(a, a.visitedTiles.get(painted.getImageIndex()).renderedBitmap));
        assertFalse(underPlayer(a, a.unvisitedTiles.get(painted.getImageIndex()).renderedBitmap));

        step(a, opposite(d));
        step(a, d);
        assertEquals("a painted cell costs nothing", 18, p.getValue());
        assertEquals("000098", text(a, R.id.b_right_score));
    }

    @Test
    public void allPaintedShowsExitThenIntermissionThenALevelWithOneGhostMore() throws Exception {
        MainActivity a = quiet(start(0, 0));
        Field interstitialAd = MainActivity.class.getDeclaredField("interstitialAd");
        interstitialAd.setAccessible(true);
        Object shown = interstitialAd.get(a);
        MazeGame first = board(a);
        assertFalse(started(a.exitPlayer));
        paintLastCell(a);
        assertEquals("go to the exit", ShadowToast.getTextOfLatestToast());
        assertTrue(started(a.exitPlayer));
        assertEquals(1, items(a).size());
        Sprite exit = items(a).get(0);
        assertEquals(EXIT, exit.getType());
        assertTrue(away(exit, first.player));

        touch(a, exit);
        intermission(a, R.id.b_play_next_level);
        assertNotNull("a fresh ad loaded after the shown one", interstitialAd.get(a));
        assertNotSame(shown, interstitialAd.get(a));
        // Held over five ticks, the press builds one level.
        Player.hold(a, R.id.b_play_next_level, 5);
        assertEquals(first.enemyCount + 1, ghosts(a).size());
        assertTrue(shown(a, R.id.b_right_fel));
        assertEquals("000100", text(a, R.id.b_right_score));

        // A second level end within 15 minutes goes straight to the next-level screen.
        quiet(a);
        paintLastCell(a);
        touch(a, items(a).get(0));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(shown(a, R.id.b_play_next_level));
    }

    @Test
    public void ghostHitsLowerHealthAndGaugeAndAtZeroGameOverLeadsToMainMenu() {
        MainActivity a = quiet(start(0, 0));
        Sprite p = board(a).player, ghost = spare.get(0);
        ghosts(a).add(ghost);
        for (int t = 1; !a.gameOverView.isShown(); t++) {
            assertTrue("health runs out", t < 300);
            ghost.setPosition(p.getColumn(), p.getRow(), 0, 0);
            Player.ticks(1);
            if (t == 10) {
                assertTrue(p.getHealth() < 150);
                assertEquals(a.stripeIcons.size() - 2, healthGauge(a));
            }
        }
        assertEquals(0, p.getHealth());
        assertFalse(shown(a, R.id.b_right_fel));
        assertFalse(shown(a, R.id.b_main_gameover));
        Player.ticks(1);
        intermission(a, R.id.b_main_gameover);
        Player.tap(a, R.id.b_main_gameover);
        assertTrue(shown(a, R.id.b_start));
        assertFalse(a.gameOverView.isShown());
    }

    /** Launch, accept the privacy terms, widen and heighten the maze by the given presses, start. */
    private static MainActivity start(int wider, int taller) {
        MainActivity a = Player.launch();
        a.findViewById(R.id.b_privacy_accept).performClick();
        for (int i = 0; i < wider + taller; i++) {
            Player.tap(a, i < wider ? R.id.b_mazesize_width_up : R.id.b_mazesize_height_up);
        }
        Player.tap(a, R.id.b_start);
        return a;
    }

    /** Takes the ghosts (kept in spare; each placed away from the player) and the items off the board. */
    private MainActivity quiet(MainActivity a) {
        ghosts(a).forEach(g -> assertTrue("ghost placed away from the player", away(g, board(a).player)));
        spare = new ArrayList<>(ghosts(a));
        ghosts(a).clear();
        items(a).clear();
        return a;
    }

    /** To the next cell along d: the arrow held past the threshold, the auto move finishing the step. */
    private static void step(MainActivity a, int d) {
        Sprite p = board(a).player;
        int t = a.boardWidth, x = ahead(p.getPixelX(), dx(d), t), y = ahead(p.getPixelY(), dy(d), t);
        Player.holdUntil(a, ARROWS[d], () -> moved(p, x, y) <= t / 4);
        Player.ticks(3);
    }

    /** The next cell border from pixel at along unit (-1, 0, 1). */
    private static int ahead(int at, int unit, int t) {
        return unit > 0 ? (at / t + 1) * t : unit < 0 ? (at - 1) / t * t : at;
    }

    private static int moved(Sprite p, int x, int y) {
        return Math.abs(p.getPixelX() - x) + Math.abs(p.getPixelY() - y);
    }

    private static void walk(MainActivity a, List<Integer> route) {
        Sprite p = board(a).player;
        for (int d : route) {
            String next = pos(p.getPixelX() + a.boardWidth * dx(d), p.getPixelY() + a.boardWidth * dy(d));
            step(a, d);
            assertEquals(next, pos(p));
        }
    }

    private static void pushAgainst(MainActivity a, int side) {
        String was = pos(board(a).player);
        Player.hold(a, ARROWS[side], 3);
        assertEquals("stopped going " + side, was, pos(board(a).player));
    }

    /** The game spawns a TRAP SET; luck puts it on an open neighbour; the player steps onto it. */
    private static void pickTrapSet(MainActivity a) {
        Player.ticks(1);
        Sprite set = items(a).stream().filter(s -> s.getType() == TRAP_SET).findFirst().get();
        Sprite p = board(a).player;
        int d = open(a);
        set.setPosition(p.getColumn() + dx(d), p.getRow() + dy(d), 0, 0);
        step(a, d);
    }

    /** With one coin and every other cell counted as painted, the player paints the last one. */
    private static void paintLastCell(MainActivity a) {
        drop(a, COIN, 1);
        Player.ticks(1);
        board(a).collected = board(a).goalCount - 1;
        step(a, open(a));
    }

    /** Luck puts the exit under the player; then the touch and the one-second pause after it. */
    private static void touch(MainActivity a, Sprite exit) {
        exit.setPosition(board(a).player.getColumn(), board(a).player.getRow(), 0, 0);
        Player.ticks(2);
    }

    /** The intermission screen is started for result 1; the next menu's button shows 4 s later. */
    private static void intermission(MainActivity a, int button) {
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(IntermissionActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        Player.ticks(70);
        assertFalse(shown(a, button));
        Player.ticks(20);
        assertTrue(shown(a, button));
    }

    /** A coin or gem as a caught ghost drops it, here under the player. */
    private static Sprite drop(MainActivity a, int type, int value) {
        Sprite p = board(a).player, item = new Sprite(type, p.getColumn(), p.getRow(), 0, 0, a.boardWidth, 0);
        item.setValue(value);
        item.setMaxValue(value);
        items(a).add(item);
        return item;
    }

    private static MazeGame board(MainActivity a) { return a.gameLoop.board; }

    /** Read again after each tick: a catch replaces the lists. */
    private static List<Sprite> ghosts(MainActivity a) { return Boards.enemies(board(a)); }
    private static List<Sprite> items(MainActivity a) { return Boards.items(board(a)); }
    private static Sprite at(MainActivity a, int type, int c, int r) {
        return items(a).stream().filter(s -> s.getType() == type && s.getColumn() == c && s.getRow() == r)
                .findFirst().orElse(null);
    }
    private static Cell cell(MazeGame b, int c, int r) { return b.tiles.get(r).get(c); }

    /** The first open side of the player's cell. */
    private static int open(MainActivity a) {
        Sprite p = board(a).player;
        return cell(board(a), p.getColumn(), p.getRow()).getPassableDirections().get(0);
    }

    /** Not within one cell of the player. */
    private static boolean away(Sprite s, Sprite p) {
        return Math.abs(s.getColumn() - p.getColumn()) >= 2 || Math.abs(s.getRow() - p.getRow()) >= 2;
    }
    private static int dx(int d) { return d == 1 ? 1 : d == 3 ? -1 : 0; }
    private static int dy(int d) { return d == 2 ? 1 : d == 4 ? -1 : 0; }
    private static int opposite(int d) { return (d + 1) % 4 + 1; }
    private static String pos(Sprite p) { return pos(p.getPixelX(), p.getPixelY()); }
    private static String pos(int x, int y) { return x + "," + y; }

    /** Directions of a shortest walk through open sides from the player's cell to the nearest cell goal takes. */
    private static List<Integer> route(MazeGame b, BiPredicate<Integer, Integer> goal) {
        int[][] into = new int[b.tiles.size()][b.tiles.get(0).size()];
        Arrays.stream(into).forEach(row -> Arrays.fill(row, -1));
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{b.player.getColumn(), b.player.getRow()});
        into[b.player.getRow()][b.player.getColumn()] = 0;
        while (!queue.isEmpty()) {
            int[] at = queue.poll();
            if (goal.test(at[0], at[1])) {
                LinkedList<Integer> path = new LinkedList<>();
                for (int c = at[0], r = at[1], d; (d = into[r][c]) != 0; c -= dx(d), r -= dy(d)) {
                    path.addFirst(d);
                }
                return path;
            }
            for (int d : cell(b, at[0], at[1]).getPassableDirections()) {
                int c = at[0] + dx(d), r = at[1] + dy(d);
                if (into[r][c] < 0) {
                    into[r][c] = d;
                    queue.add(new int[]{c, r});
                }
            }
        }
        return null;
    }

    /** The counter's rectangle in the window does not meet the coin gauge's, drawn empty at (x, 5 x scale). */
    private static void assertCounterClearOfCoinGauge(MainActivity a, int counter, int x) {
        Bitmap gauge = a.slotFrames.get(0).bitmap;
        assertEquals(0, frame(a, a.slotFrames.stream().map(f -> f.bitmap), x, 5 * a.scale));
        View shown = a.findViewById(counter);
        assertFalse(Rect.intersects(inWindow(a.gameCanvas, x, 5 * a.scale, gauge.getWidth(), gauge.getHeight()),
                inWindow(shown, 0, 0, shown.getWidth(), shown.getHeight())));
    }

    private static Rect inWindow(View v, int x, int y, int width, int height) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0] + x, at[1] + y, at[0] + x + width, at[1] + y + height);
    }

    private static boolean shown(MainActivity a, int id) { return a.findViewById(id).isShown(); }
    private static String text(MainActivity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    private static boolean started(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }
    private static int coinGauge(MainActivity a) {
        return frame(a, a.slotFrames.stream().map(f -> f.bitmap), 10, 5 * a.scale);
    }
    private static int healthGauge(MainActivity a) {
        return frame(a, a.stripeIcons.stream().map(f -> f.bitmap), 10, 50 * a.scale);
    }

    /** The index of the gauge frame drawn at (x, y), or -1. */
    private static int frame(MainActivity a, Stream<Bitmap> drawn, int x, int y) {
        List<Bitmap> frames = drawn.collect(Collectors.toList());
        return IntStream.range(0, frames.size()).filter(i -> drawnAt(a, frames.get(i), x, y,
                (u, v) -> Color.alpha(frames.get(i).getPixel(u, v)) == 255)).findFirst().orElse(-1);
    }

    /** The tile drawn at the screen centre, under the player, is this one around the player's image. */
    private static boolean underPlayer(MainActivity a, Bitmap tile) {
        int t = a.boardWidth, m = (t - a.playerWidth) / 2;
        Bitmap screen = a.gameCanvas.bitmap;
        return drawnAt(a, tile, (screen.getWidth() - t) / 2, (screen.getHeight() - t) / 2,
                (u, v) -> u < m || v < m || u >= t - m || v >= t - m);
    }

    /** Each pixel of the bitmap where part(u, v) shows on the screen at (x + u, y + v). */
    private static boolean drawnAt(MainActivity a, Bitmap b, int x, int y, BiPredicate<Integer, Integer> part) {
        for (int v = 0; v < b.getHeight(); v++) {
            for (int u = 0; u < b.getWidth(); u++) {
                if (part.test(u, v) && a.gameCanvas.bitmap.getPixel(x + u, y + v) != b.getPixel(u, v)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The maze image is the earlier one moved by (dx, dy), away from the player's tile and the gauges. */
    private static boolean shifted(MainActivity a, Bitmap before, int dx, int dy) {
        int t = a.boardWidth;
        return drawnAt(a, before, -dx, -dy, (u, v) -> mazePoint(before, t, u, v) && mazePoint(before, t, u - dx, v - dy));
    }

    /** On the screen, off the player's tile at the centre and off the gauges at the top left. */
    private static boolean mazePoint(Bitmap screen, int t, int x, int y) {
        int w = screen.getWidth(), h = screen.getHeight();
        boolean centre = Math.abs(x - w / 2) <= t / 2 + 8 && Math.abs(y - h / 2) <= t / 2 + 8;
        return x >= 0 && y >= 0 && x < w && y < h && !centre && (x > 100 || y > 200);
    }
}
