/*
 * Runs the game on the main thread. The constructor posts a task that calls tick every 50 ms, and
 * each tick clears moveDirection, runs processInput and then shows a pending interstitial,
 * advances the board or clears the canvas. processInput reads the press codes that the activity
 * stores in keyActionDown and keyAction, switches views, resizes the maze, starts levels and sets
 * movement state. startLevel builds a new Maze and MazeGame from the current rows and cols, and
 * board is assigned only there. All state is shared through the activity's public fields, which
 * this class reads and writes directly.
 */
package com.telmerel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import app.icon.MazeGame;

import maze.CellRect;
import maze.Maze;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.Calendar;

public class GameController implements Runnable {

    public MazeGame board;
    /**
     * The size buttons keep rows and cols within minRows..maxRows and minCols..maxCols, which is
     * 10 to 20 each; initialRows and initialCols are also passed to MazeGame.
     */
    int initialRows = 10, initialCols = 10, maxCols = 20, maxRows = 20, minCols = 10, minRows = 10;
    /**
     * Bounds of the cell picked by initialMode, set in startLevel: left and top become the board's
     * scroll origin, right and bottom its move targets.
     */
    CellRect cursor;
    int cols = initialCols;
    int rows = initialRows;
    /**
     * Multiplies the tap thresholds in processInput (21 and 39), and multiplier times scale is
     * passed to MazeGame.
     */
    private int scale = 0;
    /**
     * Set true by startLevel and the continue button; set false by hideControls, options, keyboard
     * settings and stop. tick advances the board only while it is true and otherwise clears the
     * canvas.
     */
    public Boolean running = false;
    private int cursorX = 0;
    private int cursorY = 0;
    private int originX = 0, originY = 0;
    /**
     * initialMode, initialTarget and initialLimit go both to grid.assignCellId and
     * board.createPlayer, and initialMode also picks the cursor cell.
     */
    private int initialMode = 1;
    private int initialTarget = 5;
    private int initialLimit = 5;
    private int multiplier = 4;
    public Boolean mergePending = false;
    /**
     * Set by a tap in processInput when a step is under way; tick then calls autoMoveStep every
     * tick until autoMoveStep clears it.
     */
    public Boolean autoMove = false;
    public MainActivity activity;
    public Context context;
    private Maze grid;
    private int moveCount;

    /**
     * x0 and y0 become the origin passed to both Maze and MazeGame. The first tick runs only after
     * the constructor returns, because post queues tickTask on the main looper.
     */
    public GameController(Context context, MainActivity activity, int x0, int y0, int scale) {

        originX = x0;
        originY = y0;
        this.context = context;
        this.activity = activity;
        this.scale = scale;

        // Start the game loop on the main thread
        new android.os.Handler(android.os.Looper.getMainLooper()).post(tickTask);
    }

    /**
     * The next tick is queued before tick runs, so the 50 ms is counted from the start of this
     * tick. A tick that takes longer, such as one that sleeps 1000 ms, is followed by the next one
     * as soon as the thread is free.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Schedule next tick (50ms delay for 20 FPS)
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(this, 50);
            tick();
        }
    };

    public void run() {
        // Not used - see tickTask instead
    }

    /**
     * Returns to the main menu. keyActionDown is cleared so the press is not handled again, and
     * running false makes tick clear the game canvas.
     */
    public void hideControls() {
        mergePending = false;
        activity.keyActionDown = 0;
        activity.mainView.setVisibility(View.VISIBLE);
        activity.quitConfirmView.setVisibility(View.INVISIBLE);
        activity.gameOverView.setVisibility(View.INVISIBLE);
        activity.optionsKeyboardView.setVisibility(View.INVISIBLE);
        activity.playRightView.setVisibility(View.INVISIBLE);
        activity.playLeftView.setVisibility(View.INVISIBLE);
        activity.instructionsView.setVisibility(View.INVISIBLE);
        running = false;
    }

    /**
     * Keeps moving 8 px per tick in the direction stored in tapDirection. It stops only when the
     * offset on that axis reads exactly 0, and then sets moveDirection to directionFill.
     */
    public void autoMoveStep() {
        if(activity.tapDirection == activity.directionRight) {
            board.movePlayer(8, 0);
            // moveDirection follows the tapped direction on every step and is replaced by
            // directionFill only in the step that ends the move.
            activity.moveDirection = activity.directionRight;
            if(board.player.getOffsetX() == 0) {
                activity.moveDirection = activity.directionFill;
                autoMove = false;
            }
        } else if(activity.tapDirection == activity.directionLeft) {
            board.movePlayer(-8, 0);
            activity.moveDirection = activity.directionLeft;
            if(board.player.getOffsetX() == 0) {
                activity.moveDirection = activity.directionFill;
                autoMove = false;
            }
        } else if(activity.tapDirection == activity.directionDown) {
            board.movePlayer(0, 8);
            activity.moveDirection = activity.directionDown;
            if(board.player.getOffsetY() == 0) {
                activity.moveDirection = activity.directionFill;
                autoMove = false;
            }
        } else if(activity.tapDirection == activity.directionUp) {
            board.movePlayer(0, -8);
            activity.moveDirection = activity.directionUp;
            if(board.player.getOffsetY() == 0) {
                activity.moveDirection = activity.directionFill;
                autoMove = false;
            }
        }
    }

    /**
     * Integer division: 10 x 10 gives 10, 13 x 10 gives 13 and 20 x 20 gives 40. The size buttons
     * call this even when the size is already at its bound.
     */
    public void updateLimit() {
        activity.trapsPerPickup = rows * cols / 10;
    }

    public void startLevel(Boolean reset) {
        // Integer division: a 10 x 10 maze gives 3 and a 20 x 20 maze gives 13. The value is
        // passed as the last argument to MazeGame.
        int j = cols * rows / 30;

        // Clears all movement state so that a direction from the previous level does not carry
        // into the new one.
        activity.tapDirection = 0;
        activity.pressedDirection = 0;
        activity.keyCaptureTarget = 0;
        activity.moveDirection = 0;

        activity.rightTrapsLabel.setVisibility(View.GONE);
        activity.leftTrapsLabel.setVisibility(View.GONE);
        activity.rightSetTrapButton.setVisibility(View.GONE);
        activity.leftSetTrapButton.setVisibility(View.GONE);

        if(activity.rightHandedInput) {
            activity.playRightView.setVisibility(View.VISIBLE);
        } else {
            activity.playLeftView.setVisibility(View.VISIBLE);
        }

        // A new maze is built from the current cols and rows on every call, so size changes made
        // in the menu take effect here.
        grid = new Maze(cols, rows, activity.directionRight, activity.directionDown, activity.directionLeft, activity.directionUp, originX, originY, activity.boardWidth);
        grid.assignCellId(initialMode, initialTarget, initialLimit);
        cursor = grid.getCellBounds(initialMode);
        cursorX = cursor.getLeft();
        cursorY = cursor.getTop();

        if(reset) {
            // A reset reads enemyCount from the previous board, so the board must already exist.
            // Only the next-level button passes true.
            j = board.enemyCount + 1;
        }

        // Create the game board
        board = new MazeGame(context, activity, grid.getCells(), activity.boardWidth, initialRows, initialCols, cols, rows, originX, originY, multiplier * scale, scale, j);

        board.createPlayer(initialMode, initialTarget, initialLimit);
        board.setMoveX(cursor.getRight());
        board.setMoveY(cursor.getBottom());
        board.trapCount = 0;
        board.setScroll(cursorX, cursorY);
        // One per cell: 100 for a 10 x 10 maze.
        board.trapsLeft = cols * rows;
        board.updateCounter();
        // Total goals: cells per row times number of rows
        board.goalCount = grid.getCells().get(0).size() * grid.getCells().size();
        board.collected = 0;
        board.exitReached = false;
        moveCount = 0;
        // Set last, so tick starts advancing the board only after every field above is ready.
        running = true;
    }

    public void processInput() {
        // Get milliseconds
        activity.calendar = Calendar.getInstance();

        // Throttle direction changes to one per 150 ms
        if((activity.moveDirection != 0) && (activity.lastDirectionChangeTime > 0) && (activity.calendar.getTimeInMillis() < (activity.lastDirectionChangeTime + 150))) {



        } else {
            // When several inputs match, the order is up, down, left, right. Each accepted
            // direction stamps lastDirectionChangeTime with the current time.
            if((activity.keyActionDown == activity.rightFelButton.value) || (activity.keyActionDown == activity.leftFelButton.value) || (activity.pressedDirection == activity.directionUp)) {
                activity.moveDirection = activity.directionUp;
                activity.lastDirectionChangeTime = activity.calendar.getTimeInMillis();
            } else
            if((activity.keyActionDown == activity.rightLeButton.value) || (activity.keyActionDown == activity.leftLeButton.value) || (activity.pressedDirection == activity.directionDown)) {
                activity.moveDirection = activity.directionDown;
                activity.lastDirectionChangeTime = activity.calendar.getTimeInMillis();
            } else
            if((activity.keyActionDown == activity.rightBalButton.value) || (activity.keyActionDown == activity.leftBalButton.value) || (activity.pressedDirection == activity.directionLeft)) {
                activity.moveDirection = activity.directionLeft;
                activity.lastDirectionChangeTime = activity.calendar.getTimeInMillis();
            } else
            if((activity.keyActionDown == activity.rightJobbButton.value) || (activity.keyActionDown == activity.leftJobbButton.value) || (activity.pressedDirection == activity.directionRight)) {
                activity.moveDirection = activity.directionRight;
                activity.lastDirectionChangeTime = activity.calendar.getTimeInMillis();
            }
        }

        // This chain is else-if, so at most one button action runs per call. Each handler resets
        // the code it matched to 0 so a press is handled once. The size and layout buttons read
        // keyAction, the others keyActionDown.
        if(activity.keyActionDown == activity.startButton.value) {
            activity.keyActionDown = 0;
            activity.mainView.setVisibility(View.INVISIBLE);
            activity.quitConfirmView.setVisibility(View.INVISIBLE);
            if(activity.rightHandedInput) {
                activity.playRightView.setVisibility(View.VISIBLE);
            } else {
                activity.playLeftView.setVisibility(View.VISIBLE);
            }

            activity.gameCanvas.setBackgroundColor(Color.TRANSPARENT);
            // false means j is derived from the maze size and not from the previous board.
            startLevel(false);
        } else
        if(activity.keyActionDown == activity.leftHandedButton.value) {
            activity.keyActionDown = 0;
            activity.rightHandedInput = false;
            activity.updateControlButtons();
            activity.saveKeyset();
        } else
        if(activity.keyAction == activity.mazeHeightDownButton.value) {
            activity.keyAction = 0;
            // At the bound the size does not change, but updateLimit still runs.
            if(minRows < rows) {
                rows = rows - 1;
                activity.mazeHeightText.setText(String.valueOf(rows));
            }
            updateLimit();
        } else
        if(activity.keyAction == activity.mazeHeightUpButton.value) {
            activity.keyAction = 0;
            if(maxRows > rows) {
                rows = rows + 1;
                activity.mazeHeightText.setText(String.valueOf(rows));
            }
            updateLimit();
        } else
        if(activity.keyAction == activity.mazeWidthDownButton.value) {
            activity.keyAction = 0;
            if(minCols < cols) {
                cols = cols - 1;
                activity.mazeWidthText.setText(String.valueOf(cols));
            }
            updateLimit();
        } else
        if(activity.keyAction == activity.mazeWidthUpButton.value) {
            activity.keyAction = 0;
            if(maxCols > cols) {
                cols = cols + 1;
                activity.mazeWidthText.setText(String.valueOf(cols));
            }
            updateLimit();
        } else
        if(activity.keyActionDown == activity.rightHandedButton.value) {
            activity.keyActionDown = 0;
            activity.rightHandedInput = true;
            activity.updateControlButtons();
            activity.saveKeyset();
        } else
        if(activity.keyActionDown == activity.shareButton.value) {
            activity.keyActionDown = 0;
            activity.shareApp();
        } else
        if(activity.keyActionDown == activity.keyboardButton.value) {
            activity.keyActionDown = 0;
            activity.showKeyboardControls();
            activity.saveKeyset();
        } else
        if(activity.keyAction == activity.layoutMode) {
            activity.keyAction = 0;
            activity.toggleLayout();
        } else
        if(activity.keyActionDown == activity.touchscreenButton.value) {
            activity.keyActionDown = 0;
            activity.showTouchControls();
            activity.saveKeyset();
        } else
        if((activity.keyActionDown == activity.mainButton.value) || (activity.keyActionDown == activity.gameOverMainButton.value)) {
            mergePending = true;
            // The game views are hidden through hideControls after the background has been set.
            activity.gameCanvas.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cimlap, null));
            if(activity.keyActionDown == activity.gameOverMainButton.value) {
                activity.keyActionDown = 0;
                hideControls();
            } else {
                activity.keyActionDown = 0;
                hideControls();
            }
        } else
        if(activity.keyActionDown == activity.playNextLevelButton.value) {
            activity.keyActionDown = 0;
            activity.hideAllViews();
            // Carries the previous board's enemyCount plus 1 into the new level.
            startLevel(true);
        } else
        if(activity.keyActionDown == activity.keyboardSettingsButton.value) {
            activity.keyActionDown = 0;
            activity.mainView.setVisibility(View.INVISIBLE);
            activity.optionsKeyboardView.setVisibility(View.VISIBLE);
            activity.instructionsView.setVisibility(View.INVISIBLE);
            activity.playRightView.setVisibility(View.INVISIBLE);
            activity.playLeftView.setVisibility(View.INVISIBLE);
            activity.quitConfirmView.setVisibility(View.INVISIBLE);
            activity.keyCaptureTarget = 0;
            running = false;
        } else
        if(activity.keyActionDown == activity.continueButton.value) {
            // Resumes the existing board without rebuilding it, unlike the start button.
            activity.keyActionDown = 0;
            activity.mainView.setVisibility(View.INVISIBLE);
            activity.quitConfirmView.setVisibility(View.INVISIBLE);
            if(activity.rightHandedInput) {
                activity.playRightView.setVisibility(View.VISIBLE);
            } else {
                activity.playLeftView.setVisibility(View.VISIBLE);
            }
            running = true;
        } else
        if((activity.keyActionDown == activity.rightSoundButton.value) || (activity.keyActionDown == activity.leftSoundButton.value)) {
            activity.keyActionDown = 0;
            // The labels show "&" while sound is off and "%" while it is on.
            if (activity.soundEnabled) {
                activity.rightSoundButton.setText("&");
                activity.leftSoundButton.setText("&");
                activity.soundEnabled = false;
            } else {
                activity.rightSoundButton.setText("%");
                activity.leftSoundButton.setText("%");
                activity.soundEnabled = true;
            }
        } else
        if((activity.keyActionDown == activity.rightStopButton.value) || (activity.keyActionDown == activity.leftStopButton.value)) {
            activity.keyActionDown = 0;
            activity.mainView.setVisibility(View.INVISIBLE);
            activity.quitConfirmView.setVisibility(View.VISIBLE);
            activity.playRightView.setVisibility(View.INVISIBLE);
            activity.playLeftView.setVisibility(View.INVISIBLE);
            activity.gameCanvas.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cimlap, null));
            // The board is kept, so continue can resume it; only moveCount and running are reset.
            moveCount = 0;
            running = false;
        } else
        if(activity.keyActionDown == activity.rightSetTrapButton.value) {
            activity.keyActionDown = 0;
            board.placeTrap(board.typeBonus);
        } else
        if(activity.keyActionDown == activity.optionsButton.value) {
            activity.keyActionDown = 0;
            activity.mainView.setVisibility(View.INVISIBLE);
            activity.quitConfirmView.setVisibility(View.INVISIBLE);
            activity.playRightView.setVisibility(View.INVISIBLE);
            activity.playLeftView.setVisibility(View.INVISIBLE);
            activity.optionsKeyboardView.setVisibility(View.VISIBLE);
            activity.instructionsView.setVisibility(View.INVISIBLE);
            running = false;
        } else
        if(activity.keyActionDown == activity.instructionsButton.value) {
            activity.hideAllViews();
            activity.instructionsView.setVisibility(View.VISIBLE);
        } else
        if(activity.keyActionDown == activity.instructionsBackButton.value) {
            activity.hideAllViews();
            activity.mainView.setVisibility(View.VISIBLE);
        } else
        if(activity.keyActionDown == activity.quitButton.value) {
            activity.keyActionDown = 0;
            activity.restartApp();
        }

        // A tap stores the direction in tapDirection and sets moveDirection to directionFill.
        // Auto move starts only for a step under way whose offset passes a scaled
        // threshold: up and left need above 0 and less than 21 x scale, down and right more
        // than 39 x scale. With scale 2 that is 1 to 41 or above 78. Down and right
        // check the tile in the next row or column, up and left the current tile.
        if((activity.keyAction == activity.rightFelButton.value) || (activity.keyAction == activity.leftFelButton.value)) {
            activity.keyAction = 0;
            activity.tapDirection = activity.directionUp;
            activity.moveDirection = activity.directionFill;
            // With scale 2 an offset of 10 starts auto move if the current tile is open; an offset
            // of 0 or of 42 or more does not.
            if((board.player.getOffsetY() > 0) && (board.player.getOffsetY() < (21 * scale))) {
                if(board.tiles.get(board.player.getRow()).get(board.player.getColumn()).isOpen()) {
                    autoMove = true;
                }
            }
        } else
        if((activity.keyAction == activity.rightLeButton.value) || (activity.keyAction == activity.leftLeButton.value)) {
            activity.keyAction = 0;
            activity.tapDirection = activity.directionDown;
            activity.moveDirection = activity.directionFill;
            if(board.player.getOffsetY() > (39 * scale)) {
                // Checks the tile one row below the player's row.
                if(board.tiles.get(board.player.getRow() + 1).get(board.player.getColumn()).isOpen()) {
                    autoMove = true;
                }
            }
        } else
        if((activity.keyAction == activity.rightBalButton.value) || (activity.keyAction == activity.leftBalButton.value)) {
            activity.keyAction = 0;
            activity.tapDirection = activity.directionLeft;
            activity.moveDirection = activity.directionFill;
            if((board.player.getOffsetX() > 0) && (board.player.getOffsetX() < (21 * scale))) {
                if(board.tiles.get(board.player.getRow()).get(board.player.getColumn()).isOpen()) {
                    autoMove = true;
                }
            }
        } else
        if((activity.keyAction == activity.rightJobbButton.value) || (activity.keyAction == activity.leftJobbButton.value)) {
            activity.keyAction = 0;
            activity.tapDirection = activity.directionRight;
            activity.moveDirection = activity.directionFill;
            if(board.player.getOffsetX() > (39 * scale)) {
                // Checks the tile one column right of the player's column.
                if(board.tiles.get(board.player.getRow()).get(board.player.getColumn() + 1).isOpen()) {
                    autoMove = true;
                }
            }
        }

        // These key-binding handlers are separate ifs outside the chain above, so they run in the
        // same call. A press resets all button backgrounds, then selects this target and
        // highlights its button; pressing the same button again sets keyCaptureTarget back to 0.
        if(activity.keyActionDown == activity.trapKeyButton.value) {
            activity.keyActionDown = 0;
            activity.applyButtonBackgrounds();
            if(activity.keyCaptureTarget != activity.keyTrapSelect) {
                activity.keyCaptureTarget = activity.keyTrapSelect;
                // setBackground exists from API 16 (JELLY_BEAN); older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    activity.trapKeyButton.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gombok_muveleti, null));
                } else {
                    activity.trapKeyButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gombok_muveleti, null));
                }
                activity.trapKeyButton.setTextColor(ContextCompat.getColor(context, R.color.feher));
            } else {
                activity.keyCaptureTarget = 0;
            }
        }
        if(activity.keyActionDown == activity.leftKeyButton.value) {
            activity.keyActionDown = 0;
            activity.applyButtonBackgrounds();
            if(activity.keyCaptureTarget != activity.keyLeftSelect) {
                activity.keyCaptureTarget = activity.keyLeftSelect;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    activity.leftKeyButton.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gombok_muveleti, null));
                } else {
                    activity.leftKeyButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gombok_muveleti, null));
                }
                activity.leftKeyButton.setTextColor(ContextCompat.getColor(context, R.color.feher));
            } else {
                activity.keyCaptureTarget = 0;
            }
        }
        if(activity.keyActionDown == activity.rightKeyButton.value) {
            activity.keyActionDown = 0;
            activity.applyButtonBackgrounds();
            if(activity.keyCaptureTarget != activity.keyRightSelect) {
                activity.keyCaptureTarget = activity.keyRightSelect;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    activity.rightKeyButton.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gombok_muveleti, null));
                } else {
                    activity.rightKeyButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gombok_muveleti, null));
                }
                activity.rightKeyButton.setTextColor(ContextCompat.getColor(context, R.color.feher));
            } else {
                activity.keyCaptureTarget = 0;
            }
        }
        if(activity.keyActionDown == activity.upKeyButton.value) {
            activity.keyActionDown = 0;
            activity.applyButtonBackgrounds();
            if(activity.keyCaptureTarget != activity.keyUpSelect) {
                activity.keyCaptureTarget = activity.keyUpSelect;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    activity.upKeyButton.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gombok_muveleti, null));
                } else {
                    activity.upKeyButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gombok_muveleti, null));
                }
                activity.upKeyButton.setTextColor(ContextCompat.getColor(context, R.color.feher));
            } else {
                activity.keyCaptureTarget = 0;
            }
        }
        if(activity.keyActionDown == activity.downKeyButton.value) {
            activity.keyActionDown = 0;
            activity.applyButtonBackgrounds();
            if(activity.keyCaptureTarget != activity.keyDownSelect) {
                activity.keyCaptureTarget = activity.keyDownSelect;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    activity.downKeyButton.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gombok_muveleti, null));
                } else {
                    activity.downKeyButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gombok_muveleti, null));
                }
                activity.downKeyButton.setTextColor(ContextCompat.getColor(context, R.color.feher));
            } else {
                activity.keyCaptureTarget = 0;
            }
        }
    }

    /**
     * moveDirection is cleared first, so a held direction acts only in the tick that read it.
     */
    public void tick() {
        activity.moveDirection = 0;

        processInput();

        // Each flag is cleared before playInterstitial, so the level end is handled once per flag
        // set, and only while its view is visible.
        if(activity.gameOverAdPending && (activity.gameOverView.getVisibility() == View.VISIBLE)) {
            activity.gameOverAdPending = false;
            // Blocks the main thread for one second before the interstitial, delaying every tick
            // and all UI work.
            SystemClock.sleep(1000);
            activity.playInterstitial();
        } else
        if(activity.levelEndAdPending && (activity.playNextLevelView.getVisibility() == View.VISIBLE)) {
            activity.levelEndAdPending = false;
            SystemClock.sleep(1000);
            activity.playInterstitial();
        } else
        if(running) {
            // The HUD is drawn before the player moves in this tick.
            board.drawHud(activity.gameCanvas.canvas, 0, 0);
            // 8 px per tick at 20 ticks a second is 160 px per second. With no key held,
            // moveDirection is 0 here and only autoMoveStep moves the player.
            if (activity.moveDirection == activity.directionUp) {
                board.movePlayer(0, -8);
            } else if (activity.moveDirection == activity.directionDown) {
                board.movePlayer(0, 8);
            } else if (activity.moveDirection == activity.directionLeft) {
                board.movePlayer(-8, 0);
            } else if (activity.moveDirection == activity.directionRight) {
                board.movePlayer(8, 0);
            }
            // Update game entities
            board.updateEntities();
            // Continue automatic movement
            if (autoMove) {
                autoMoveStep();
            }
        } else {
            // While the game is not running, the buffer is cleared to transparent so the views
            // behind the canvas show through.
            activity.gameCanvas.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        // Invalidating makes the view redraw and copy the updated bitmap to the screen.
        activity.gameCanvas.invalidate();
        // Runs on every tick, whether or not the game is running.
        activity.playPendingSounds();
    }
}
