/*
 * Puzzle in which a start button sends nine cars across three lanes, and a keyboard whose callback
 * opens the entry. Each Auto keeps its own lane, direction, delay and duration. Pressing start
 * calls run() on every car, which puts the car back at its start edge and schedules its drive. The
 * button itself is hidden for raceDuration and then shown again. success() hides both buttons and
 * opens the entry, and isSuccess guards it so it runs once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class level023 extends GameScene {

    private Entry entry;

    private Array<Auto> autoArray;
    private Region keyboardButton;
    private Region startButton;
    private Keyboard keyboard;
    private boolean isSuccess;

    /**
     * Seconds the start button stays hidden; 7.0 matches the latest car to finish, the one with
     * delay 5.0 and duration 2.0.
     */
    private float raceDuration;

    public level023() {
        levelId = 23;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/auto_race.ogg");
    }

    private boolean checkSuccess() {
        if (isSuccess) return false; //already solved
        success();
        return true;
    }

    private void success() {

        keyboardButton.setVisible(false);
        // Drops the delayed show of a race still running, so the button stays hidden.
        startButton.clearActions();
        startButton.setVisible(false);

        entry.open();

        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }


    /**
     * Inner class so the constructor can read the enclosing level's levelId for its image.
     */
    public class Auto extends Sprite{
        private final float y;
        private final float delay;
        private final int route;
        private final float duration;

        float startX;
        float endX;
        public Auto(float delay, int route, float duration, float y, final String fileName){
            super(level023.this.levelId, fileName);
            this.y = y;
            this.delay = delay;
            this.route = route;
            this.duration = duration;


            // Centre origin so the flip below mirrors the car in place rather than around its left
            // edge.
            setOrigin(getWidth()/2,getHeight()/2);
            // Route 0 drives left to right, so its image is mirrored; route 1 keeps the image as
            // drawn.
            if(route == 0) setScaleX(-1.0f);

            // Both ends sit just off screen: route 0 runs from -width to 480 and route 1 from 480
            // to -width, so each car fully enters and leaves the 480-wide view.
            startX = route == 0 ? -getWidth() : 480;
            endX = route == 1 ? -getWidth() : 480;

            setPosition(startX, y);

        }

        /**
         * MathUtils.random(4) returns an int from 0 to 4 inclusive, so each case can be picked;
         * the final return only satisfies the compiler.
         */
        private Interpolation getRandomInterpolation(){
            switch(MathUtils.random(4)){
                case 0: return Interpolation.sine;
                case 1: return Interpolation.sineIn;
                case 2: return Interpolation.sineOut;
                case 3: return Interpolation.pow2In;
                case 4: return Interpolation.pow2Out;
            }
            return Interpolation.sine;
        }
        public void run(){
            // Resetting first lets a car that already finished a race start again from its edge.
            setPosition(startX, y);
            // After the delay, the move and the sound start together, so each car is heard the
            // moment it sets off; each run draws a new easing curve, so a car's pace changes from
            // race to race.
            addAction(Actions.delay(delay,
                    Actions.parallel(
                            Actions.moveTo(endX, y, duration,getRandomInterpolation()),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().play("sfx/levels/auto_race.ogg");
                                }
                            })
                    )
            ));
        }
    }


    @Override
    public void create() {
        addActor(new Background(levelId));
        entry = new Entry(levelId);
        entry.setPosition(127, 129, 242, 129);
        addActor(entry);

        raceDuration = 7.0f;
        startButton = new Region(100, 445, 150, 100);
        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                startButton.setVisible(false);
                // The show is delayed on the button itself, not tied to the cars' actions, so the
                // button returns after raceDuration in any case; success() clears this action.
                startButton.addAction(Actions.delay(raceDuration,Actions.show()));

                for (Auto auto : autoArray) {
                    auto.run();
                }
            }
        });
        addActor(startButton);

        keyboardButton = new Region(350, 220, 100, 150);
        keyboardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                // Opens the keyboard only when it is closed and the level is unsolved.
                if (!keyboard.isVisible() && !isSuccess) keyboard.show();
            }
        });
        addActor(keyboardButton);

        // The callback goes through checkSuccess, whose guard keeps success() from running more
        // than once.
        keyboard = new Keyboard("243", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        keyboard.setVisible(false);
        addActor(keyboard);

        autoArray = new Array<Auto>();
        // Arguments are delay, route, duration, lane y and image; the y values 0, 40 and 90 give
        // three lanes. Example: the last car waits 5.0 s and drives for 2.0 s, so it finishes at
        // 7.0 s.
        autoArray.add(new Auto(0.0f,0,2.0f,00,"carGreen.png"));
        autoArray.add(new Auto(1.0f,1,2.0f,90,"carYellow.png"));
        autoArray.add(new Auto(2.0f,1,2.0f,90,"carYellow.png"));
        autoArray.add(new Auto(2.0f,0,1.5f,40,"carRed.png"));
        autoArray.add(new Auto(2.0f,1,1.5f,00,"carGreen.png"));
        autoArray.add(new Auto(3.0f,0,1.5f,40,"carGreen.png"));
        autoArray.add(new Auto(4.0f,1,2.0f,90,"carYellow.png"));
        autoArray.add(new Auto(4.5f,1,1.5f,40,"carRed.png"));
        autoArray.add(new Auto(5.0f,0,2.0f,00,"carYellow.png"));


        for(Auto auto : autoArray){
            addActor(auto);
        }



        // Reset so a rebuilt level starts unsolved.
        isSuccess = false;
    }
}
