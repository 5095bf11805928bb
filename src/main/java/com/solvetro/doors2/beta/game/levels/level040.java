/*
 * Builds a level in which a guard dog must be put to sleep before the door opens. The closed
 * ambulance door and the closed icebox door fade out when clicked, showing the sedative and the
 * food item that sat behind them. Using those inventory items on the bowl region sets
 * isSedativeInBowl and shows the food sprite. Once both are in the bowl, a chained animation swaps
 * the three dog sprites and, when it ends, calls checkSuccess, which opens the entry once.
 */
package com.solvetro.doors2.beta.game.levels;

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
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level040 extends GameScene {

    private Sprite sprDog1;
    private Sprite sprDog2;
    private Sprite sprDog3;

    private Sprite sprEat;

    private Sprite spDoorAmbulanceClose;
    private Sprite spDoorAmbulanceOpen;

    private Sprite sprIceboxClose;
    private Sprite sprIceboxOpen;

    private Entity eat1;
    private Entity sedative;
    private Region region;

    /**
     * Set when the sedative is used on the bowl; together with the visible food sprite it starts
     * the dog sequence.
     */
    private boolean isSedativeInBowl = false;
    private boolean isSuccess;
    private Entry entry;
    private Keyboard keyboard;

    public level040() {
        super();
        levelId = 40;
        // Registers the growl sound under the SOUND type in the inherited resources map, under the
        // same path that the dog1 click plays.
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/growl.ogg");
    }

    @Override
    public void create() {
        isSuccess = false;
        // Both flags are reset here, so the level's state comes only from create.
        isSedativeInBowl = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(120f, 129f, 236f, 129f);
        addActor(entry);

        // Added before the ambulance door, so the closed door is drawn over the sedative until it
        // fades away; scene2d draws actors in the order they are added.
        sedative = new Entity(levelId, "med.png");
        sedative.setPosition(36f, 329f);
        addActor(sedative);

        spDoorAmbulanceClose = new Sprite(levelId, "door3.png");
        spDoorAmbulanceClose.setPosition(11f, 328f);
        spDoorAmbulanceClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Inside parallel, the run action fires at once, so the open door fades in while
                // the closed one fades out. The final hide stops the closed door from being drawn
                // or hit afterwards.
                spDoorAmbulanceClose.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0f, 0.2f)
                                , Actions.hide())
                        , Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.getInstance().playClick();
                                spDoorAmbulanceOpen.addAction(Actions.alpha(1f, 0.2f));
                            }
                        })));

                super.clicked(event, x, y);
            }
        });
        addActor(spDoorAmbulanceClose);

        spDoorAmbulanceOpen = new Sprite(levelId, "door4.png");
        spDoorAmbulanceOpen.setPosition(6f, 325f);
        // Starts fully transparent; it appears only through the fade-in started by the closed
        // door's click.
        spDoorAmbulanceOpen.setColor(1f, 1f, 1f, 0f);
        addActor(spDoorAmbulanceOpen);

        // Like the sedative, the food item is added before the icebox door, so the door covers it
        // until clicked.
        eat1 = new Entity(levelId, "eat1.png");
        eat1.setPosition(367f, 193f);
        addActor(eat1);

        sprIceboxClose = new Sprite(levelId, "door1.png");
        sprIceboxClose.setPosition(345f, 108f);
        sprIceboxClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                // This uses the same fade, hide and reveal pattern as the ambulance door; here the
                // click sound plays before the actions rather than inside the run.
                sprIceboxClose.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0f, 0.2f)
                            , Actions.hide())
                        , Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sprIceboxOpen.addAction(Actions.alpha(1f, 0.2f));
                            }
                        })));

                super.clicked(event, x, y);
            }
        });
        addActor(sprIceboxClose);

        sprIceboxOpen = new Sprite(levelId, "door2.png");
        sprIceboxOpen.setPosition(449f, 76f);
        sprIceboxOpen.setColor(1f, 1f, 1f, 0f);
        addActor(sprIceboxOpen);

        sprEat = new Sprite(levelId, "eat2.png");
        sprEat.setPosition(11f, 109f);
        // This is the food shown in the bowl; it stays hidden until eat1 is used on the region.
        sprEat.setVisible(false);
        addActor(sprEat);

        sprDog1 = new Sprite(levelId, "dog1.png");
        sprDog1.setPosition(147f, 57f);
        sprDog1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click on the awake dog only growls; it never moves it.
                AudioManager.getInstance().play("sfx/levels/growl.ogg");

                super.clicked(event, x, y);
            }
        });
        addActor(sprDog1);

        sprDog2 = new Sprite(levelId, "dog2.png");
        sprDog2.setPosition(6f, 46f);
        // dog2 and dog3 start transparent and take no clicks; they appear only during the sleep
        // sequence.
        sprDog2.setTouchable(Touchable.disabled);
        sprDog2.setColor(1f, 1f, 1f, 0f);
        addActor(sprDog2);

        sprDog3 = new Sprite(levelId, "dog3.png");
        sprDog3.setTouchable(Touchable.disabled);
        sprDog3.setPosition(61f, 23f);
        sprDog3.setColor(1f, 1f, 1f, 0f);
        addActor(sprDog3);

        // This region is the bowl area; it reacts only to the active inventory item.
        region = new Region(5f, 75f, 105f, 100f);
        region.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Each item is used up when applied. Because the check below reads both states
                // afterwards, the two items can be given in either order.
                if (getInventory().isActiveItemEquals(sedative)) {
                    AudioManager.getInstance().playClick();
                    isSedativeInBowl = true;
                    getInventory().getActiveCell().reset();
                }

                if (getInventory().isActiveItemEquals(eat1)) {
                    AudioManager.getInstance().playClick();
                    sprEat.setVisible(true);
                    getInventory().getActiveCell().reset();
                }

                // Food with the sedative in the bowl: the dog walks over, eats and falls asleep
                if (sprEat.isVisible() && isSedativeInBowl) {
                    // The dog comes once: the bowl takes no more clicks.
                    region.setTouchable(Touchable.disabled);

                    // Timing: dog1 walks to dog2's spot in 0.3 s, then fades out while dog2 fades
                    // in (0.2 s) and rocks 2, -2, 2 degrees (0.6 s). dog3 then fades in over 0.2
                    // s, so checkSuccess runs about 1.3 s after the click.
                    sprDog1.addAction(Actions.sequence(Actions.moveTo(6f, 46f, 0.3f)
                            , Actions.parallel(Actions.alpha(0f, 0.2f)
                                    , Actions.run(new Runnable() {
                                        @Override
                                            public void run() {

                                            sprDog2.addAction(Actions.sequence(Actions.alpha(1f, 0.2f)
                                                    , Actions.rotateTo(2f, 0.2f)
                                                    , Actions.rotateTo(-2f, 0.2f)
                                                    , Actions.rotateTo(2f, 0.2f)
                                                    , Actions.parallel(Actions.alpha(0f, 0.2f)
                                                            , Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    sprDog3.addAction(Actions.sequence(Actions.alpha(1f, 0.2f)
                                                                            , Actions.run(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // dog1 is now transparent, but scene2d hit tests
                                                                                    // ignore alpha, so its touch is disabled to stop the
                                                                                    // growl.
                                                                                    sprDog1.setTouchable(Touchable.disabled);
                                                                                    checkSuccess();
                                                                                }
                                                                            })));
                                                                }
                                                            }))));

                                        }
                                    }))));
                }

            }
        });
        addActor(region);
    }

    private boolean checkSuccess() {

        // Only the first call opens the entry and returns true; later calls return false.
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
}
