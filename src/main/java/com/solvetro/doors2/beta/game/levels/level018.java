/*
 * Runs a sorting puzzle of five dumbbell sprites that each step through the same five heights in
 * yPositions when clicked. Each dumbbell stores the index it must end on. A click calls
 * toNextPosition, which plays a sound, starts a 0.3 second slide to the next height and calls
 * checkSuccess. checkSuccess succeeds once all five indices match; it then disables touches on
 * every dumbbell and opens the entry.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * Levels goal
 * <p>
 * Sort the dumbbells
 * to complete the level.
 * <p>
 * Level implementation
 * description
 * <p>
 * Pressing the dumbbell
 * changes its position.
 * Every dumbbell has
 * 5 different positions.
 */
public class level018 extends GameScene {
    private Entry entry;
    private Array<Dumbbell> dumbbells;
    /**
     * Heights indexed by position: index 0 is the top at 400, and each step down is 50 lower.
     */
    private float[] yPositions;
    private int[] requirement;
    private boolean isSuccess;

    public level018() {
        super();
        levelId = 18;
        resources.put(ResourcesManager.ResourceType.SOUND,
                "sfx/levels/steelChainHardClicking.ogg");
    }

    private boolean checkSuccess() {
        if (isSuccess)
            return false;
        for (Dumbbell dumbbell : dumbbells)
            if (!dumbbell.isCorrectPos())
                return false;
        success();
        return true;
    }

    private void success() {
        for (Dumbbell dumbbell : dumbbells)
            dumbbell.setTouchable(Touchable.disabled);
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(128f, 130f, 243f, 130f);
        addActor(entry);

        // This must be filled before the dumbbells are built, because the Dumbbell constructor
        // reads yPositions[curPos].
        yPositions = new float[]{400f, 350f, 300f, 250f, 200f};
        requirement = new int[]{0, 1, 2, 3, 4};

        dumbbells = new Array<>();
        // The arguments are the correct index, the start index and x. weight2 starts at index 2
        // and needs three clicks to reach 0: 2 to 3, 3 to 4, 4 to 0.
        dumbbells.add(new Dumbbell(levelId, "weight2.png", 0, 2, 190f));
        dumbbells.add(new Dumbbell(levelId, "weight4.png", 1, 4, 350f));
        dumbbells.add(new Dumbbell(levelId, "weight8.png", 2, 3, 30f));
        dumbbells.add(new Dumbbell(levelId, "weight16.png", 3, 0, 270f));
        dumbbells.add(new Dumbbell(levelId, "weight32.png", 4, 1, 110f));
        for (Dumbbell dumbbell : dumbbells)
            addActor(dumbbell);

        isSuccess = false;
    }

    public class Dumbbell extends Sprite {
        private final int correctPos;
        private int curPos;

        /**
         * curPos must be 0..4, or the yPositions lookup throws.
         */
        public Dumbbell(int levelId, String fileName, int correctPos, int curPos, float x) {
            super(levelId, fileName);
            this.correctPos = correctPos;
            this.curPos = curPos;

            setPosition(x, yPositions[curPos]);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    toNextPosition();
                }
            });
        }

        private void toNextPosition() {
            // Positions wrap around, so a click at index 4 goes back to index 0 at the top.
            curPos++;
            if (curPos >= yPositions.length)
                curPos = 0;
            AudioManager.getInstance().play("sfx/levels/steelChainHardClicking.ogg");
            // moveTo keeps the current x, so dumbbells only move up and down.
            addAction(Actions.moveTo(getX(), yPositions[curPos], 0.3f, Interpolation.sine));
            // curPos has already changed, so success can fire before the slide animation finishes.
            checkSuccess();
        }

        public boolean isCorrectPos() {
            return curPos == correctPos;
        }
    }
}
