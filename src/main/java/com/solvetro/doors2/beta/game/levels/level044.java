/*
 * An electrified lock that must be disarmed in stages before it can be dragged open. When the Tilt
 * fires its runnable, a screwdriver drops into the scene and becomes touchable once it lands. With
 * the screwdriver active, tapping the first panel swaps it for an open panel. Tapping the exposed
 * region then clears the active cell, stops the looping electric sound, shows a broken wire and
 * halts the lock's shaking. The lock accepts a drag only while the wire is visible, and dragging
 * it far enough left or right calls checkSuccess to open the entry. Each stage checks the
 * visibility of the sprite that the previous stage changed.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.game.entities.Tilt;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.VibrateManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level044 extends GameScene {

    private Sprite lock, holderLeft, holderRight, brokenWire, electroDoor1, electroDoor2;
    private boolean isSuccess;
    private Entry entry;
    private Region region;
    private Tilt tilt;
    private Entity screwdriver;
    /**
     * The looping electric hum is fetched in create from the path the constructor registers, and
     * it is stopped when the wire is cut.
     */
    private Music electric;

    public level044() {
        levelId=44;
        // Registers the break sound and the electric music with the scene's resources; create
        // later fetches the music by this same path.
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");
        resources.put(ResourcesManager.ResourceType.MUSIC, "sfx/levels/electric.ogg");
    }

    private boolean checkSuccess(){
        // Returns false without acting once the level is solved, so entry.open runs at most once.
        if(isSuccess)
            return false;

        success();

        return true;
    }

    private void success(){
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        isSuccess = false;
        Background background = new Background(levelId);
        addActor(background);

        entry = new Entry(levelId);
        entry.setPosition(121,131,
                235,131);
        addActor(entry);

        region = new Region(376,276,70,100);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Requires the screwdriver in hand and electroDoor1 already hidden, which only
                // happens after its fade-out finishes; until then the wire cannot be cut.
                if(getInventory().isActiveItemEquals(screwdriver) && !electroDoor1.isVisible()){
                    getInventory().getActiveCell().reset();
                    AudioManager.getInstance().playClick();
                    VibrateManager.getInstance().vibrate();
                    electric.stop();
                    brokenWire.setVisible(true);
                    // Clearing the lock's actions ends the forever shake and leaves the lock
                    // wherever the last shake step put it, within 2 pixels of its start.
                    lock.clearActions();
                }
            }
        });
        addActor(region);

        brokenWire = new Sprite(levelId, "brokenWire.jpg");
        brokenWire.setPosition(394,310);
        brokenWire.setVisible(false);
        addActor(brokenWire);

        electroDoor1 = new Sprite(levelId, "electroDoor1.png");
        electroDoor1.setPosition(389,292);
        electroDoor1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The check on electroDoor2 stops a second tap from restarting the swap once the
                // open panel is showing.
                if(getInventory().isActiveItemEquals(screwdriver) && !electroDoor2.isVisible()){
                    getInventory().deselectAll();
                    AudioManager.getInstance().playClick();
                    electroDoor1.addAction(Actions.sequence(Actions.alpha(0, 0.5f, Interpolation.sineIn),
                            Actions.hide()));
                    // electroDoor2 is made transparent before it is shown, so it fades in over 0.5
                    // seconds instead of appearing at full alpha.
                    electroDoor2.addAction(Actions.sequence(Actions.alpha(0),Actions.show(),
                            Actions.alpha(1,0.5f, Interpolation.sineIn)));
                }
            }
        });
        addActor(electroDoor1);

        electroDoor2 = new Sprite(levelId, "electroDoor2.png");
        electroDoor2.setPosition(435,281);
        electroDoor2.setVisible(false);
        addActor(electroDoor2);

        lock = new Sprite(levelId, "lock.png");
        lock.setPosition(8,243);
        lock.setTouchRegionSize(lock.getWidth(),100);
        lock.setOriginToCenter();
        lock.addListener(new DragListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false refuses the touch while the wire is intact, so no drag can start
                // while the lock is live.
                if(!brokenWire.isVisible())
                    return false;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if(!isSuccess){
                    // x is measured in the lock's own coordinates, which move with the lock, so x
                    // minus the touch-down x is how far the pointer has moved since the last
                    // update; only that horizontal part is applied.
                    lock.moveBy(x-getTouchDownX(),0);
                    // Starting near x = 8, the lock must travel about 351 pixels left or 344
                    // pixels right to cross a threshold.
                    if(lock.getX()<-343 || lock.getX()>352){
                        checkSuccess();
                    }
                }
            }
        });

        // The jitter bounds come from the position just set, so the lock shakes between x = 6 and
        // x = 10 at y = 243 while tilting between 0.2 and -0.2 degrees, each leg taking 0.2
        // seconds.
        float rx1 = lock.getX()-2;
        float rx2 = lock.getX()+2;
        float ry = lock.getY();
        lock.addAction(Actions.forever(Actions.parallel(Actions.sequence(Actions.moveTo(rx1,ry,0.2f,Interpolation.sine),
                Actions.moveTo(rx2,ry,0.2f,Interpolation.sine)),
                Actions.sequence(Actions.rotateTo(0.2f,0.2f, Interpolation.sine),
                        Actions.rotateTo(-0.2f,0.2f, Interpolation.sine)))));

        addActor(lock);

        electric = ResourcesManager.getInstance().get("sfx/levels/electric.ogg");
        electric.setLooping(true);
        AudioManager.getInstance().playMusic(electric);

        holderLeft = new Sprite(levelId, "holderLeft.png");
        holderLeft.setPosition(56,225);
        addActor(holderLeft);

        holderRight = new Sprite(levelId, "holderRight.png");
        holderRight.setPosition(397,225);
        addActor(holderRight);

        screwdriver = new Entity(levelId, "screwdriver.png");
        screwdriver.setPosition(100,569);
        screwdriver.setTouchable(Touchable.disabled);
        addActor(screwdriver);

        // The runnable first removes the Tilt so the drop happens once. It then moves the
        // screwdriver from (100, 569) to (71, 14) over 0.5 seconds, speeding up with pow4In. Only
        // after landing does it play the break sound, vibrate and become touchable.
        tilt = new Tilt(new float[]{-2,2,-2,2,-2}, new Runnable() {
            @Override
            public void run() {
                tilt.remove();
                screwdriver.addAction(Actions.sequence(Actions.moveTo(71,14,0.5f, Interpolation.pow4In),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.getInstance().play("sfx/levels/break.ogg");
                        VibrateManager.getInstance().vibrate();
                        screwdriver.setTouchable(Touchable.enabled);
                    }
                })));
            }
        },1.0f,0);
        addActor(tilt);

    }
}
