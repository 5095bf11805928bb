/*
 * A direction-sequence lock: two Tilt actors turn an arrow over a compass in 2-degree steps, and
 * each tap on the compass checks the arrow's heading against the next step of a fixed nine-step
 * pattern. The pattern is 0, 90, 0, 90, 0, 270, 0, 90, 0 degrees. A match plays a click and
 * advances currentStep, and a miss plays an error sound and restarts at step 0. The ninth match
 * calls success, which opens the entry and fades out both compass and arrow. The tilt runnables
 * keep the arrow's rotation inside (-360, 360), and the tap checks rely on that range.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.game.entities.Tilt;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level043 extends GameScene{

    /**
     * Each Tilt gets a runnable that turns the arrow when it runs: tilt1 by -2 degrees, tilt2 by
     * +2 degrees.
     */
    Tilt tilt1, tilt2;
    private Sprite sprArrow;
    private Sprite sprCompass;
    private Entry entry;
    private Keyboard keyboard;
    private Region region;
    private Entity entity;
    /**
     * Set once success has run; checkSuccess reads it so the success effects are not repeated.
     */
    private boolean isSuccess;
    /**
     * Index into the nine-step heading pattern: 0 to 8 are live steps, 9 means solved, and any
     * wrong tap sets it back to 0.
     */
    private int currentStep = 0;

    public level043() {
        levelId=43;
    }

    /**
     * Runs success only the first time and reports whether it did; in this level the ninth compass
     * tap calls success directly instead.
     */
    private boolean checkSuccess(){
        if(isSuccess)
            return false;
        success();

        return true;
    }

    private void success(){
        entry.open();
        isSuccess = true;
        // Both sprites fade over 0.3 seconds and are then hidden, so the compass stops reacting to
        // taps.
        sprCompass.addAction(Actions.sequence(Actions.alpha(0,0.3f),Actions.hide()));
        sprArrow.addAction(Actions.sequence(Actions.alpha(0,0.3f),Actions.hide()));
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create(){
        // Both values are reset here as well as in the field initialisers, so a fresh create
        // starts the pattern again from step 0.
        isSuccess = false;
        currentStep = 0;
        Background background = new Background(levelId);
        addActor(background);

        entry = new Entry(levelId);

        entry.setPosition(121,130,
                236,130);
        addActor(entry);

        sprCompass = new Sprite(levelId,"compass.png");
        sprCompass.setPosition(118,156);
        sprCompass.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // each step of the sequence expects the arrow to point in a given direction
                float rotation = sprArrow.getRotation();
                float eps = 20;
                float smallRotation = 90;

                // Even steps want the arrow near 0 degrees, within eps, or the same heading
                // counted round to either 360 side. Those sides are open-ended because ±360
                // itself is reset to 0.
                if(currentStep==0 || currentStep==2 || currentStep==4 || currentStep==6 || currentStep==8){
                    // Example: an arrow at -2 or 346 passes, since 346 lies in 340..360; an arrow
                    // at 30 fails and the pattern restarts.
                    if((rotation>=-eps && rotation<=eps) || (rotation<=-360+eps && rotation>-360) || (rotation>=360-eps && rotation<360)){
                        AudioManager.getInstance().playClick();
                        // Step 8 is the last one, so this match solves the puzzle; currentStep
                        // then becomes 9, which no branch handles, and later taps fall through to
                        // the default click handling.
                        if(currentStep==8){
                            success();
                        }
                        currentStep++;
                    }else{
                        currentStep = 0;
                        AudioManager.getInstance().play("sfx/main/error.ogg");
                    }
                }else if(currentStep==1 || currentStep==3 || currentStep==7){
                    // Steps 1, 3 and 7 want 90 degrees: either 70..110, or -290..-250 for the same
                    // heading reached by turning the other way.
                    if((rotation>=-eps+smallRotation && rotation<=eps+smallRotation) ||
                            (rotation>=-360+smallRotation-eps && rotation<=-360+smallRotation+eps)){
                        AudioManager.getInstance().playClick();
                        currentStep++;
                    }else{
                        currentStep = 0;
                        AudioManager.getInstance().play("sfx/main/error.ogg");
                    }
                }else if(currentStep==5){
                    // Step 5 accepts 250..290 or -110..-70, which is one heading measured in both
                    // directions.
                    if((rotation>=250 && rotation<=290) ||
                            (rotation>=-110 && rotation<=-70)){
                        AudioManager.getInstance().playClick();
                        currentStep++;
                    }else{
                        currentStep = 0;
                        AudioManager.getInstance().play("sfx/main/error.ogg");
                    }
                }else
                    super.clicked(event, x, y);
            }
        });
        addActor(sprCompass);

        sprArrow = new Sprite(levelId,"arrow.png");
        // The arrow is drawn over the compass, so turning off its touch lets taps on it reach the
        // compass listener below.
        sprArrow.setTouchable(Touchable.disabled);
        sprArrow.setPosition(218,209);
        // Centring the pivot makes the arrow spin in place over the compass.
        sprArrow.setOriginToCenter();
        addActor(sprArrow);

        tilt1 = new Tilt(new float[]{-2}, new Runnable() {
            @Override
            public void run() {
                sprArrow.rotateBy(-2);
                Gdx.app.log("angle",sprArrow.getRotation()+"");
                // Wrapping to 0 at a full turn keeps the rotation inside (-360, 360), which the
                // heading checks assume; for example, -358 turned by -2 gives -360 and is reset to
                // 0.
                if(sprArrow.getRotation()<=-360 || sprArrow.getRotation()>=360){
                    sprArrow.setRotation(0);
                }
            }
        },2,0);
        addActor(tilt1);

        tilt2 = new Tilt(new float[]{2}, new Runnable() {
            @Override
            public void run() {
                sprArrow.rotateBy(2);
                if(sprArrow.getRotation()<=-360 || sprArrow.getRotation()>=360){
                    sprArrow.setRotation(0);
                }
            }
        },2,0);
        addActor(tilt2);
    }
}
