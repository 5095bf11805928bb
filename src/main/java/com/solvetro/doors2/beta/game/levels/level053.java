/*
 * Runs a two-stage puzzle. Tapping through three covers reveals a pyramid that goes into the
 * inventory, and using it on region places a lit pyramid and enables four icon elements. Each tap
 * on an element moves it one slot lower in the elements array and on screen, wrapping from the
 * first slot to the last. The level is solved when slot i holds the element with index i. Array
 * order and the elements' Y positions are kept in step, with slot p always drawn at y = 53p.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level053 extends GameScene {

    private Sprite cover0;
    private Sprite cover1;
    private Sprite cover2;
    private Entity pyramid;
    private Sprite pyramid1;
    private Sprite pyramid2;
    private Entry entry;
    private boolean isSuccess;
    private Region region;
    private Array<Element> elements;
    private Group elementsGroup;
    private Sprite light;

    public level053() {
        super();
        levelId = 53;
    }

    /**
     * Solved only when all four slots match their element's index, that is, the order 0, 1, 2, 3.
     */
    private boolean checkSuccess() {
        if (isSuccess) {
            return false;
        }
        for (int i = 0; i < elements.size; i++) {
            if (elements.get(i).getIndex() != i) {
                return false;
            }
        }
        success();
        return true;
    }

    private void success() {
        elementsGroup.setTouchable(Touchable.disabled);
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    // Swaps the element with the given index with the one before it, wrapping to the last slot
    private void swapElements(int num) {
        // num has to be one of the element indices 0 to 3. The wrap uses 3 as the last slot, which
        // ties it to exactly four elements. Exchanging the two Y values keeps slot p drawn at y =
        // 53p.
        Element swapTo = null;
        Element swapFrom = null;
        for (int i = 0; i < elements.size; i++) {
            if ((elements.get(i).getIndex() == num)) {
                swapFrom = elements.get(i);
                swapTo = elements.get((i == 0) ? 3 : i - 1);
                elements.swap(i, ((i == 0) ? 3 : i - 1));
                break;
            }
        }
        float toY = swapTo.getY();
        swapTo.setY(swapFrom.getY());
        swapFrom.setY(toY);
    }

    @Override
    public void create() {
        isSuccess = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121, 130, 235, 130);
        addActor(entry);

        cover0 = new Sprite(levelId, "cover0.png");
        cover0.setPosition(85, 35);
        cover0.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // cover1 is assigned later in create(), but it exists by the time a click arrives.
                cover0.change(cover1, 0.3f, "", null);
            }
        });
        addActor(cover0);

        cover1 = new Sprite(levelId, "cover1.png");
        cover1.setVisible(false);
        cover1.setPosition(88, 35);
        cover1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                cover1.change(cover2, 0.3f, "", null);
                // Showing pyramid1 on the second cover tap makes it available to pick up.
                pyramid1.show();
            }
        });
        addActor(cover1);

        cover2 = new Sprite(levelId, "cover2.png");
        cover2.setPosition(198, 35);
        cover2.setVisible(false);
        addActor(cover2);

        pyramid1 = new Sprite(levelId, "pyramid1.png");
        pyramid1.setPosition(135, 28);
        pyramid1.setTouchRegionSize(100f, 100f);
        pyramid1.hide();
        pyramid1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pyramid1.hide();
                pyramid.show();
                // The pyramid entity, not pyramid1, is what goes into the inventory and what the
                // region click checks for.
                pyramid.pushToInventory();
            }
        });
        addActor(pyramid1);

        pyramid = new Entity(levelId, "pyramid2.png");
        pyramid.setPosition(135, 28);
        pyramid.hide();
        addActor(pyramid);

        pyramid2 = new Sprite(levelId, "pyramid2.png");
        pyramid2.setPosition(370, 286);
        pyramid2.hide();
        addActor(pyramid2);

        region = new Region(355f, 290f, 100f, 100f);
        region.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Acts only when the pyramid is the active inventory item. It then clears that
                // inventory cell, shows the placed pyramid and the pulsing light, removes the
                // region so it cannot fire again, and lets the elements take clicks.
                if (getInventory().isActiveItemEquals(pyramid)) {
                    getInventory().getActiveCell().reset();
                    AudioManager.getInstance().playClick();
                    pyramid2.show();
                    light.show();
                    // Alpha cycles through 0.8, 1, 0.6 and 1 in 0.5 s steps, a 2 s loop with no
                    // end.
                    light.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.8f, 0.5f, Interpolation.sineOut),
                                                     Actions.alpha(1f, 0.5f, Interpolation.sineOut),
                                                     Actions.alpha(0.6f, 0.5f, Interpolation.sineOut),
                                                     Actions.alpha(1f, 0.5f, Interpolation.sineOut))));
                    region.remove();
                    elementsGroup.setTouchable(Touchable.enabled);
                }
            }
        });
        addActor(region);

        light = new Sprite(levelId, "light.png");
        light.setPosition(0, 140f);
        light.hide();
        // light is added after region and takes no touches, so it never catches clicks meant for
        // actors beneath it, such as region.
        light.setTouchable(Touchable.disabled);
        addActor(light);

        elementsGroup = new Group();
        elementsGroup.setPosition(377f, 80f);
        // The elements stay untouchable until the pyramid is placed on region.
        elementsGroup.setTouchable(Touchable.disabled);

        elements = new Array<Element>();
        // Element i + 1 has index i and starts in slot i at y = 53i, so the order is already
        // solved before the shuffle below.
        for (int i = 0; i < 4; i++) {
            Element element = new Element(i + 1);
            elements.add(element);
            element.setY(i * 53);
            elementsGroup.addActor(element);
        }
        addActor(elementsGroup);
        // Trace from slots [0,1,2,3]: swapping 1 gives [1,0,2,3], 0 gives [0,1,2,3], 3 gives
        // [0,1,3,2], and 2 gives [0,1,2,3]. Then 0 wraps with slot 3 to give [3,1,2,0], and 2
        // gives [3,2,1,0], the order the player starts from.
        swapElements(1);
        swapElements(0);
        swapElements(3);
        swapElements(2);
        swapElements(0);
        swapElements(2);
    }

    /**
     * Icon sprite numbered from 1 whose index is one less. A click moves it one slot lower through
     * swapElements() and then checks for the solved order.
     */
    private class Element extends Sprite {

        private int index;

        private Element(int number) {
            super(level053.this.levelId, "icon" + number + ".png");
            index = number - 1;
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().playClick();
                    swapElements(index);
                    checkSuccess();
                }
            });
        }

        public int getIndex() {
            return index;
        }
    }
}
