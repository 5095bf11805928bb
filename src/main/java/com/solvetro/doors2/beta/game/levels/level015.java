/*
 * Runs a swipe-order puzzle with two doors, each a Door group holding a stack of two identical
 * sprites that can be dragged off and thrown left, right, up or down. A drag past the threshold
 * throws the top sprite. When the throw animation ends, the door's index and Route are appended to
 * solution, and checkSuccess compares the whole list in order with the eight-step requirement.
 * Throwing door 0 to the left clears solution first, so that move restarts an attempt. A short
 * drag snaps the sprite back and records nothing; on success both doors are hidden and the entry
 * opens.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

import java.util.Stack;

public class level015 extends GameScene {
    //entities
    private Entry entry;
    //target
    private Door door1;
    private Door door2;

    private boolean isSuccess;

    //возможные маршруты
    public enum Route {LEFT, RIGHT, UP, DOWN}

    /**
     * требуемый маршрут
     */
    private ArrayMap<Integer, Route> requirement;
    /**
     * заполняется в массив решение
     */
    private ArrayMap<Integer, Route> solution;
    /**
     * для начального события
     */
    private ObjectMap.Entry<Integer, Route> startValue;

    public level015() {
        levelId = 15;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/wipe4.ogg");
    }

    /**
     * Maps the throw to a Route: horizontal with dir -1 is LEFT and +1 is RIGHT; vertical with dir
     * -1 is DOWN and +1 is UP. For example, a vertical throw with a negative offset from door 1
     * appends (1, DOWN).
     */
    private void addDoorToSolution(int id, boolean isHorizontal, int dir) {
        Route route;
        if (isHorizontal) {
            if (dir == -1) route = Route.LEFT;
            else route = Route.RIGHT;
        } else {
            if (dir == -1) route = Route.DOWN;
            else route = Route.UP;
        }

        //если выпадает начальное событие, очищаем решение
        if (startValue.key == id && startValue.value == route) solution.clear();
        // Entries are keyed by door index and a door is thrown many times, so each throw is
        // appended at the end; put would replace the route of a door already present.
        solution.insert(solution.size, id, route);

        checkSuccess();
    }

    /**
     * Succeeds only when solution has the same length as requirement and every position holds the
     * same door index and route. A longer, wrong solution can match again only after the (0, LEFT)
     * restart.
     */
    private boolean checkSuccess() {
        if (isSuccess) return false; // если уже победил - выходим

        if (requirement.size != solution.size) return false;

        //проверяем решение на соответствие
        for (int i = 0; i < solution.size; i++) {
            if (!requirement.getKeyAt(i).equals(solution.getKeyAt(i))) return false;
            if (!requirement.getValueAt(i).equals(solution.getValueAt(i))) return false;
        }

        //вызываем метод успеха
        success();

        return true;
    }

    private void success() {
        door1.setVisible(false);
        door2.setVisible(false);
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        Background background = new Background(levelId);
        addActor(background);

        entry = new Entry(levelId);
        entry.setPosition(121, 131, 235, 131);
        addActor(entry);

        door1 = new Door(0, levelId, "door1.jpg");
        door2 = new Door(1, levelId, "door2.jpg");

        door1.setPosition(121, 131);
        door2.setPosition(235, 131);

        addActor(door1);
        addActor(door2);

        //требуемый маршрут
        requirement = new ArrayMap<Integer, Route>() {{
            // The first pair, (0, LEFT), equals startValue, so the move that clears solution is
            // also the first correct step of the eight.
            insert(size, 0, Route.LEFT);
            insert(size, 1, Route.LEFT);
            insert(size, 0, Route.DOWN);
            insert(size, 0, Route.RIGHT);
            insert(size, 1, Route.DOWN);
            insert(size, 0, Route.UP);
            insert(size, 1, Route.DOWN);
            insert(size, 1, Route.RIGHT);
        }};

        //решение и начальное событие
        solution = new ArrayMap<Integer, Route>();
        startValue = new ObjectMap.Entry<Integer, Route>();
        startValue.key = 0;
        startValue.value = Route.LEFT;

        isSuccess = false;
    }

    /**
     * Touch events are handled by the Door group itself; its child sprites are untouchable and are
     * moved only by the listener below.
     */
    private class Door extends Group {
        private final int index; // индекс дверки
        private float count = 2; // количество спрайтов
        /**
         * A throw fires once the drag has moved more than this many units from the touch-down
         * point along the chosen axis.
         */
        private float range = 50; // порог смещения для броска
        private float throwDistance = 400; // дистанция броска
        /**
         * True from the moment a sprite is thrown until the drag ends, so the rest of that drag
         * neither moves the sprite again nor snaps it back.
         */
        private boolean isLocked = false; // блокировка
        /**
         * Holds the sprites at rest on the door. A dragged sprite is popped off, a reverted one is
         * pushed back on top, and a thrown one is reinserted at the bottom.
         */
        private Stack<Sprite> sprites = new Stack<Sprite>(); // стопка спрайтов

        private Door(final int index, int levelId, String imageName) {
            this.index = index;

            for (int i = 0; i < count; i++) {
                Sprite s = new Sprite(levelId, imageName);
                s.setOrigin(s.getWidth() / 2, s.getHeight() / 2);
                s.setTouchable(Touchable.disabled);
                addActor(s);
                sprites.push(s);
            }

            setSize(sprites.peek().getWidth(), sprites.peek().getHeight());

            addListener(new DragListener() {
                private boolean isHorizontal; // включает горизонтальность, иначе вертикальность
                private Sprite hitSprite;

                @Override
                public void drag(InputEvent event, float x, float y, int pointer) {
                    if (isLocked) return;
                    // The per-event delta along the locked axis is negated and applied to the
                    // sprite, while the throw check uses the total offset from the touch-down
                    // point.
                    float deltaMove = isHorizontal ? getDeltaX() : getDeltaY();
                    deltaMove = -deltaMove;
                    float dragOffset = isHorizontal ? x - getTouchDownX() : y - getTouchDownY();
                    level015.Door.this.moveBy(deltaMove, dragOffset, hitSprite, isHorizontal);
                }

                @Override
                public void dragStart(InputEvent event, float x, float y, int pointer) {
                    if (isLocked) return;
                    // This pop is reached only with a non-empty stack, because touchDown refuses
                    // the gesture when no sprite is at rest.
                    hitSprite = sprites.pop();
                    hitSprite.setScale(1.1f);
                    hitSprite.addAction(Actions.scaleTo(1.2f, 1.2f, 0.1f, Interpolation.sineOut));
                    // Raises this door above its siblings and the dragged sprite above the other
                    // sprite in the door, so the dragged sprite draws on top.
                    level015.Door.this.setZIndex(100);
                    hitSprite.setZIndex(100);

                    isHorizontal = false;
                    // The axis is fixed once per drag from the displacement at drag start: a
                    // larger x offset makes it horizontal, while ties or a larger y offset make it
                    // vertical.
                    if (Math.abs(x - getTouchDownX()) > Math.abs(y - getTouchDownY())) {
                        isHorizontal = true;
                    }
                }

                @Override
                public void dragStop(InputEvent event, float x, float y, int pointer) {
                    // A drag that ended without a throw snaps back; after a throw, this only
                    // clears the lock for the next gesture.
                    if (!isLocked) revertDoor(hitSprite);
                    isLocked = false;
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning false while both sprites are in flight ignores the touch, so
                    // dragStart never pops an empty Stack, which would throw EmptyStackException.
                    if (sprites.empty()) return false;
                    AudioManager.getInstance().playClick();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }

        /**
         * Используется при переносе двери
         *
         * @param delta                    дельта перемещения
         * @param dragOffset               смещение от точки касания
         * @param sprite                   спрайт
         * @param isHorizontalTouchSurface определения свайпа
         */
        private void moveBy(float delta, float dragOffset, Sprite sprite, boolean isHorizontalTouchSurface) {
            if (isHorizontalTouchSurface) {
                sprite.moveBy(delta, 0);
            } else {
                sprite.moveBy(0, delta);
            }

            // For example, with range 50 an offset of -60 on the vertical axis throws with
            // direction -1 (DOWN), while an offset of 40 keeps following the finger.
            if (Math.abs(dragOffset) > range) {
                throwDoor(sprite, isHorizontalTouchSurface, dragOffset < 0 ? -1 : 1);
            }
        }

        /**
         * Используется когда дверь не бросилась, а вернулась назад
         *
         * @param hitSprite спрайт
         */
        private void revertDoor(final Sprite hitSprite) {
            hitSprite.clearActions();
            hitSprite.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.moveTo(0, 0, 0.3f, Interpolation.sineOut),
                            Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut)
                    ),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The sprite goes back on top of the stack only after the 0.3-second
                            // return, so it cannot be dragged again mid-animation.
                            sprites.push(hitSprite);
                        }
                    })
            ));
        }

        /**
         * Используется чтобы бросить дверь
         *
         * @param hitSprite          спрайт
         * @param isHorizontal       горизонтально ли прикладывали силу
         * @param direction - direction
         */
        private void throwDoor(final Sprite hitSprite, final boolean isHorizontal, final int direction) {
            isLocked = true;
            AudioManager.getInstance().play("sfx/levels/wipe4.ogg");
            // Horizontal throws go 400 units sideways and vertical ones twice as far (800) up or
            // down, both signed by direction.
            float x = isHorizontal ? throwDistance : 0;
            x *= direction;
            float y = isHorizontal ? 0 : throwDistance * 2;
            y *= direction;
            hitSprite.clearActions();
            hitSprite.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.moveTo(x, y, 0.6f, Interpolation.sineOut),
                            Actions.scaleTo(1f, 1f, 0.6f, Interpolation.sineOut)
                    ),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            //добавляем в решение
                            addDoorToSolution(index, isHorizontal, direction);

                            // The move is recorded only when the 0.6-second throw finishes; the
                            // sprite then returns to the door origin and is inserted at the bottom
                            // of the stack.
                            hitSprite.setPosition(0, 0);
                            sprites.add(0, hitSprite);
                        }
                    })
            ));
        }
    }

}
