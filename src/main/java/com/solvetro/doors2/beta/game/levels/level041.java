/*
 * Sets up a 4x4 sliding-number level. A Puzzle15 group builds a Grid of Cell actors and fifteen
 * numbered Element tiles, and each tile registers with the cell it occupies. Tiles are
 * untouchable, so taps land on cells. A tapped cell hands its tile to an adjacent empty cell and
 * animates it there. The level then checks whether the tiles read 1 to 15 row by row from the top.
 * On the first full match the tiles pulse and fly off, the board fades, and the entry opens. The
 * check, the tap listener and success all read isSuccess, so the finish runs once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.VibrateManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * Пятнашки.
 */
public class level041 extends GameScene {
    /**
     * entry is opened only after the finishing animation. isSuccess starts false in create and,
     * once set, blocks further taps and checks.
     */
    private Entry entry;
    private Puzzle15 puzzle15;
    private boolean isSuccess;

    public level041() {
        super();
        levelId = 41;
        // Both sounds are registered here so the resource manager loads them before success and
        // translateElement play them.
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/excellent.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/stompsRobotWalk.ogg");
    }

    /**
     * Returns true only on the call that completes the puzzle. It walks rows from cells[0] (top)
     * to the last row, left to right, and requires numbers 1, 2, 3 and so on in sequence; an empty
     * cell or a gap fails at once. On a solved board the fifteenth tile sets last to 15, after
     * which the remaining bottom-right cell is not inspected.
     */
    private boolean checkSuccess() {
        if (isSuccess) {
            return false;
        }

        int last = 0;
        for (Puzzle15.Grid.Cell[] l : puzzle15.getGrid().getCells()) {
            for (Puzzle15.Grid.Cell c : l) {
                // Once 15 has been seen, this test is skipped, so the final cell may hold
                // anything.
                if (last != 15) {
                    if (c.getElement() == null) {
                        return false;
                    } else if (c.getElement().getNumber() - 1 != last) {
                        return false;
                    } else {
                        last = c.getElement().getNumber();
                    }
                }
            }
        }

        // Reached only when each of the first fifteen cells matched, since any mismatch returns
        // early.
        success();

        return true;
    }

    /**
     * Plays the finish effects, schedules the entry to open after the animations, and marks the
     * level solved.
     */
    private void success() {
        AudioManager.getInstance().play("sfx/levels/excellent.ogg");
        VibrateManager.getInstance().vibrate();

        // Disabling touch on the whole group stops cell listeners from receiving taps while tiles
        // fly away, on top of the isSuccess guard in touchDown.
        puzzle15.setTouchable(Touchable.disabled);

        float x, y, r;
        Interpolation.SwingIn in = Interpolation.swingIn;

        // Each tile first pulses to 1.4x and back over 0.5s. In the next second it moves to one of
        // four corner targets (x of -500 or 500, y of -600 or 600, in the puzzle group's
        // coordinates) while spinning to a random angle of up to two full turns either way.
        for (Puzzle15.Element e : puzzle15.getElements()) {
            x = MathUtils.randomBoolean() ? -500f : 500f;
            y = MathUtils.randomBoolean() ? -600f : 600f;
            r = MathUtils.random(-720f, 720f);

            e.addAction(Actions.sequence(
                    Actions.sequence(
                            Actions.scaleTo(1.4f, 1.4f, 0.25f, Interpolation.sineIn),
                            Actions.scaleTo(1f, 1f, 0.25f, Interpolation.sineOut)
                    ),
                    Actions.parallel(
                            Actions.moveTo(x, y, 1f, in),
                            Actions.rotateTo(r, 1f, in)
                    )
            ));
        }

        // The fade starts 1s in, while tiles are still flying, and lasts 1.5s. Only then does the
        // entry open, so the door becomes reachable about 2.5s after the final move.
        puzzle15.addAction(
                Actions.delay(1f, Actions.sequence(
                                Actions.alpha(0f, 1.5f, Interpolation.pow2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                entry.open();
                            }
                        })))
        );

        // Set after the actions are queued; touchDown and checkSuccess both read it, so later taps
        // are ignored.
        isSuccess = true;

        LogManager.getInstance().debugLog("SUCCESS");
    }

    /**
     * Resets isSuccess so a rebuilt scene starts unsolved, then adds actors in draw order:
     * background, entry, then the puzzle. The puzzle sits above the entry and covers the door
     * until it fades.
     */
    @Override
    public void create() {
        isSuccess = false;

        Background background = new Background(levelId);
        addActor(background);

        entry = new Entry(levelId);
        entry.setPosition(122f, 130f, 235f, 130f);
        addActor(entry);

        puzzle15 = new Puzzle15();
        puzzle15.setPosition(118f, 127f);
        addActor(puzzle15);
    }

    /**
     * Пятнашки.
     */
    private class Puzzle15 extends Group {
        private Sprite bg;
        private final int n;
        private final int m;
        private Grid grid;
        private Array<Element> elements;

        /**
         * Builds the board at the size of the desk image, then the grid, then the tiles. The grid
         * must exist first because each Element constructor looks up its cell through the grid
         * field.
         */
        private Puzzle15() {
            bg = new Sprite(levelId, "desk.jpg");
            addActor(bg);

            setSize(bg.getWidth(), bg.getHeight());

            n = 4;
            m = 4;
            grid = new Grid(n, m, getWidth(), getHeight());
            addActor(grid);

            // Tiles take numbers by pop, from the end of this list. Placement therefore runs 14,
            // 10, 7, 9 on row 0; 13, 15, 12, 6 on row 1; 11, 8, 5, 4 on row 2; and 2, 3, 1 on row
            // 3, leaving row 3 column 3 empty.
            Array<Integer> nums = new Array<Integer>();
            nums.add(1);
            nums.add(3);
            nums.add(2);
            nums.add(4);
            nums.add(5);
            nums.add(8);
            nums.add(11);
            nums.add(6);
            nums.add(12);
            nums.add(15);
            nums.add(13);
            nums.add(9);
            nums.add(7);
            nums.add(10);
            nums.add(14);

            Label.LabelStyle ls = new Label.LabelStyle();
            ls.font = ResourcesManager.getInstance().getFont("large");
            ls.fontColor = Color.WHITE;

            elements = new Array<Element>();
            Element e;
            // Skips only the last row and column, so exactly fifteen tiles are created and one
            // cell stays empty for sliding.
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < m; j++) {
                    if (!(i == n - 1 && j == m - 1)) {
                        e = new Element(nums.pop(), i, j, ls);
                        elements.add(e);
                    }
                }
            }
            // Tiles are added after the grid, so they draw above the cells.
            for (Element s : elements) {
                addActor(s);
            }
        }

        public Array<Element> getElements() {
            return elements;
        }

        public Grid getGrid() {
            return grid;
        }

        /**
         * Игровое поле.
         */
        private class Grid extends Group {
            public final int n;
            public final int m;
            public final float cellWidth;
            public final float cellHeight;
            private Cell[][] cells;

            /**
             * Создает игровое поле.
             *
             * @param n      Количесвто строк.
             * @param m      Количество колонок.
             * @param width  Ширина игрового поля.
             * @param height Высота игрового поля.
             */
            private Grid(final int n, final int m, final float width, final float height) {
                super();

                this.n = n;
                this.m = m;

                // Cells split the board evenly: a 400-wide board with m = 4 gives 100-wide cells.
                cellWidth = width / m;
                cellHeight = height / n;

                cells = new Cell[n][m];

                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < m; j++) {
                        // Row index i counts from the top. Row 0 gets y = (n - 1) * cellHeight and
                        // row n - 1 sits at y = 0, so the array's first row is the top of the
                        // screen, as checkSuccess expects.
                        cells[i][j] = new Cell(i, j, this, j * cellWidth, (n - 1 - i) * cellHeight, cellWidth, cellHeight);
                    }
                }
                for (Cell[] o : cells) {
                    for (Cell c : o) {
                        addActor(c);
                    }
                }
            }

            /**
             * Возвращает ячейку по заданным координатам.
             *
             * @param x Номер строки.
             * @param y Номер колонки.
             * @return Указанная ячейка.
             */
            public Cell getCell(final int x, final int y) {
                // x is the row and y the column, matching cells[i][j]. Out-of-range values throw,
                // so callers check bounds first, as getNearFreeCell does.
                return cells[x][y];
            }

            /**
             * Returns the live array, row-major with row 0 at the top; checkSuccess iterates it
             * directly.
             */
            public Cell[][] getCells() {
                return cells;
            }

            /**
             * Ячейка игрового поля пятнашек.
             */
            private class Cell extends Region {
                public final int i;
                public final int j;
                private final Grid grid;
                private Element element;
                public final float padLeft;
                public final float padBottom;

                /**
                 * Создает ячейку игрового поля.
                 *
                 * @param i      Номер строки на сетке.
                 * @param j      Номер колонки на сетке.
                 * @param grid   Игровое поле.
                 * @param x      Координата по оси X.
                 * @param y      Координата по оси Y.
                 * @param width  Ширина ячейки.
                 * @param height Высота ячейки.
                 */
                public Cell(final int i, final int j, final Grid grid, final float x, final float y, final float width, final float height) {
                    // padLeft and padBottom offset a tile 2 units inside its cell. getElementX and
                    // getElementY apply them both at setup and after each move.
                    super(x, y, width, height);

                    this.i = i;
                    this.j = j;
                    this.grid = grid;

                    padLeft = 2f;
                    padBottom = 2f;

                    addListener(new ClickListener() {
                        // Ignores taps after the win and on the empty cell. Otherwise it moves
                        // this cell's tile into the adjacent empty cell, if there is one. It
                        // always returns false, so the listener never claims the touch.
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (isSuccess) {
                                return false;
                            }

                            if (isEmpty()) {
                                return false;
                            }

                            Cell cell = getNearFreeCell();
                            if (cell == null) {
                                return false;
                            }

                            translateElement(cell);

                            return false;
                        }
                    });
                }

                /**
                 * Перемещает собственный элемент на указанную ячейку.
                 *
                 * @param cell Целевая ячейка.
                 */
                private void translateElement(final Cell cell) {
                    // Ownership moves before the animation. The target cell holds the tile
                    // immediately and this cell becomes empty, so checkSuccess sees the new layout
                    // while the tile is still sliding for 0.3s.
                    AudioManager.getInstance().play("sfx/levels/stompsRobotWalk.ogg");

                    cell.setElement(this.getElement());
                    this.setElement(null);
                    cell.getElement().addAction(Actions.moveTo(cell.getElementX(), cell.getElementY(), 0.3f, Interpolation.sine));

                    checkSuccess();
                }

                public Element getElement() {
                    return element;
                }

                /**
                 * Возвращает координату X элемента.
                 *
                 * @return Значение.
                 */
                public float getElementX() {
                    return getX() + padLeft;
                }

                /**
                 * Возвращает координату Y элемента.
                 *
                 * @return Значение.
                 */
                public float getElementY() {
                    return getY() + padBottom;
                }

                /**
                 * Возвращает одну из возможных соседних свободных ячеек. В случае, если свободных нет, возвращает null.
                 *
                 * @return Найденная ячейка.
                 */
                public Cell getNearFreeCell() {
                    // Checks the cell above, then below, left and right, each only after a bounds
                    // test so getCell is never called outside the grid. The board has a single
                    // empty cell, so at most one neighbour can match and the order does not change
                    // the result.
                    return (i - 1 >= 0 && (grid.getCell(i - 1, j).isEmpty())) ? grid.getCell(i - 1, j)
                            : ((i + 1) <= grid.n - 1 && (grid.getCell(i + 1, j).isEmpty())) ? grid.getCell(i + 1, j)
                            : (j - 1 >= 0 && (grid.getCell(i, j - 1).isEmpty())) ? grid.getCell(i, j - 1)
                            : ((j + 1) <= grid.m - 1 && (grid.getCell(i, j + 1).isEmpty())) ? grid.getCell(i, j + 1)
                            : null;
                }

                /**
                 * Возвращает флаг наличия собственного элемента в ячейке.
                 *
                 * @return Пустая ячейка или нет.
                 */
                public boolean isEmpty() {
                    return element == null;
                }

                public void setElement(Element element) {
                    this.element = element;
                }
            }
        }

        /**
         * Пятнышко.
         */
        private class Element extends Group {
            private final int number;

            /**
             * Centres the origin so success can scale and rotate the tile about its middle, and
             * centres the number label. Touch is disabled so taps fall through to the cell
             * underneath. The tile places itself at cell (i, j) and registers there, which is how
             * cells learn their starting tiles.
             */
            public Element(final int number, int i, int j, Label.LabelStyle ls) {
                this.number = number;

                Sprite spr = new Sprite(levelId, "block.png");
                addActor(spr);

                setSize(spr.getWidth(), spr.getHeight());
                setOrigin(getWidth() / 2f, getHeight() / 2f);

                Label label = new Label(number + "", ls);
                label.setPosition(getWidth() / 2f - label.getWidth() / 2f, getHeight() / 2f - label.getHeight() / 2f);
                addActor(label);

                setTouchable(Touchable.disabled);

                Grid.Cell cell = grid.getCell(i, j);

                setPosition(cell.getElementX(), cell.getElementY());
                grid.getCell(i, j).setElement(this);
            }

            public int getNumber() {
                return number;
            }
        }
    }
}
