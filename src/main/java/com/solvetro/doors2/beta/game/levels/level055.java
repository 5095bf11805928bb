/*
 * Runs an item-combining puzzle in which the active inventory item is applied to a crystal sprite
 * or to a fixed click region, and each match removes the item and reveals the next piece. Using
 * entitylasor2 on the region shows entitylasor1. Using entitylasor1 on the crystal swaps it for
 * its alternate image and shows entityCrystal. Using entityCrystal on the region shows a pulsing
 * crystal and calls checkSuccess, which opens the entry.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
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

public class level055 extends GameScene {

    private Region              region,region2;
    private Keyboard            keyboard;
    private Entry               entry;
    private Entity              entitylasor1,entitylasor2,entityCrystal;

    private boolean             isSuccess;
    private Sprite              imgCrystal,imgCrystal2,imgCrystal3;

    public level055(){
        super();
        levelId = 55;

    }

    /**
     * Guarded by isSuccess, so a repeated call neither opens the entry again nor logs success
     * twice.
     */
    private boolean checkSuccess(){

        if (isSuccess) return false;
        success();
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

        //background
        addActor(new Background(levelId));

        //entry
        entry = new Entry(levelId);
        entry.setPosition(121, 130, 236, 130);
        addActor(entry);

        imgCrystal = new Sprite(levelId,"crystal1.png");
        // imgCrystal and imgCrystal2 sit at nearly the same spot, so hiding one and showing the
        // other looks like the crystal changing state.
        imgCrystal.setPosition(30-30,65-30);
        imgCrystal.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Nothing happens unless entitylasor1 is the active item; the click sound plays
                // only on a match, unlike in the region handler.
                if (getInventory().isActiveItemEquals(entitylasor1)){
                    // Resetting the active cell takes the used item out of the inventory slot, so
                    // each item is spent on its step.
                    getInventory().getActiveCell().reset();
                    imgCrystal2.setVisible(true);
                    imgCrystal.setVisible(false);
                    entityCrystal.setVisible(true);
                    AudioManager.getInstance().playClick();
                }
                super.clicked(event, x, y);
            }
        });
        addActor(imgCrystal);

        imgCrystal3 = new Sprite(levelId,"crystal.png");
        imgCrystal3.setPosition(617-227,535-270);
        imgCrystal3.setVisible(false);
        addActor(imgCrystal3);


        imgCrystal2 = new Sprite(levelId,"crystal2.png");
        imgCrystal2.setPosition(30-30,60-30);
        imgCrystal2.setVisible(false);
        addActor(imgCrystal2);

        // The region's box lies around where imgCrystal3 and entitylasor1 are placed, so both
        // steps for that spot are done by clicking here.
        region = new Region(386,270,63,80);
        region.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                // Each branch handles one item; the sound above plays on every click, whether or
                // not an item matches.
                if (getInventory().isActiveItemEquals(entitylasor2)){
                    getInventory().getActiveCell().reset();
                    entitylasor1.setVisible(true);
                    entitylasor2.setVisible(false);
                }

                if (getInventory().isActiveItemEquals(entityCrystal)){
                    getInventory().getActiveCell().reset();
                    imgCrystal3.setVisible(true);
                    // Loops forever: 2 s fade to half alpha, then 2 s back, a 4 s cycle.
                    imgCrystal3.addAction(Actions.repeat(RepeatAction.FOREVER,Actions.sequence(Actions.alpha(0.5f,2f),Actions.alpha(1f,2f))));

                    // This branch is the only caller, so placing entityCrystal is the final step
                    // of the level.
                    checkSuccess();
                }

            }

        });
        addActor(region);

        // Of the puzzle pieces, only entitylasor2 and imgCrystal start visible; the rest stay
        // hidden until a step reveals them.
        entitylasor2 = new Entity(levelId,"lasor2.png");
        entitylasor2.setPosition(190+170,120-60);
        addActor(entitylasor2);

        entitylasor1 = new Entity(levelId,"lasor1.png");
        entitylasor1.setPosition(250+155,333-60);
        entitylasor1.setVisible(false);
        addActor(entitylasor1);

        entityCrystal = new Entity(levelId,"crystal.png");
        entityCrystal.setPosition(120-30,70-60);
        // Turning it -90 degrees around the centred origin lays the crystal on its side.
        entityCrystal.setOriginToCenter();
        entityCrystal.setRotation(-90);
        entityCrystal.setVisible(false);
        addActor(entityCrystal);


    }

}
