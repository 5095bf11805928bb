/*
 * Runs a minesweeper-style puzzle on a 4 by 5 grid of covered cells with six fixed bombs, where
 * each safe cell shows how many of its neighbours hold bombs. Clicking a cell plays a cover
 * animation and then either starts BomberMan's blast sequence or calls checkSuccess(); the blast
 * resets every cell after two seconds. Once every safe cell is open, success() reveals the bombs,
 * fades the grid out and makes nextLevel visible. Grid.isLocked is shared by the grid, its cells
 * and BomberMan, and it keeps clicks out while a bomb animation runs.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.NextLevel;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level052 extends GameScene {

    private NextLevel nextLevel;
    private BomberMan bomberMan;
    private boolean isSuccess;

    public level052() {
        super();
        levelId = 52;
        // Registers the explosion, morse and excellent sounds that boom() and success() play.
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/explosion.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/morse.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/excellent.ogg");
    }

    /**
     * Returns false if the level is already solved or if any cell that is not a bomb is still
     * closed. Bomb cells are skipped, so the player never has to open them.
     */
    private boolean checkSuccess() {
        if (isSuccess) {
            return false;
        }
        for (BomberMan.Cell[] cells: bomberMan.getGrid().getCells()) {
            for (BomberMan.Cell cell: cells) {
                if (!cell.isBomb() && !cell.isOpened) {
                    return false;
                }
            }
        }
        success();
        return true;
    }

    /**
     * Timeline from the call: the fanfare plays at once, the lift beep at 1 s and the lift close
     * at 1.4 s, because the two delays run in sequence. The grid fades out between 1 s and 2 s,
     * and nextLevel becomes visible at 2 s.
     */
    private void success() {
        AudioManager.getInstance().play("sfx/levels/excellent.ogg");

        // Blocks every further cell click while the bombs are revealed and the grid fades.
        bomberMan.setTouchable(Touchable.disabled);

        // Opening the bombs queues their cover animations. The callbacks at the end of those
        // animations see isSuccess, which is set below before they run, so no blast starts.
        for (BomberMan.Cell[] cells: bomberMan.getGrid().getCells()) {
            for (BomberMan.Cell cell: cells) {
                if (cell.isBomb()) {
                    cell.open();
                }
            }
        }

        addAction(Actions.sequence(
                Actions.delay(1f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.getInstance().play("sfx/main/lift_beep.ogg");
                    }
                })),
                Actions.delay(0.4f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.getInstance().play("sfx/main/lift_close.ogg");
                    }
                })))
        );

        bomberMan.addAction(Actions.sequence(
                Actions.delay(1f, Actions.alpha(0, 1f, Interpolation.sineIn)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        nextLevel.setVisible(true);
                    }
                })));

        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        isSuccess = false;

        addActor(new Background(levelId));

        nextLevel = new NextLevel(levelId);
        nextLevel.setPosition(125, 130);
        nextLevel.setSize(220, 300);
        addActor(nextLevel);

        // bomberMan is added after nextLevel, so the grid is drawn over it until success() fades
        // the grid out.
        bomberMan = new BomberMan();
        bomberMan.setPosition(119, 127);
        addActor(bomberMan);
    }

    /**
     * Group holding the grid background, the grid and the two overlay sprites used for a blast.
     * Its size matches the background image, and the grid divides that size into cells.
     */
    private class BomberMan extends Group {

        private Grid grid;
        private Sprite bomb;
        private Sprite explosion;

        /**
         * Children are added in drawing order, so the bomb and explosion overlays are drawn over
         * the grid. The grid gets no position of its own, so cell coordinates are also BomberMan
         * coordinates, which boom() relies on.
         */
        private BomberMan() {
            super();

            Sprite gridBackground = new Sprite(levelId, "gridBackground.jpg");
            addActor(gridBackground);

            setSize(gridBackground.getWidth(), gridBackground.getHeight());

            // 4 columns by 5 rows, covering the full background size.
            grid = new Grid(4, 5, gridBackground.getWidth(), gridBackground.getHeight());
            addActor(grid);

            bomb = new Sprite(levelId, "bomb.png");
            bomb.setScaling(Scaling.none);
            bomb.setSize(grid.cellWidth, grid.cellHeight);
            bomb.setOriginToCenter();
            bomb.hide();
            addActor(bomb);

            explosion = new Sprite(levelId, "explosion.png");
            explosion.setOriginToCenter();
            explosion.hide();
            addActor(explosion);
        }

        /**
         * Plays the blast for a bomb cell. Four morse beeps sound 0.2 s apart while the overlay
         * bomb grows to three times its size over 1 s. Then the explosion sound plays and the
         * explosion grows to five times its size over the next second, and newGame() runs at 2 s.
         */
        private void boom(final Cell cell) {
            // Any action still on this group means a blast is already running (the morse repeat or
            // the delayed newGame), so a second call is ignored.
            if (getActions().size > 0) {
                return;
            }

            // Keeps the grid locked for the whole sequence; newGame() unlocks it.
            grid.setLocked(true);
            addAction(Actions.repeat(4, Actions.sequence(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().play("sfx/levels/morse.ogg");
                        }
                    }), Actions.delay(0.2f))));

            // Resets the scale of 3 left by the previous blast before placing the overlay on the
            // cell.
            bomb.setScale(1);
            bomb.setPosition(cell.getX(), cell.getY());
            bomb.show();

            bomb.addAction(Actions.sequence(Actions.scaleTo(3f, 3f, 1f, Interpolation.pow2In), Actions.run(new Runnable() {
                @Override
                public void run() {
                    explosion.show();
                    AudioManager.getInstance().play("sfx/levels/explosion.ogg");
                }
            })));

            // Starts at scale 0 so the explosion grows from nothing once it is shown at 1 s. Its
            // position centres it on the cell: a cell at x 0 and 100 wide with an explosion 200
            // wide gives x = 0 + 50 - 100 = -50.
            explosion.setScale(0);
            explosion.setPosition(cell.getX() + cell.getWidth() / 2 - explosion.getWidth() / 2,
                    cell.getY() + cell.getHeight() / 2 - explosion.getHeight() / 2);
            explosion.addAction(Actions.delay(1f, Actions.scaleTo(5f, 5f, 1f, Interpolation.pow5Out)));

            addAction(Actions.delay(2, Actions.run(new Runnable() {
                @Override
                public void run() {
                    BomberMan.this.newGame();
                }
            })));
        }

        /**
         * Hides both overlays, closes every cell again through reset() and unlocks the grid. Bomb
         * positions and counts stay as Grid placed them.
         */
        private void newGame() {
            bomb.hide();
            explosion.hide();

            for (BomberMan.Cell[] cells: grid.getCells()) {
                for (BomberMan.Cell cell: cells) {
                    cell.reset();
                }
            }

            grid.setLocked(false);
        }

        public Grid getGrid() {
            return grid;
        }

        /**
         * Sprite for a bomb inside a cell; Cell.isBomb() is true exactly when a cell holds one.
         */
        private class Bomb extends Sprite {
            private Bomb() {
                super(level052.this.levelId, "bomb.png");
            }
        }

        private class Grid extends Group {

            /**
             * n is the column count (first index of cells, along x) and m the row count (second
             * index, along y).
             */
            private int n;
            private int m;
            private final float width;
            private final float height;
            /**
             * Cell size is the grid size divided by the column and row counts.
             */
            private final float cellWidth;
            private final float cellHeight;
            private Label.LabelStyle labelStyle;
            private Cell[][] cells;
            /**
             * While true, cell clicks are ignored. It is set by open() on a bomb and by boom(),
             * and cleared by newGame().
             */
            public boolean isLocked;

            /**
             * Builds the cells column by column at (cellWidth * i, cellHeight * j) and places the
             * six bombs. Only then does it count neighbours, because initBombCount() reads
             * isBomb() on every neighbour and must see every bomb.
             */
            private Grid(int n, int m, float width, float height) {
                super();
                this.n = n;
                this.m = m;
                this.width = width;
                this.height = height;
                cellWidth = width / n;
                cellHeight = height / m;

                labelStyle = new Label.LabelStyle();
                labelStyle.font = ResourcesManager.getInstance().getFont("default");
                labelStyle.fontColor = Color.WHITE;

                cells = new Cell[n][m];
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < m; j++) {
                        Cell cell = new Cell(i, j, Grid.this);
                        cell.setPosition(cellWidth * i, cellHeight * j);
                        cell.setSize(cellWidth, cellHeight);
                        addActor(cell);
                        cells[i][j] = cell;
                    }
                }

                // placeBomb() sizes the bomb from the cell, so it has to follow the setSize call
                // in the loop above.
                cells[0][3].placeBomb();
                cells[1][0].placeBomb();
                cells[1][2].placeBomb();
                cells[1][3].placeBomb();
                cells[3][0].placeBomb();
                cells[3][3].placeBomb();

                // Example: cell (0,2) has neighbours (0,1), (0,3), (1,1), (1,2) and (1,3). Three
                // of them hold bombs, so the cell shows 3.
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < m; j++) {
                        cells[i][j].initBombCount();
                    }
                }
            }

            /**
             * Returns the cells around the given one, at most eight, clamped to the grid edges.
             * The list is cached in the cell, so later calls return it directly. For example, cell
             * (0,0) gets (0,1), (1,0) and (1,1).
             */
            private Array<Cell> getNearCells(Cell cell) {
                if (cell.getNearCells() != null) {
                    return cell.getNearCells();
                }

                GridPoint2 point = cell.getGridPoint();
                Array<Cell> nearCells = new Array<Cell>();
                for (int i = Math.max(point.x - 1, 0); i <= Math.min(point.x + 1, n - 1); i++) {
                    for (int j = Math.max(point.y - 1, 0); j <= Math.min(point.y + 1, m - 1); j++) {
                        Cell neighbour = cells[i][j];
                        // Leaves out the cell itself, which lies inside the 3 by 3 window.
                        if (!cell.equals(neighbour)) {
                            nearCells.add(neighbour);
                        }
                    }
                }
                cell.setNearCells(nearCells);
                return nearCells;
            }

            public Cell[][] getCells() {
                return cells;
            }

            public Label.LabelStyle getLabelStyle() {
                return labelStyle;
            }

            public void setLocked(boolean locked) {
                isLocked = locked;
            }
        }

        /**
         * One square of the grid: a covering sprite over either a bomb or a number label.
         */
        private class Cell extends Group {

            private Bomb bomb;
            private GridPoint2 gridPoint;
            private NumberLabel numberLabel;
            private int bombCount;
            private Array<Cell> nearCells;
            private boolean isOpened;
            private Sprite closedCell;
            private Grid grid;

            private Cell(int x, int y, Grid grid) {
                super();
                gridPoint = new GridPoint2(x, y);
                this.grid = grid;
                numberLabel = new NumberLabel(grid.getLabelStyle());
                numberLabel.setVisible(false);
                // -1 stands for a bomb or a count not yet computed; initBombCount() replaces it
                // for safe cells.
                bombCount = -1;
                isOpened = false;

                closedCell = new Sprite(level052.this.levelId, "cell.jpg");
                closedCell.setOriginToCenter();
                closedCell.setPosition(6, 7);
                addActor(closedCell);

                addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Opened cells, and every cell while the grid is locked, ignore clicks.
                        if (!isOpened && !grid.isLocked) {
                            AudioManager.getInstance().playClick();
                            open();
                        }
                    }
                });
            }

            public Bomb getBomb() {
                return bomb;
            }

            public GridPoint2 getGridPoint() {
                return gridPoint;
            }

            public Array<Cell> getNearCells() {
                return nearCells;
            }

            /**
             * Counts bombs among the neighbours and attaches the number label as a child. Bomb
             * cells get no label, which is why open() and reset() check isBomb() before touching
             * it.
             */
            public void initBombCount() {
                if (isBomb()) {
                    bombCount = -1;
                    return;
                }

                bombCount = 0;
                for (Cell cell : grid.getNearCells(this)) {
                    if (cell.isBomb()) {
                        bombCount++;
                    }
                }
                numberLabel.setNumber(bombCount);
                addActor(numberLabel);
                // Index 0 puts the label under closedCell, so it stays covered until the cover is
                // hidden.
                numberLabel.setZIndex(0);
            }

            public boolean isBomb() {
                return bomb != null;
            }

            /**
             * Marks the cell open at once and shows its bomb or number under the cover. The cover
             * then flattens horizontally over 0.3 s, widens back while fading out over 0.3 s, and
             * is hidden. At 0.6 s the callback starts boom() for a bomb or checkSuccess()
             * otherwise.
             */
            public void open() {
                if (isBomb()) {
                    // Locking now stops any other cell from being opened during the 0.6 s before
                    // boom() takes over.
                    grid.setLocked(true);
                }

                closedCell.addAction(Actions.sequence(
                        Actions.scaleTo(0.0f, 1f, 0.3f, Interpolation.sineIn),
                        Actions.parallel(
                            Actions.scaleTo(1f, 1f, 0.3f, Interpolation.sineOut),
                            Actions.alpha(0.0f, 0.3f, Interpolation.sineOut)
                        ),
                        Actions.hide(),
                        Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // success() opens every bomb on purpose, but isSuccess is
                                        // already true by then, so neither a blast nor a second
                                        // check starts.
                                        if (!isSuccess) {
                                            if (isBomb()) {
                                                BomberMan.this.boom(Cell.this);
                                            } else {
                                                checkSuccess();
                                            }
                                        }
                                    }
                                })));
                if (bomb != null) {
                    bomb.show();
                } else {
                    numberLabel.setVisible(true);
                }
                isOpened = true;
            }

            /**
             * Must run after the cell has its size, since the bomb is sized from it; the setSize
             * override keeps the bomb matched afterwards.
             */
            public void placeBomb() {
                bomb = new Bomb();
                bomb.setScaling(Scaling.none);
                bomb.setSize(getWidth(), getHeight());
                bomb.setOriginToCenter();
                bomb.hide();
                addActor(bomb);
                // Index 0 places the bomb under closedCell, hidden until the cover is animated
                // away.
                bomb.setZIndex(0);
            }

            /**
             * Undoes open(): hides the bomb or number, and restores the cover's scale, alpha and
             * visibility that the open animation changed.
             */
            public void reset() {
                if (isBomb()) {
                    bomb.hide();
                } else {
                    numberLabel.setVisible(false);
                }
                closedCell.setScale(1f);
                closedCell.setAlpha(1f);
                closedCell.setVisible(true);
                isOpened = false;
            }

            public void setNearCells(Array<Cell> nearCells) {
                this.nearCells = nearCells;
            }

            @Override
            public void setSize(float width, float height) {
                super.setSize(width, height);
                // The label takes 90% of the cell height, and the bomb, if any, the full cell
                // size.
                numberLabel.setSize(width, height * 0.9f);
                if (bomb != null) {
                    bomb.setSize(width, height);
                }
            }
        }

        /**
         * Centred text at 1.2 times the font size. setNumber() shows the count, including 0 for a
         * cell with no bomb nearby.
         */
        private class NumberLabel extends Label {

            private NumberLabel(Label.LabelStyle style) {
                super("", style);
                setAlignment(Align.center, Align.center);
                setFontScale(1.2f);
            }

            public void setNumber(int number) {
                setText("" + number);
            }
        }
    }
}
