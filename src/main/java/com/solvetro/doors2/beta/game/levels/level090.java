/*
 * Builds a board of 6 rows by 5 columns of boxes that turn a quarter turn when tapped, with
 * spinning coins on some cells, a hidden hole and a ball moved by swiping. A swipe moves the ball
 * one cell only when its box and the neighbour in that direction sit at one fixed pair of angles;
 * otherwise the ball bumps and returns. Entering a cell hides its coin, and once no coin is
 * visible the hole fades in. Rolling onto the hole spins the board, slides the table off and opens
 * the entry. The ball's cell is held in i_position and j_position, which the ball's listener reads
 * and updates.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * Level 90 scene; create() builds every actor, and the ball's listener runs the game from then on.
 */
public class level090 extends GameScene {

    // ---------------------------------------------
    // VARIABLES
    // ---------------------------------------------

    private Entry entry;
    /**
     * sprBall is the piece the player swipes; sprHole starts transparent and only becomes an exit
     * once all coins are gone; sprBoard is the backdrop drawn under the boxes.
     */
    private Sprite sprBall, sprHole, sprBoard;

    /**
     * groupTable holds the board and groupBoxes, so sliding it at the end carries every cell
     * actor; groupBoxes is offset inside it, and all cell positions are local to it.
     */
    private Group groupTable, groupBoxes;

    /**
     * Indexed [row][column], 6 by 5, with row 0 at the bottom because stage y grows upward.
     */
    private Box[][] arrBox;
    /**
     * Same [row][column] layout as arrBox; a null entry means the cell never had a coin, and a
     * hidden sprite means it was collected.
     */
    private Sprite[][] arrSprMoney;

    /**
     * Guards success() so the entry is opened at most once.
     */
    private boolean isSuccess;

    /**
     * Ball column, kept within 0..4 by the edge checks in touchUp.
     */
    int i_position = 0;
    /**
     * Ball row, kept within 0..5 by the edge checks in touchUp.
     */
    int j_position = 0;

    /**
     * Board cell whose rotation is kept at 0, 90, 180 or 270, the only values the ball's movement
     * checks compare against.
     */
    class Box extends com.solvetro.doors2.beta.game.entities.Sprite {
        public Box(int levelId, String filename) {
            super(levelId, filename);
            // Turning about the centre keeps each box inside its cell; turning about a corner
            // would swing it into the neighbour.
            setOriginToCenter();
            addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // A tap that arrives while the quarter turn is still running is ignored, so a
                    // new turn never starts from a mid-turn angle.
                    if (getActions().size == 0) {
                        AudioManager.getInstance().play("sfx/levels/woodHit.ogg");
                        // rotateTo finishes exactly on its target, so the angle lands on a whole
                        // multiple of 90 and the equality tests elsewhere hold.
                        addAction(Actions.sequence(Actions.rotateTo(getRotation() + 90, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Wrapping 360 back to 0 keeps the angle in 0..270; without it the
                                // next turn would reach 450 and the movement checks for 0 would
                                // never match again.
                                if (getRotation() == 360f)
                                    setRotation(0f);
                            }
                        })));
                    }

                    super.touchUp(event, x, y, pointer, button);
                }

            });
        }
    }

    /**
     * Coin layout read as arrMoney[row][column], where the first listed row is board row 0 (the
     * bottom). It holds 15 ones, one coin each.
     */
    int[][] arrMoney = new int[][]{
            {0, 0, 0, 1, 1},
            {0, 1, 0, 1, 0},
            {1, 0, 1, 0, 1},
            {0, 1, 0, 1, 0},
            {0, 1, 1, 0, 1},
            {1, 0, 0, 1, 1}

    };

    // ---------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------

    public level090() {

        // Passed to every Sprite, the Background and the Entry built in create().
        levelId = 90;

        // Sounds registered for loading: coin pickup, swipe (swipes and the final slide) and wood
        // hit (box turns).
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/money.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/swipe.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/woodHit.ogg");

    }

    // ---------------------------------------------
    // METHODS
    // ---------------------------------------------

    // -- Specific room methods --------------------

    private boolean checkSuccess() {

        // Returns false on any repeat call, so the entry's open() runs once even if the end
        // sequence fires again.
        if (isSuccess)
            return false;

        success();

        return true;
    }

    private void success() {

        entry.open();

        isSuccess = true;

        LogManager.getInstance().debugLog("SUCCESS");

    }

    // -- Magical LIBGDX methods -------------------

    @Override
    public void create() {

        // Reset here so the level always begins unsolved, with the ball in the bottom-left cell.
        isSuccess = false;

        i_position = 0;
        j_position = 0;

        // Sized [rows][columns]; the fill loops below run column-outer but store at [j][i].
        arrBox = new Box[6][5];
        arrSprMoney = new Sprite[6][5];

        groupTable = new Group();
        groupTable.setPosition(0, 0);
        // Height 600 is also the y the group slides to when the level ends.
        groupTable.setSize(480, 600);

        groupBoxes = new Group();
        groupBoxes.setPosition(35, 50);

        // Added before the table, so the table is drawn over the entry and hides it until it
        // slides away.
        addActor(new com.solvetro.doors2.beta.game.entities.Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121f, 130f, 236f, 130f);
        addActor(entry);

        sprBoard = new Sprite(levelId, "board.png");
        sprBoard.setPosition(26, 38);
        groupTable.addActor(sprBoard);

        groupTable.addActor(groupBoxes);

        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 6; j++) {
                Box box = new Box(levelId, "box.png");
                // Column i sets x and row j sets y, so with square boxes cell (row 0, column 0)
                // sits at the group's origin.
                box.setPosition(i * box.getHeight(), j * box.getWidth());
                arrBox[j][i] = box;
                groupBoxes.addActor(box);
            }
        }

        // The hole is added after the boxes and before the coins and ball, so it is drawn above
        // the boxes but under the coins and ball.
        sprHole = new Sprite(levelId, "hole.png");
        // Placed at column 0, three cells up. The ball's hole test divides this position by the
        // hole's size to get the cell.
        sprHole.setPosition(0, sprHole.getWidth() * 3f);
        // Alpha 0 makes it invisible, and the ball's hole test requires alpha above 0, so the hole
        // does nothing until isMoneyComplete fades it in.
        sprHole.setColor(1, 1, 1, 0);
        sprHole.setOriginToCenter();
        // Touch is disabled so taps fall through to the box beneath; coins below are disabled for
        // the same reason.
        sprHole.setTouchable(Touchable.disabled);
        groupBoxes.addActor(sprHole);

        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 6; j++) {
                if (arrMoney[j][i] == 1) {

                    final Sprite sprite = new Sprite(levelId, "money.png");
                    // Uses the same cell formula as the boxes, so a coin lines up with its box.
                    sprite.setPosition(i * sprite.getHeight(), j * sprite.getWidth());
                    arrSprMoney[j][i] = sprite;

                    sprite.setOriginToCenter();
                    sprite.setTouchable(Touchable.disabled);

                    Action[] actions;

                    // Cells alternate in a checkerboard. Odd cells are turned 90 degrees and run
                    // the first half faster (0.4 s instead of 0.5 s), so neighbouring coins spin
                    // out of step.
                    if ((i + j) % 2 == 0) {
                        // Fakes a flip by squeezing the x scale through 0 to negative and back.
                        // One loop takes 0.5 + 0.01 + 0.5 + 0.5 + 0.1 + 0.5 = 2.11 s; instant
                        // scaleTo calls add no time.
                        actions = new Action[]{Actions.scaleTo(0.1f, 1f, 0.5f),
                                Actions.delay(0.01f),
                                Actions.scaleTo(-0.1f, 1f),
                                Actions.scaleTo(-1f, 1f, 0.5f),
                                Actions.scaleTo(-0.1f, 1f, 0.5f),
                                Actions.delay(0.1f),
                                Actions.scaleTo(0.1f, 1f),
                                Actions.scaleTo(1f, 1f, 0.5f)

                        };
                    } else {
                        sprite.setRotation(90f);
                        // The same flip with shorter first steps: 0.4 + 0.01 + 0.4 + 0.5 + 0.1 +
                        // 0.5 = 1.91 s per loop.
                        actions = new Action[]{Actions.scaleTo(0.1f, 1f, 0.4f),
                                Actions.delay(0.01f),
                                Actions.scaleTo(-0.1f, 1f),
                                Actions.scaleTo(-1f, 1f, 0.4f),
                                Actions.scaleTo(-0.1f, 1f, 0.5f),
                                Actions.delay(0.1f),
                                Actions.scaleTo(0.1f, 1f),
                                Actions.scaleTo(1f, 1f, 0.5f)

                        };
                    }

                    // The spin repeats forever.
                    sprite.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(actions)));

                    groupBoxes.addActor(sprite);
                } else
                    arrSprMoney[j][i] = null;
            }

        }

        sprBall = new Sprite(levelId, "ball.png");
        sprBall.setOriginToCenter();

        // The ball sits over a box and, being added last, is hit first, so this listener handles
        // both swipes and taps that land on the ball.
        sprBall.addListener(new ClickListener() {

            // ClickListener forgets the touch-down point (sets it to -1) once the finger leaves its
            // tap square; a swipe that leaves the ball needs it in touchUp.
            {
                setTapSquareSize(Float.MAX_VALUE);
            }

            // Called after every non-edge swipe with the ball's current cell, whether or not it
            // moved. It hides the cell's coin, tests for the hole, then checks whether every coin
            // is gone.
            private void checkColizeWithMoneyOrHole(final int i_position, final int j_position) {

                // The visibility test makes a coin count and play its sound only once.
                if (arrSprMoney[j_position][i_position] != null && arrSprMoney[j_position][i_position].isVisible()) {
                    AudioManager.getInstance().play("sfx/levels/money.ogg");
                    arrSprMoney[j_position][i_position].setVisible(false);
                }

                // The hole test runs before isMoneyComplete, so a fade started by this same call
                // has not raised alpha yet and the hole is not entered until a later swipe.
                if (sprHole.getColor().a > 0 && i_position == sprHole.getImageX() / sprHole.getWidth() && j_position == sprHole.getY() / sprHole.getHeight()) {

                    // Disabling touch stops further swipes and taps while the ball shrinks into
                    // the hole.
                    sprBall.setTouchable(Touchable.disabled);
                    sprBall.addAction(
                            Actions.sequence(
                                    Actions.scaleTo(0, 0, 0.2f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Every child turns, including boxes, hole, coins and
                                            // the shrunken ball: 1080 degrees is three full turns
                                            // in 0.6 s.
                                            for (int i = 0; i < groupBoxes.getChildren().size; i++) {
                                                groupBoxes.getChildren().get(i).addAction(Actions.rotateBy(1080f, 0.6f));
                                            }
                                            // The 1 s delay lets the 0.6 s spin finish before the
                                            // table slides up to y 600 over 0.2 s. The entry opens
                                            // only after the slide ends.
                                            groupTable.addAction(
                                                    Actions.sequence(
                                                            Actions.delay(1f),
                                                            Actions.run(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    AudioManager.getInstance().play("sfx/levels/swipe.ogg");
                                                                }
                                                            }),
                                                            Actions.moveTo(groupTable.getX(), 600f, 0.2f),

                                                            Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    checkSuccess();
                                                                }
                                                            })
                                                    )
                                            );
                                        }
                                    })
                            )
                    );
                }

                // Runs on every call, not only when a coin was just taken.
                isMoneyComplete();
            }

            // The ball covers the box it stands on and takes the touch. A tap on the ball
            // therefore turns that box, using the same 360 -> 0 wrap as Box. A swipe (more than
            // 10 px on an axis, as touchUp reads it) that ends over the ball turns none.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // we add actions to the board only
                if (arrBox[j_position][i_position].getActions().size == 0 && Math.abs(x - getTouchDownX()) <= 10 && Math.abs(y - getTouchDownY()) <= 10) {
                    // A tap moved the ball nowhere, since touchUp needs more than 10 px, so the
                    // box still under the ball is the one in i_position and j_position.
                    AudioManager.getInstance().play("sfx/levels/woodHit.ogg");
                    arrBox[j_position][i_position].addAction(Actions.sequence(Actions.rotateTo(arrBox[j_position][i_position].getRotation() + 90, 0.1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The same 360 -> 0 wrap as Box, so the box under the ball stays
                            // within 0..270.
                            if (arrBox[j_position][i_position].getRotation() == 360f)
                                arrBox[j_position][i_position].setRotation(0f);
                        }
                    })));
                }

                // we do the clicked listener action
                super.clicked(event, x, y);
            }

            // Returns at the first coin still visible. With none left it starts a 0.2 s fade-in of
            // the hole. The action check avoids stacking fades while one is running.
            public void isMoneyComplete() {
                for (int i = 0; i < 6; i++) {
                    for (int j = 0; j < 5; j++) {
                        if (arrSprMoney[i][j] != null && arrSprMoney[i][j].isVisible())
                            return;
                    }
                }

                if (sprHole.getActions().size == 0) {
                    sprHole.addAction(Actions.alpha(1, 0.2f));
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Swipes during any ball animation (a move, bump or the final shrink) are ignored,
                // so the index and the drawn position cannot drift apart.
                if (sprBall.getActions().size == 0) {

                    // The larger axis picks the direction. On a tie the swipe counts as vertical.
                    if (Math.abs(x - getTouchDownX()) > Math.abs(y - getTouchDownY())) {
                        // Drags of 10 px or less are taps; they move nothing here and are left to
                        // clicked(), which super.touchUp calls at the end.
                        if (Math.abs(x - getTouchDownX()) > 10) {
                            // Plays on every counted swipe, including ones that only bump.
                            AudioManager.getInstance().play("sfx/levels/swipe.ogg");
                            if (x > getTouchDownX()) {
                                // Right edge (column 4): the ball bumps 20 px and returns to its
                                // box centre. No collision check runs because the cell is
                                // unchanged.
                                if (i_position >= 4) {
                                    sprBall.addAction(
                                            Actions.sequence(
                                                    Actions.moveTo(sprBall.getX() + 20, sprBall.getY(), 0.1f),
                                                    Actions.moveTo(arrBox[j_position][i_position].getX() + arrBox[j_position][i_position].getWidth() / 2f - sprBall.getWidth() / 2f, arrBox[j_position][i_position].getY() + arrBox[j_position][i_position].getHeight() / 2f - sprBall.getHeight() / 2f, 0.1f)
                                            ));
                                } else {
                                    // Moving right needs this box at 180 and the right neighbour
                                    // at 0. Any other pair bumps. For example, 180 with a
                                    // neighbour at 90 stays put.
                                    if (arrBox[j_position][i_position].getRotation() != 180 || arrBox[j_position][i_position + 1].getRotation() != 0) {
                                        sprBall.addAction(
                                                Actions.sequence(
                                                        Actions.moveTo(sprBall.getX() + 20, sprBall.getY(), 0.1f),
                                                        Actions.moveTo(arrBox[j_position][i_position].getX() + arrBox[j_position][i_position].getWidth() / 2f - sprBall.getWidth() / 2f, arrBox[j_position][i_position].getY() + arrBox[j_position][i_position].getHeight() / 2f - sprBall.getHeight() / 2f, 0.1f)
                                                ));
                                    } else {
                                        // The ball moves by one box width in 0.2 s. The index is
                                        // updated at once, so the coin and hole checks see the new
                                        // cell before the slide ends.
                                        sprBall.addAction(Actions.sequence(
                                                Actions.moveTo(sprBall.getX() + arrBox[j_position][i_position].getWidth(), sprBall.getY(), 0.2f)
                                        ));
                                        i_position++;
                                    }
                                    checkColizeWithMoneyOrHole(i_position, j_position);
                                }
                            } else {
                                // Left edge (column 0) bumps the same way.
                                if (i_position <= 0) {
                                    sprBall.addAction(
                                            Actions.sequence(
                                                    Actions.moveTo(sprBall.getX() - 20, sprBall.getY(), 0.1f),
                                                    Actions.moveTo(arrBox[j_position][i_position].getX() + arrBox[j_position][i_position].getWidth() / 2f - sprBall.getWidth() / 2f, arrBox[j_position][i_position].getY() + arrBox[j_position][i_position].getHeight() / 2f - sprBall.getHeight() / 2f, 0.1f)
                                            ));
                                } else {
                                    // Moving left is the mirror of moving right: this box at 0 and
                                    // the left neighbour at 180.
                                    if (arrBox[j_position][i_position].getRotation() != 0 || arrBox[j_position][i_position - 1].getRotation() != 180) {
                                        sprBall.addAction(
                                                Actions.sequence(
                                                        Actions.moveTo(sprBall.getX() - 20, sprBall.getY(), 0.1f),
                                                        Actions.moveTo(arrBox[j_position][i_position].getX() + arrBox[j_position][i_position].getWidth() / 2f - sprBall.getWidth() / 2f, arrBox[j_position][i_position].getY() + arrBox[j_position][i_position].getHeight() / 2f - sprBall.getHeight() / 2f, 0.1f)
                                                ));
                                    } else {
                                        sprBall.addAction(Actions.sequence(
                                                Actions.moveTo(sprBall.getX() - arrBox[j_position][i_position].getWidth(), sprBall.getY(), 0.2f)
                                        ));
                                        i_position--;
                                    }
                                    checkColizeWithMoneyOrHole(i_position, j_position);
                                }
                            }
                        }
                    } else {
                        // The vertical branch. Stage y grows upward, so a larger y means a higher
                        // row.
                        if (Math.abs(y - getTouchDownY()) > 10) {
                            AudioManager.getInstance().play("sfx/levels/swipe.ogg");
                            if (y > getTouchDownY()) {
                                // Top edge (row 5) bumps.
                                if (j_position >= 5) {
                                    sprBall.addAction(
                                            Actions.sequence(
                                                    Actions.moveTo(sprBall.getX(), sprBall.getY() + 20, 0.1f),
                                                    Actions.moveTo(arrBox[j_position][i_position].getX() + arrBox[j_position][i_position].getWidth() / 2f - sprBall.getWidth() / 2f, arrBox[j_position][i_position].getY() + arrBox[j_position][i_position].getHeight() / 2f - sprBall.getHeight() / 2f, 0.1f)
                                            ));
                                } else {
                                    // Moving up needs this box at 270 and the box above at 90.
                                    if (arrBox[j_position][i_position].getRotation() != 270 || arrBox[j_position + 1][i_position].getRotation() != 90) {
                                        sprBall.addAction(
                                                Actions.sequence(
                                                        Actions.moveTo(sprBall.getX(), sprBall.getY() + 20, 0.1f),
                                                        Actions.moveTo(arrBox[j_position][i_position].getX() + arrBox[j_position][i_position].getWidth() / 2f - sprBall.getWidth() / 2f, arrBox[j_position][i_position].getY() + arrBox[j_position][i_position].getHeight() / 2f - sprBall.getHeight() / 2f, 0.1f)
                                                ));
                                    } else {
                                        sprBall.addAction(Actions.sequence(
                                                Actions.moveTo(sprBall.getX(), sprBall.getY() + arrBox[j_position][i_position].getHeight(), 0.2f)
                                        ));
                                        j_position++;
                                    }
                                    checkColizeWithMoneyOrHole(i_position, j_position);
                                }

                            } else {
                                // Bottom edge (row 0) bumps.
                                if (j_position <= 0) {
                                    sprBall.addAction(
                                            Actions.sequence(
                                                    Actions.moveTo(sprBall.getX(), sprBall.getY() - 20, 0.1f),
                                                    Actions.moveTo(arrBox[j_position][i_position].getX() + arrBox[j_position][i_position].getWidth() / 2f - sprBall.getWidth() / 2f, arrBox[j_position][i_position].getY() + arrBox[j_position][i_position].getHeight() / 2f - sprBall.getHeight() / 2f, 0.1f)
                                            ));
                                } else {
                                    // Moving down needs this box at 90 and the box below at 270.
                                    if (arrBox[j_position][i_position].getRotation() != 90 || arrBox[j_position - 1][i_position].getRotation() != 270) {
                                        sprBall.addAction(
                                                Actions.sequence(
                                                        Actions.moveTo(sprBall.getX(), sprBall.getY() - 20, 0.1f),
                                                        Actions.moveTo(arrBox[j_position][i_position].getX() + arrBox[j_position][i_position].getWidth() / 2f - sprBall.getWidth() / 2f, arrBox[j_position][i_position].getY() + arrBox[j_position][i_position].getHeight() / 2f - sprBall.getHeight() / 2f, 0.1f)
                                                ));
                                    } else {
                                        sprBall.addAction(Actions.sequence(
                                                Actions.moveTo(sprBall.getX(), sprBall.getY() - arrBox[j_position][i_position].getHeight(), 0.2f)
                                        ));
                                        j_position--;
                                    }
                                    checkColizeWithMoneyOrHole(i_position, j_position);
                                }
                            }
                        }
                    }
                }

                // Must come after the swipe handling: ClickListener's touchUp calls clicked(),
                // whose 10 px test then lets only taps turn a box.
                super.touchUp(event, x, y, pointer, button);
            }
        });

        // Added last so the ball is drawn over everything on the board and takes touches before
        // the box beneath it.
        groupBoxes.addActor(sprBall);

        // Both indices are 0 here, so the ball starts centred on the bottom-left box.
        sprBall.setPosition(arrBox[i_position][j_position].getX() + arrBox[i_position][j_position].getWidth() / 2f - sprBall.getWidth() / 2f, arrBox[i_position][j_position].getY() + arrBox[i_position][j_position].getWidth() / 2f - sprBall.getHeight() / 2f);

        // The table is added after the entry, so it covers the entry until it slides away at the
        // end.
        addActor(groupTable);
    }

}
