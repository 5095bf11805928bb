/*
 * Runs a sliding-ball maze in which three coloured block layers (red, green and blue) share one
 * board, with only one layer shown at a time. A swipe on the ball moves it by its own width or
 * height. arrActor holds the blocks that can stop the ball, rebuilt from whichever layer was last
 * chosen through the three tap regions. At start the red layer is both visible and blocking. When
 * a move leaves the ball at pixel (184, 240) inside the board, the ball shrinks away, the board
 * fades out and the entry opens once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level078 extends GameScene {

    private Entry entry;

    private Sprite sprBall;
    private Sprite sprBoard;

    /**
     * Board container at (125, 135). The colour layers and the ball layer are its children and are
     * sized to it, so block and ball coordinates share one origin, and the bounds checks compare
     * against its width and height.
     */
    Group grBoard;
    Group grR, grG, grB;

    /**
     * Blocks of the currently selected colour. Only these are tested when the ball moves, so
     * hidden layers never stop it.
     */
    private Actor[] arrActor;

    private boolean isSuccess;

    private Group grBall;
    private Keyboard keyboard;
    private Entity entity;

    private Region regionRed, regionGreen, regionBlue;

    private int speed = 5;

    /**
     * Scratch vector reused for every centre-to-centre distance in the swipe handler.
     */
    Vector2 vec = new Vector2();

    /**
     * Set at the start of each attempted move and cleared by any blocking block before the move is
     * applied.
     */
    private boolean isMove = false;

    /**
     * Element [j][i] of each layout array is placed at x = i cell widths and y = j cell heights.
     * Because scene2d's y axis points up, the first listed row lies along the bottom of the board;
     * a 1 places a block.
     */
    public int[][] arrR = {{0, 0, 0, 1, 0},
                           {1, 0, 1, 1, 0},
                           {0, 1, 0, 1, 0},
                           { 0, 1, 0, 1,1},
                           { 0, 1, 0, 1,0}
                          };

    public int[][] arrG = {{1, 1, 0, 0, 0},
            {0, 1, 0, 1,1},
            {1, 0, 1, 1,0},
            {0, 1, 1, 0,1},
            {1, 0, 0, 0,0}

    };

    public int[][] arrB = { {1, 0, 0, 1, 0},
            {0, 1, 1, 0,1},
            {0, 0, 0, 0,0},
            {1, 1, 0, 1,1},
            {0, 0, 1, 0,0}

    };

    public level078() {
        levelId = 78;
    }

    /**
     * Returns false with no side effects once the level is solved, so success runs a single time.
     */
    private boolean checkSuccess() {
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

    @Override
    public void create() {

        isSuccess = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121, 130, 236, 130);
        addActor(entry);

        sprBoard = new Sprite(levelId, "board.jpg");
        sprBoard.setPosition(120, 130);
        addActor(sprBoard);

        grBoard = new Group();
        grBoard.setPosition(125, 135);
        grBoard.setSize(230, 300);
        addActor(grBoard);

        grR = new Group();
        grR.setPosition(0, 0);
        grR.setSize(grBoard.getWidth(), grBoard.getHeight());
        grBoard.addActor(grR);

        grG = new Group();
        grG.setPosition(0, 0);
        grG.setSize(grBoard.getWidth(), grBoard.getHeight());
        grBoard.addActor(grG);
        // Only red is shown at start, matching the initial blocking list built from grR below.
        grG.setVisible(false);

        grB = new Group();
        grB.setPosition(0, 0);
        grB.setSize(grBoard.getWidth(), grBoard.getHeight());
        grBoard.addActor(grB);
        grB.setVisible(false);

        grBall = new Group();
        grBall.setPosition(0, 0);
        grBall.setSize(grBoard.getWidth(), grBoard.getHeight());
        // Added after the colour layers, so the ball is drawn above the blocks.
        grBoard.addActor(grBall);

        sprBall = new Sprite(levelId, "ball.png");
        sprBall.addListener(new DragListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                AudioManager.getInstance().playClick();

                // a swipe moves the ball one cell along its dominant axis unless a block of the visible colour is in the way
                if (Math.abs(y - getTouchDownY()) < Math.abs(x - getTouchDownX())) {


                    // A move needs more than 5 units of drag along the dominant axis, and a tie
                    // between the axes goes to the vertical branch. Example: releasing 12 right
                    // and 4 up of the touch-down point moves the ball right.
                    if (Math.abs(x - getTouchDownX()) > 5 ) {
                        if (x > getTouchDownX()) {
                            // A right move is allowed only if the destination still fits: x + 2 *
                            // width must not exceed the board width.
                            if(sprBall.getX() + sprBall.getWidth() <= grBoard.getWidth() - sprBall.getWidth()) {
                                isMove = true;

                                for (int i = 0; i < arrActor.length; i++) {
                                    // Only blocks at or right of the ball are checked. Any block
                                    // whose centre lies within one ball width of the ball's centre
                                    // blocks the move, so a block exactly one cell to the right
                                    // (distance equal to the width) stops the ball.
                                    if (arrActor[i].getX() >= sprBall.getX()) {
                                        vec.set(sprBall.getX() + sprBall.getWidth()/2 - (arrActor[i].getX() + arrActor[i].getWidth()/2),
                                                sprBall.getY() + sprBall.getHeight()/2 - (arrActor[i].getY() + arrActor[i].getHeight()/2));
                                        if (vec.len() <= sprBall.getWidth()) {
                                            isMove = false;
                                        }
                                    }
                                }
                                if (isMove)
                                    sprBall.moveBy(sprBall.getWidth(), 0);
                            }
                        } else {
                            // Mirror of the right move: the destination's left edge, x - width,
                            // must not go below 0, and only blocks at or left of the ball are
                            // checked.
                            if(sprBall.getX() - sprBall.getWidth() >= 0) {
                                isMove = true;

                                for (int i = 0; i < arrActor.length; i++) {
                                    if (arrActor[i].getX() <= sprBall.getX()) {
                                        vec.set(sprBall.getX() + sprBall.getWidth()/2 - (arrActor[i].getX() + arrActor[i].getWidth()/2),
                                                sprBall.getY() + sprBall.getHeight()/2 - (arrActor[i].getY() + arrActor[i].getHeight()/2));
                                        if (vec.len() <= sprBall.getWidth()) {
                                            isMove = false;
                                        }
                                    }
                                }
                                if (isMove)
                                    sprBall.moveBy(-sprBall.getWidth(), 0);
                            }
                        }
                    }
                } else {
                    if (Math.abs(y - getTouchDownY()) > 5 ) {
                        if (y > getTouchDownY()) {
                            // An up move requires y + 2 * height to stay within the board height.
                            if(sprBall.getY() + sprBall.getHeight() <= grBoard.getHeight() - sprBall.getHeight()) {
                                isMove = true;

                                for (int i = 0; i < arrActor.length; i++) {
                                    if (arrActor[i].getY() >= sprBall.getY()) {
                                        vec.set(sprBall.getX() + sprBall.getWidth()/2 - (arrActor[i].getX() + arrActor[i].getWidth()/2),
                                                sprBall.getY() + sprBall.getHeight()/2 - (arrActor[i].getY() + arrActor[i].getHeight()/2));
                                        // Vertical checks use exact distance equality: a block
                                        // stops the ball only when its centre is exactly one ball
                                        // height away or on the ball's own centre, so positions
                                        // must sit exactly on the cell grid.
                                        if (vec.len() == sprBall.getHeight() || vec.len() == 0) {
                                            isMove = false;
                                        }
                                    }
                                }
                                if (isMove)
                                    sprBall.moveBy(0, sprBall.getHeight());
                            }
                        } else {
                            // Mirror of the up move: y - height must not go below 0, and only
                            // blocks at or below the ball are checked.
                            if(sprBall.getY() - sprBall.getHeight() >= 0) {
                                isMove = true;

                                for (int i = 0; i < arrActor.length; i++) {
                                    if (arrActor[i].getY() <= sprBall.getY()) {
                                        vec.set(sprBall.getX() + sprBall.getWidth()/2 - (arrActor[i].getX() + arrActor[i].getWidth()/2),
                                                sprBall.getY() + sprBall.getHeight()/2 - (arrActor[i].getY() + arrActor[i].getHeight()/2));
                                        if (vec.len() == sprBall.getHeight() || vec.len() == 0) {
                                            isMove = false;
                                        }
                                    }
                                }
                                if (isMove)
                                    sprBall.moveBy(0, -sprBall.getHeight());
                            }
                        }
                    }
                }

                Gdx.app.log("X=" + sprBall.getX(), "Y=" + sprBall.getY());

                // The exit is tested by exact pixel position in board coordinates after the move,
                // so it depends on the ball's size and on its grid alignment.
                if (sprBall.getX() == 184 && sprBall.getY() == 240) {
                    sprBall.setOriginToCenter();
                    // Touch is disabled first, so no swipe can move the ball while it shrinks.
                    // Then the board and its backdrop fade over 1 s, both are hidden, and only
                    // after that does checkSuccess open the entry.
                    sprBall.setTouchable(Touchable.disabled);
                    sprBall.addAction(Actions.sequence( Actions.scaleTo(0,0, 0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            grBoard.addAction(Actions.alpha(0, 1));
                            sprBoard.addAction(Actions.sequence(Actions.alpha(0, 1), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    grBoard.setVisible(false);
                                    sprBoard.setVisible(false);

                                    checkSuccess();
                                }
                            })));

                        }
                    })));
                }

                super.touchUp(event, x, y, pointer, button);
            }
        });
        // The ball starts in the board's bottom-left cell.
        sprBall.setPosition(0, 0);
        grBall.addActor(sprBall);


        // The loops take the column bound from the row count and the row bound from the first
        // row's length, so each layout array must stay square.
        for (int i = 0; i < arrR.length; i++) {
            for (int j = 0; j < arrR[0].length; j++) {
                if (arrR[j][i] == 1) {
                    Sprite spRed = new Sprite(levelId, "r.png");
                    spRed.setPosition(i * spRed.getWidth(), j * spRed.getHeight());
                    grR.addActor(spRed);
                }
            }
        }

        for (int i = 0; i < arrG.length; i++) {
            for (int j = 0; j < arrG[0].length; j++) {
                if (arrG[j][i] == 1) {
                    Sprite spGreen = new Sprite(levelId, "g.png");
                    spGreen.setPosition(i * spGreen.getWidth(), j * spGreen.getHeight());
                    grG.addActor(spGreen);
                }
            }
        }

        for (int i = 0; i < arrB.length; i++) {
            for (int j = 0; j < arrB[0].length; j++) {
                if (arrB[j][i] == 1) {
                    Sprite spBlue = new Sprite(levelId, "b.png");
                    spBlue.setPosition(i * spBlue.getWidth(), j * spBlue.getHeight());
                    grB.addActor(spBlue);
                }
            }
        }

        // Initial blocking list taken from the red layer, the only one visible at start.
        arrActor = new Actor[grR.getChildren().size];
        for (int i = 0; i < arrActor.length; i++)
            arrActor[i] = grR.getChildren().get(i);

        regionRed = new Region(388, 376, 63, 74);
        regionRed.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();

                // Each colour tap rebuilds the blocking list from that layer's current children
                // and shows only that layer, so what blocks the ball always matches what is drawn.
                arrActor = new Actor[grR.getChildren().size];
                for (int i = 0; i < arrActor.length; i++)
                    arrActor[i] = grR.getChildren().get(i);

                grR.setVisible(true);
                grG.setVisible(false);
                grB.setVisible(false);
            }
        });
        addActor(regionRed);

        regionGreen = new Region(388, 275, 63, 74);
        regionGreen.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();

                // Same switch as red, selecting the green layer.
                arrActor = new Actor[grG.getChildren().size];
                for (int i = 0; i < arrActor.length; i++)
                    arrActor[i] = grG.getChildren().get(i);

                grR.setVisible(false);
                grG.setVisible(true);
                grB.setVisible(false);
            }
        });
        addActor(regionGreen);

        regionBlue = new Region(388, 178, 63, 74);
        regionBlue.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();

                // Same switch as red, selecting the blue layer.
                arrActor = new Actor[grB.getChildren().size];
                for (int i = 0; i < arrActor.length; i++)
                    arrActor[i] = grB.getChildren().get(i);

                grR.setVisible(false);
                grG.setVisible(false);
                grB.setVisible(true);
            }
        });
        addActor(regionBlue);

    }
}
