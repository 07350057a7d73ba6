package stripe;

import static org.junit.Assert.assertArrayEquals;

import com.telmerel.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bars MainActivity generates take their start and end colours: stripe edges (row 0) in the
 * end colour, the cells between them in the start colour.
 */
@RunWith(RobolectricTestRunner.class)
public class BarColoursTest {
    @Test
    public void barsUseTheirStartAndEndColours() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertArrayEquals(new int[] {0, 0, 0}, rgb(activity.unvisitedWallRenderer.grid.get(0).get(1)));
        assertArrayEquals(new int[] {0x80, 0, 0}, rgb(activity.unvisitedWallRenderer.grid.get(1).get(1)));
        assertArrayEquals(new int[] {0x80, 0x80, 0x80}, rgb(activity.visitedWallRenderer.grid.get(0).get(1)));
        assertArrayEquals(new int[] {0xf6, 0xd6, 0x4c}, rgb(activity.visitedWallRenderer.grid.get(1).get(1)));
    }

    private static int[] rgb(Cell cell) {
        return new int[] {cell.getRed(), cell.getGreen(), cell.getBlue()};
    }
}
