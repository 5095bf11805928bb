/*
 * Runs a code-entry level with four fly sprites and a clickable region that opens a hidden
 * Keyboard. When a fly is clicked, it flies through its own list of points and returns to the
 * first one. The Runnable passed to the Keyboard calls checkSuccess. On its first call,
 * checkSuccess succeeds, disables the flies and the region, and opens the entry. The flies feed
 * nothing into the check; they only move on screen.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * Levels goal
 * <p>
 * Enter the correct code
 * on the keyboard to complete
 * the level.
 * <p>
 * Level implementation
 * description
 * <p>
 * Pressing a fly makes it fly
 * along its individual path and
 * return to its initial position.
 */
public class level019 extends GameScene {
    private Entry entry;
    private Region region;
    private Keyboard keyboard;
    private Group muscesGroup;
    private boolean isSuccess;

    public level019() {
        super();
        levelId = 19;
        resources.put(ResourcesManager.ResourceType.SOUND,
                "sfx/levels/musca.ogg");
    }

    /**
     * Has no condition beyond isSuccess, so the first call succeeds and later calls return false.
     */
    private boolean checkSuccess() {
        if (isSuccess)
            return false;
        success();
        return true;
    }

    private void success() {
        // Disabling the group stops clicks from reaching all four flies at once.
        muscesGroup.setTouchable(Touchable.disabled);
        region.setTouchable(Touchable.disabled);
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(127f, 129f, 243f, 129F);
        addActor(entry);

        region = new Region(30, 220, 100, 160);
        // Opens the keyboard only when it is hidden and the level is unsolved, so repeated clicks
        // do nothing extra.
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyboard.isVisible() && !isSuccess)
                    keyboard.show();
            }
        });
        addActor(region);

        // The first point in each list is both the fly's start and the point it returns to. The
        // other points are visited in list order.
        Musca musca1 = new Musca(levelId, "fly.png", new Array<Vector2>() {{
            add(new Vector2(25, 110));
            add(new Vector2(40, 400));
            add(new Vector2(330, 220));
        }});

        Musca musca2 = new Musca(levelId, "fly.png", new Array<Vector2>() {{
            add(new Vector2(84, 420));
            add(new Vector2(50, 100));
            add(new Vector2(350, 250));
            add(new Vector2(180, 70));
        }});

        Musca musca3 = new Musca(levelId, "fly.png", new Array<Vector2>() {{
            add(new Vector2(370, 370));
            add(new Vector2(100, 200));
            add(new Vector2(150, 500));
            add(new Vector2(350, 400));
            add(new Vector2(230, 90));
            add(new Vector2(40, 270));
        }});

        Musca musca4 = new Musca(levelId, "fly.png", new Array<Vector2>() {{
            add(new Vector2(375, 90));
            add(new Vector2(40, 220));
            add(new Vector2(350, 300));
            add(new Vector2(120, 180));
        }});

        muscesGroup = new Group();
        muscesGroup.addActor(musca1);
        muscesGroup.addActor(musca2);
        muscesGroup.addActor(musca3);
        muscesGroup.addActor(musca4);
        addActor(muscesGroup);

        keyboard = new Keyboard("4643", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        // Stays hidden until the region is clicked.
        keyboard.setVisible(false);
        addActor(keyboard);

        isSuccess = false;
    }

    public class Musca extends Sprite {

        /**
         * Must hold at least one point, because the constructor calls first(), which throws on an
         * empty libGDX Array.
         */
        private final Array<Vector2> posArray;
        private float flyDuration;

        public Musca(int levelId, String fileName, Array<Vector2> posArray) {
            super(levelId, fileName);

            this.posArray = posArray;

            Vector2 pos = posArray.first();
            setPosition(pos.x, pos.y);

            setRotation(MathUtils.random(360f));
            setTouchRegionSize(100, 100);
            // A centered origin makes the random rotations spin the fly in place.
            setOrigin(getWidth() / 2, getHeight() / 2);

            flyDuration = 0.5f;

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    fire();
                }
            });
        }

        /**
         * Each leg moves to the point and turns by a random -100 to 100 degrees over flyDuration,
         * with pow2 easing on both.
         */
        private Action getFlyAction(Vector2 pos) {
            return Actions.parallel(
                    Actions.moveTo(pos.x, pos.y, flyDuration, Interpolation.pow2),
                    Actions.rotateBy(MathUtils.random(-100f, 100f), flyDuration, Interpolation.pow2));
        }

        /**
         * All legs are queued at once with staggered delays rather than chained, so leg i starts
         * after flyDuration * (i - 1). For the four-point second fly, the legs to points 1, 2 and
         * 3 start at 0, 0.5 and 1.0 s. The return to point 0 starts at 1.5 s and ends at 2.0 s.
         */
        public void fire() {
            AudioManager.getInstance().play("sfx/levels/musca.ogg");
            // Touch is turned off during the flight so a second click cannot queue overlapping
            // moves.
            setTouchable(Touchable.disabled);
            for (int i = 1; i < posArray.size; i++)
                addAction(Actions.delay(flyDuration * (i - 1),
                        getFlyAction(posArray.get(i))));
            // The return leg and the re-enable step are in one sequence, so touch comes back only
            // after the fly is home.
            addAction(Actions.sequence(
                    Actions.delay(flyDuration * (posArray.size - 1),
                            getFlyAction(posArray.first())),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            setTouchable(Touchable.enabled);
                        }
                    })));
        }
    }
}
