/*
 * Runs a four-fan puzzle where clicking a fan adds spin and every frame drains it, and the entry
 * opens once all four fans spin faster than minSpeed at the same time. The click listeners raise
 * speed1 to speed4. act lowers each speed by speedDecrease per second, rotates each fan by its
 * speed and then calls checkSuccess. checkSuccess opens the entry through success, and after that
 * it returns at once because isSuccess is set.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class level056 extends GameScene {

    private Region              region;
    private Keyboard            keyboard;
    private Entry               entry;
    private Entity              entity;

    private boolean             isSuccess;
    private Sprite              sprFan1,sprFan2,sprFan3,sprFan4;
    private float speed1,speed2,speed3,speed4;
    /**
     * Spin lost per second; act multiplies it by delta.
     */
    private float speedDecrease = 2f;
    /**
     * Spin added by one click on any fan.
     */
    private float speed = 1f;
    /**
     * All four speeds must be above this in the same frame; with a loss of 2 per second, a fan
     * clicked three times reaches speed 3 and stays above it for only 0.5 s.
     */
    private float minSpeed = 2f;

    public level056(){
        super();
        levelId = 56;

    }

    private boolean checkSuccess(){
        if (isSuccess) return false;

        // The comparisons are strict, so a fan at exactly 2 does not count.
        if (
                speed1>minSpeed && speed2>minSpeed && speed3>minSpeed && speed4>minSpeed
                ){
            success();
        }

        return true;
    }

    private void success(){
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void act(float delta) {
        // A speed can dip slightly below zero for one frame, because the subtraction runs whenever
        // the value is still positive; on the next frame the else branch sets it to 0.
        if (speed1>0) speed1-=speedDecrease*delta; else speed1 = 0;
        if (speed2>0) speed2-=speedDecrease*delta; else speed2 = 0;
        if (speed3>0) speed3-=speedDecrease*delta; else speed3 = 0;
        if (speed4>0) speed4-=speedDecrease*delta; else speed4 = 0;

        // rotateBy adds degrees and is not scaled by delta, so the visible spin rate per second
        // depends on the frame rate, while the decay does not.
        sprFan1.rotateBy(speed1);
        sprFan2.rotateBy(speed2);
        sprFan3.rotateBy(speed3);
        sprFan4.rotateBy(speed4);

        super.act(delta);
        // Called every frame, so the condition is tested all the time and not only when a fan is
        // clicked.
        checkSuccess();
    }

    @Override
    public void create(){
        isSuccess = false;
        // Every fan starts at rest, and its speed only grows through clicks.
        speed1=0;
        speed2=0;
        speed3=0;
        speed4=0;

        //background
        addActor(new Background(levelId));

        //entry
        entry = new Entry(levelId);
        entry.setPosition(240 - 120, 400 - 269, 355 - 120, 400 - 269);
        addActor(entry);

        //пропеллер1
        sprFan1 = new Sprite(levelId,"fan.png");
        // A centred origin makes the fan spin around its middle.
        sprFan1.setOriginToCenter();
        sprFan1.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                speed1+=speed;
                super.clicked(event, x, y);
            }
        });
        sprFan1.setPosition(131-160,592-269);
        addActor(sprFan1);

        //пропеллер2
        sprFan2 = new Sprite(levelId,"fan.png");
        sprFan2.setOriginToCenter();
        sprFan2.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                speed2+=speed;
                super.clicked(event, x, y);
            }
        });
        sprFan2.setPosition(131-160,422-269);
        addActor(sprFan2);

        //пропеллер3
        sprFan3 = new Sprite(levelId,"fan.png");
        sprFan3.setOriginToCenter();

        sprFan3.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                speed3+=speed;
                super.clicked(event, x, y);
            }
        });

        sprFan3.setPosition(507-160,418-269);
        addActor(sprFan3);

        //пропеллер4
        sprFan4 = new Sprite(levelId,"fan.png");
        sprFan4.setOriginToCenter();

        sprFan4.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                speed4+=speed;
                super.clicked(event, x, y);
            }
        });

        sprFan4.setPosition(507-160,593-269);
        addActor(sprFan4);

    }

}
