package app.icon;

import java.util.List;

import maze.Sprite;

/**
 * Test access to the board's sprite lists, which MazeGame keeps package-private. updateEntities
 * replaces the lists when a ghost is caught, so read them again after each tick.
 */
public final class Boards {
    public static List<Sprite> enemies(MazeGame board) {
        return board.enemies;
    }

    public static List<Sprite> items(MazeGame board) {
        return board.items;
    }
}
