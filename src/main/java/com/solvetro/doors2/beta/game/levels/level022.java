/*
 * Lighting puzzle: taking bulb1 puts a bulb in the inventory, and using it on the ceiling region
 * lifts the dark overlay and shows bulb2. Showing bulb2 is what lets the crowbar be picked up, and
 * using the crowbar on the entry opens it. The listeners read the fields crowbar, bulb and
 * darkness when clicked, not when built, so those fields can be assigned later in create().
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level022 extends GameScene {


    /**
     * Can be picked up only once bulb2 is visible; the entry checks for it as the active inventory
     * item.
     */
    private Entity crowbar;

    private Sprite darkness;

    private Sprite bulb1;
    private Sprite bulb2;
    private Entity bulb;
    private Region region;
    private Entry entry;

    private boolean isSuccess;

    public level022() {
        levelId = 22;
    }

    /**
     * Returns true only on the call that solves the level; later calls do nothing and return
     * false.
     */
    private boolean checkSuccess() {
        if (isSuccess) return false; //already solved
        success();
        return true;
    }

    private void success() {
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        addActor(new Background(levelId));


        entry = new Entry(levelId);
        entry.setPosition(121, 130, 236, 130);

        entry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The crowbar's inventory cell is cleared before solving, so the item is used up.
                if (getInventory().isActiveItemEquals(crowbar)) {
                    getInventory().getActiveCell().reset();
                    checkSuccess();
                }
            }
        });

        addActor(entry);

        bulb2 = new Sprite(levelId, "bulb2.png");
        bulb2.setVisible(false);
        bulb2.setPosition(349, 497);
        addActor(bulb2);


        crowbar = new Entity(levelId, "crowbar.png", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (bulb2.isVisible()) {
                    crowbar.pushToInventory();
                }
            }
        });

        crowbar.setPosition(304, 19);
        addActor(crowbar);

        // Target area for the bulb; its 280 to 400 by 460 to 580 box contains bulb2's spot at
        // (349, 497).
        region = new Region(280, 460, 120, 120);

        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveItemEquals(bulb)) {
                    AudioManager.getInstance().playClick();
                    getInventory().getActiveCell().reset();
                    bulb2.setVisible(true);
                    // Hiding the overlay is the only step that lights the scene, and showing bulb2
                    // here is what unlocks the crowbar.
                    darkness.setVisible(false);
                }
            }
        });
        addActor(region);


        bulb1 = new Sprite(levelId, "bulb1.png");
        bulb1.setPosition(97, 36);
        bulb1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                bulb1.setVisible(false);
                // The bulb entity is made visible before it is pushed to the inventory, and bulb1
                // stays hidden afterwards, so it can be taken once.
                bulb.setVisible(true);
                bulb.pushToInventory();
            }
        });
        addActor(bulb1);

        // point.png is stretched to 480 by 600 and tinted black at 0.8 alpha, which dims the whole
        // scene.
        darkness = new Sprite("gfx/game/elements/basic/point.png");
        darkness.setSize(480, 600);
        // Untouchable, so clicks pass through the overlay to the crowbar, region and bulb1.
        darkness.setTouchable(Touchable.disabled);
        darkness.setColor(0, 0, 0, 0.8f);
        addActor(darkness);

        bulb = new Entity(levelId, "bulb2.png");
        bulb.setVisible(false);
        bulb.setPosition(130, 50);
        addActor(bulb);


        // Reset on each create so a rebuilt level starts unsolved.
        isSuccess = false;
    }
}
