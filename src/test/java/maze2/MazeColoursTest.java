package maze2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telmerel.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The maze background MainActivity generates paints its grown paths in the dark palette colour and
 * leaves the other cells black, and so does a maze generated again on the same view.
 */
@RunWith(RobolectricTestRunner.class)
public class MazeColoursTest {
    @Test
    public void pathsTakeThePaletteColourAndTheRestStaysBlack() {
        MazeView view = Robolectric.buildActivity(MainActivity.class).setup().get().mazeRenderer;
        for (int run = 0; run < 2; run++) { // the maze MainActivity generated, then a new one on the same view
            if (run == 1) {
                view.generate(64, 5, 1);
            }
            Rgb path = view.palette.get(0);
            assertTrue(path.getRed() < 70 && path.getGreen() < 70 && path.getBlue() < 70);

            int open = 0;
            for (int y = 0; y < view.grid.size(); y++) {
                for (int x = 0; x < view.grid.get(y).size(); x++) {
                    Cell cell = view.grid.get(y).get(x);
                    boolean painted = cell.getOpen();
                    open += painted ? 1 : 0;
                    assertEquals(painted ? path.getRed() : 0, cell.getRed());
                    assertEquals(painted ? path.getGreen() : 0, cell.getGreen());
                    assertEquals(painted ? path.getBlue() : 0, cell.getBlue());
                }
            }
            assertTrue("paths grew beyond their seed cells", open > view.pathColors.size());
        }
    }
}
