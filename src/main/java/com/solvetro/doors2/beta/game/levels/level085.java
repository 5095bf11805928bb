/*
 * Sets up a level puzzle played in a fixed order: a stone dropped on a hot-spot swaps in a second
 * bear sprite, dragging the sword sprite far enough drops a sword entity, and hitting that bear
 * with the sword three times drives it off and reveals a key. The key, used on the door, opens it
 * once. The stage of the puzzle lives in the shared fields isSuccess and step, which the touch
 * listeners read and change. The sword listener and the hot-spot listener call no other methods of
 * the class, and checkSuccess is reached only through the door listener.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level085 extends GameScene {

    /**
     * Set by success so the door is opened at most once; create clears it.
     */
    private boolean isSuccess;
    private Entry entry;

    private Keyboard keyboard;

    private Entity key;

    private Sprite sprBear;
    private Sprite sprBear2;
    private Sprite sprSword;
    private Sprite sprGnom;
    private Sprite sprGnom2;
    private Region region;
    private Entity stoun;
    private Sprite sprStoun;

    private Entity sword;
    /**
     * Counts sword hits on the second bear. Only the branch for values 1, 2 and 3 or more changes
     * what happens.
     */
    private int step;

    public level085() {
        levelId = 85;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/bear.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/sword.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/guillotine.ogg");
    }

    /**
     * Returns true only on the call that actually opens the door; any later call does nothing and
     * returns false.
     */
    private boolean checkSuccess() {
        if (isSuccess) {
            return false;
        }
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
        isSuccess = false;
        // Both values are reset here rather than at declaration, so each call to create starts the
        // puzzle from its first stage.
        step = 0;
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121f, 130f, 236f, 130f);
        entry.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Tapping the door does nothing unless the key entity is the active inventory
                // item.
                if (getInventory().isActiveItemEquals(key)) {
                    checkSuccess();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(entry);

        sprBear = new Sprite(levelId, "bear.png");
        // Both bear sprites ignore touches until the sword entity is tapped, which enables them.
        sprBear.setTouchable(Touchable.disabled);
        sprBear.setPosition(226f, 19f);
        addActor(sprBear);

        sprBear2 = new Sprite(levelId, "bear2.png");
        sprBear2.setTouchable(Touchable.disabled);
        // Stays hidden until the stone is used on the hot-spot, which also hides the first bear.
        sprBear2.setVisible(false);
        sprBear2.setPosition(215f, 21f);
        sprBear2.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (getInventory().isActiveItemEquals(sword)) {
                    // The first hit plays the bear sound and later hits play the sword sound,
                    // since step is 1 only on the first one.
                    ++step;
                    AudioManager.getInstance().play(step == 1 ? "sfx/levels/bear.ogg" : "sfx/levels/sword.ogg");

                    // Hits 1 and 2 each nudge the bear 20 units to the right over 0.2 seconds.
                    if (step < 3) {
                        sprBear2.addAction(Actions.moveTo(sprBear2.getX()+20f, sprBear2.getY(), 0.2f));
                    } else {
                        // From the third hit on, the bear slides 500 units right and the two gnome
                        // sprites cross-fade.
                        sprBear2.addAction(Actions.moveTo(sprBear2.getX()+500f, sprBear2.getY(), 0.3f));
                        sprGnom.addAction(Actions.alpha(0f, 0.2f));
                        sprGnom2.addAction(Actions.alpha(1f, 0.2f));
                        // The key was both hidden and fully transparent, so it is made visible
                        // before its alpha is faded up.
                        key.setVisible(true);
                        key.addAction(Actions.alpha(1f, 0.2f));

                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(sprBear2);

        sprSword = new Sprite(levelId, "sword.png");
        sprSword.setPosition(180f, -40f);
        sprSword.setRotation(30);
        sprSword.addListener(new DragListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // The left side is the sword's x after applying this drag. For example, at x 180,
                // touched at local x 10 and dragged to 30, it gives 200, which lies between 165
                // and 300. The sprite then moves by (20, -10), so dragging right also lowers it.
                if ( sprSword.getX()+x - getTouchDownX() > 165f && sprSword.getX()+x - getTouchDownX() < 300f) {
                    sprSword.moveBy(x - getTouchDownX(), -(x - getTouchDownX())/2);
                }

                // Once past x 280 the sprite is swapped for the sword entity. The visibility check
                // makes the sound and swap happen only once. The base drag handling also runs only
                // past this point.
                if (sprSword.getX() > 280f) {
                    if (!sword.isVisible()) {
                        sprSword.setVisible(false);
                        AudioManager.getInstance().play("sfx/levels/guillotine.ogg");
                        // The entity takes the sprite's current spot, so it appears where the drag
                        // stopped rather than at its initial 104, 19.
                        sword.setPosition(sprSword.getX(), sprSword.getY());
                        sword.setVisible(true);
                    }
                    super.touchDragged(event, x, y, pointer);
                }
            }
        });
        addActor(sprSword);

        sword = new Entity(levelId, "sword.png");
        sword.setPosition(104f, 19f);
        sword.setRotation(30);
        sword.setVisible(false);
        sword.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Tapping the sword entity is what enables both bears, so the three-hit sequence
                // cannot start before it.
                sprBear2.setTouchable(Touchable.enabled);
                sprBear.setTouchable(Touchable.enabled);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(sword);

        sprStoun = new Sprite(levelId, "stoun.png");
        sprStoun.setPosition(-2f, 61f);
        addActor(sprStoun);

        sprGnom = new Sprite(levelId, "gnom.png");
        sprGnom.setTouchable(Touchable.disabled);
        sprGnom.setPosition(75f, 56f);
        addActor(sprGnom);

        sprGnom2 = new Sprite(levelId, "gnom2.png");
        sprGnom2.setTouchable(Touchable.disabled);
        sprGnom2.setPosition(0f, 30f);
        // Starts fully transparent and is faded in at the third hit.
        sprGnom2.setColor(1f,1f,1f,0f);
        addActor(sprGnom2);

        stoun = new Entity(levelId, "stoun2.png");
        stoun.setPosition(44f, 0f);
        addActor(stoun);

        key = new Entity(levelId, "key.png");
        key.setPosition(177f, 89f);
        key.setVisible(false);
        key.setColor(1f,1f,1f,0f);
        addActor(key);

        // A fixed hot-spot for the stone. It is hidden after use, so the stone works only once.
        region = new Region(311f, 271f, 124f, 160f);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveItemEquals(stoun)) {
                    AudioManager.getInstance().play("sfx/levels/bear.ogg");
                    sprBear.setVisible(false);
                    sprBear2.setVisible(true);
                    region.setVisible(false);
                    // Clears the active inventory cell, so the stone is used up.
                    getInventory().getActiveCell().reset();
                }
            }
        });
        addActor(region);
    }
}
