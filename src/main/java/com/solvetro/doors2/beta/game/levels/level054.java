/*
 * Runs a puzzle where two rotating buttons stretch a wave sprite until it is back near unit scale,
 * and that opens the entry. create builds the actors and wires both buttons. Each click moves one
 * scale axis by a step whose sign flips at the ends of that axis's range, then calls checkSuccess.
 * When both axes are within 0.05 of 1, checkSuccess starts a blink on the wave, and the blink's
 * last action calls success, which opens the entry and sets isSuccess.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level054 extends GameScene {

    private Region              region;
    private Keyboard            keyboard;
    private Entry               entry;
    private Entity              entity;

    private boolean             isSuccess;

    private Sprite              imgSinus,imgSinus2,imgButton1,imgButton2;
    /**
     * Per-click scale steps for the X and Y axes; their sign flips when the scale reaches a bound,
     * so repeated clicks sweep back and forth.
     */
    float speedX,speedY;

    public level054(){
        super();
        levelId = 54;

    }

    private boolean checkSuccess(){

        Gdx.app.log("GDXLOG", "ScaleX="+imgSinus2.getScaleX() +" scaleY="+imgSinus2.getScaleY());

        // isSuccess is only set after the blink below has finished and success has run, so this
        // guard stops checks once the entry is open.
        if (isSuccess) return false;

        // Accepts a scale of 0.95 to 1.05 on each axis, a tolerance that absorbs the float drift
        // from adding 0.1 again and again.
        if (
                (imgSinus2.getScaleX()>=0.95f && imgSinus2.getScaleX()<=1.05f) &&
                        (imgSinus2.getScaleY()>=0.95f && imgSinus2.getScaleY()<=1.05f)
                ){
            // Three dips to 0.4 alpha of 0.1 s each way make a 0.6 s blink; success is called by
            // the final action, not at once.
            imgSinus2.addAction(Actions.sequence(
                    Actions.alpha(0.4f,0.1f),
                    Actions.alpha(1f,0.1f),
                    Actions.alpha(0.4f,0.1f),
                    Actions.alpha(1f,0.1f),
                    Actions.alpha(0.4f,0.1f),
                    Actions.alpha(1f,0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            success();
                        }
                    })
            ));
        }
        return true;
    }

    private void success(){
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create(){
        isSuccess = false;
        speedX = 0.1f;
        speedY = 0.1f;

        //background
        addActor(new Background(levelId));

        //entry
        entry = new Entry(levelId);
        entry.setPosition(121, 130, 236, 130);
        addActor(entry);

        imgSinus = new Sprite(levelId,"sinus.png");
        imgSinus.setPosition(117,473);
        addActor(imgSinus);

        imgSinus2 = new Sprite(levelId,"sinus2.png");
        // A centred origin makes the scale grow and shrink around the middle of the sprite instead
        // of its lower-left corner.
        imgSinus2.setOriginToCenter();
        // The starting scale is off target on both axes: X must come down from 1.6 and Y must go
        // up from 0.5.
        imgSinus2.setScale(1.6f,0.5f);

        // The scroll pane clips the scaled wave to a 240 by 40 box at the same spot as imgSinus;
        // disabling touch keeps drags from scrolling it.
        ScrollPane scrollPane = new ScrollPane(imgSinus2);
        scrollPane.setBounds(117,473,240,40);
        addActor(scrollPane);
        scrollPane.setTouchable(Touchable.disabled);

        imgButton1 = new Sprite(levelId,"button.png");
        imgButton1.setPosition(5,250);
        imgButton1.setOriginToCenter();
        imgButton1.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                // Flips direction at the ends of the 1 to 1.6 range before stepping; at the start
                // scaleX is 1.6, so speedX becomes -0.1, the first click gives 1.5 and the fifth
                // gives about 1.1.
                if (imgSinus2.getScaleX()>=1.6f || imgSinus2.getScaleX()<=1f) speedX *=-1;
                imgButton1.setRotation(imgButton1.getRotation()+30);
                imgSinus2.setScaleX(imgSinus2.getScaleX()+speedX);
                checkSuccess();
                super.clicked(event, x, y);
            }
        });
        addActor(imgButton1);

        imgButton2 = new Sprite(levelId,"button.png");
        imgButton2.setPosition(385,250);
        imgButton2.setOriginToCenter();
        imgButton2.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                // Y sweeps between 0.4 and 1; from 0.5 no flip happens, so clicks raise it to 0.6,
                // then 0.7 and on up to about 1.
                if (imgSinus2.getScaleY()<=0.4f || imgSinus2.getScaleY()>=1f) speedY *=-1;
                imgButton2.setRotation(imgButton2.getRotation()-30);
                imgSinus2.setScaleY(imgSinus2.getScaleY()+speedY);
                checkSuccess();
                super.clicked(event, x, y);
            }
        });
        addActor(imgButton2);

    }

}
