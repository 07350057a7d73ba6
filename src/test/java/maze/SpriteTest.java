/*
 * Checks how Sprite picks a direction toward a target, moves in pixel steps across a 64-pixel
 * tile, takes damage and tests touch. Each helper ghost advances 4 pixels per call, so sixteen
 * calls cross one tile.
 */
package maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Codes as MazeGame passes them: right 1, down 2, left 3, up 4; a tile of 64 pixels.
 */
public class SpriteTest {

    private Sprite ghost(int column, int row){
        Sprite ghost = new Sprite(2, column, row, 0, 0, 64, 4);
        ghost.setDirections(3, 1, 4, 2);
        return ghost;
    }

    @Test
    public void pickDirectionHeadsForTheTarget(){
        Sprite ghost = ghost(5, 5);
        ghost.setTarget(new SearchNode(5, 9, 0, 0));
        ghost.addLeftOption();
        ghost.addRightOption();
        ghost.addDownOption();
        // The target is four rows below, and of left, right and down, down gets closer.
        assertEquals(2, ghost.pickDirection());
        assertEquals(2, ghost.direction);
    }

    @Test
    public void pickDirectionReversesOnlyWhenNothingElseIsOpen(){
        Sprite ghost = ghost(5, 5);
        ghost.direction = 1;
        ghost.setTarget(new SearchNode(0, 5, 0, 0));
        ghost.addLeftOption();
        ghost.addUpOption();
        // Moving right with the target to the left, up is chosen over left because left reverses
        // the current direction.
        assertEquals(4, ghost.pickDirection());
        ghost.direction = 1;
        // Left is added again and is now the only option, so the reversal is taken.
        ghost.addLeftOption();
        assertEquals(3, ghost.pickDirection());
        // Without options the direction is kept.
        assertEquals(3, ghost.pickDirection());
    }

    @Test
    public void advanceKeepsTheCellUntilItArrives(){
        Sprite ghost = ghost(3, 3);
        ghost.direction = 3;
        // Steps 1 to 15 leave the column at 3 and the offset at -4, -8, up to -60.
        for (int step = 1; step < 16; step++){
            ghost.advance();
            assertEquals(3, ghost.getColumn());
            assertEquals(-4 * step, ghost.getOffsetX());
        }
        // The sixteenth step would reach -64; instead the column becomes 2 and the offset returns
        // to 0.
        ghost.advance();
        assertEquals(2, ghost.getColumn());
        assertEquals(0, ghost.getOffsetX());
        ghost.direction = 2;
        for (int step = 0; step < 16; step++){
            ghost.advance();
        }
        assertEquals(4, ghost.getRow());
        assertEquals(0, ghost.getOffsetY());
        // Column 2 at 64 pixels per tile gives 128.
        assertEquals(2 * 64, ghost.getPixelX());
    }

    @Test
    public void takeDamageStopsAtZeroAndHealthLevelFollows(){
        Sprite player = new Sprite(0, 0, 0, 0, 0, 64, 8);
        player.setMaxHealth(150);
        player.setHealth(150);
        player.setHealthLevel(72);
        assertEquals(72, player.healthLevel);
        player.takeDamage();
        assertEquals(150 - Sprite.damage, player.getHealth());
        // The level scales by integer division: with 150 health and a level of 72, it is health
        // times 72 over 150.
        assertEquals((150 - Sprite.damage) * 72 / 150, player.healthLevel);
        player.setHealth(1);
        for (int i = 0; i < 10; i++){
            player.takeDamage();
        }
        // Ten hits from 1 health stop at 0 rather than going negative.
        assertEquals(0, player.getHealth());
        assertEquals(0, player.healthLevel);
    }

    @Test
    public void touchesOnlyWithinHalfATile(){
        Sprite item = new Sprite(1, 2, 3, 0, 0, 64, 0);
        // The item sits at pixel (128, 192); 31 pixels off on each axis still touches, while 32 on
        // either axis does not.
        assertTrue(item.touches(128 + 31, 192 - 31));
        assertFalse(item.touches(128 + 32, 192));
        assertFalse(item.touches(128, 192 - 32));
    }
}
