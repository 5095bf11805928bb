/*
 * Slides two door images over the screen as a transition. close moves both doors shut and can run
 * a callback after the 0.3s close duration. open waits until the doors have stayed shut for 0.5s,
 * which is the 0.3s close plus a 0.2s pause, timed by a shared delay action. It then runs the
 * before-callback, slides the doors apart, and runs the after-callback 0.3s later. create must run
 * first to build the doors and the delay action. The visibility flag is only toggled by show and
 * hide.
 */
package com.solvetro.doors2.beta.layers;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class MenuInterfaceLayer extends Stage{
    private float closedDuration;
    private float closeDuration;
    private boolean isVisible = true;
    private float openDuration;
    private Door door1;
    private Door door2;

    private DelayAction delayClosed;

    public MenuInterfaceLayer(){
        super();
    }

    public MenuInterfaceLayer(Viewport viewport){
        super(viewport);
    }

    public void close(Runnable r){
        AudioManager.getInstance().play("sfx/main/lift_beep_2.ogg");
        door1.close();
        door2.close();

        // The callback runs on the stage root after the close duration, so it runs even if the
        // doors are redirected meanwhile.
        if (r != null) addAction(Actions.delay(closeDuration, Actions.run(r)));

        // delayClosed measures how long the doors stay shut: 0.3s closing plus 0.2s closed gives
        // 0.5s. restart() makes a repeated close count from zero, and taking it off first keeps a
        // single copy running.
        delayClosed.restart();

        getRoot().removeAction(delayClosed);
        addAction(delayClosed);
    }

    public void create(){
        openDuration = 0.3f;
        closeDuration = 0.3f;
        closedDuration = 0.2f;

        door1 = new Door(ResourcesManager.getInstance().<Texture>get("gfx/gui/mainWrapper/door1", "gfx/atlases/preload.atlas"));
        door1.setClosedPos(0, 0);
        // door1 opens by sliding 360 to the left. door2 slides from x=126 to 480, the right edge
        // of a 480-wide layout.
        door1.setOpenedPos(-360, 0);

        door2 = new Door(ResourcesManager.getInstance().<Texture>get("gfx/gui/mainWrapper/door2", "gfx/atlases/preload.atlas"));
        door2.setClosedPos(126f, 0);
        door2.setOpenedPos(480, 0);

        addActor(door1);
        addActor(door2);

        // A bare DelayAction never triggers anything; it only counts time, which open reads to
        // know when the doors have been shut long enough.
        delayClosed = new DelayAction(closeDuration + closedDuration);
    }

    public void hide(){
        isVisible = false;
    }

    public boolean isVisible(){
        return isVisible;
    }

    public void open(final Runnable callbackBeforeOpen, final Runnable callbackAfterOpen){
        // The wait is the delay's duration minus its elapsed time, floored at 0. If open comes
        // 0.1s after close, it waits 0.4s; if the delay has already run out, it opens at once.
        // Before any close, the delay's time is 0, so open waits the full 0.5s.
        addAction(Actions.delay(Math.max(0, delayClosed.getDuration() - delayClosed.getTime()), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (callbackBeforeOpen != null) callbackBeforeOpen.run();

                // Any exception from playing the sound is swallowed, so the doors still open and
                // the after-callback is still scheduled.
                try{
                    AudioManager.getInstance().play("sfx/main/lift_swoosh.ogg");
                } catch (Exception e){

                }

                door1.open();
                door2.open();

                if (callbackAfterOpen != null) addAction(Actions.delay(openDuration, Actions.run(callbackAfterOpen)));
            }
        })));
    }

    public void show(){
        isVisible = true;
    }

    private class Door extends Image{
        private Vector2 closedPos;
        private Vector2 openedPos;

        private Door(Texture tex){
            super(tex);
        }

        private Door(TextureRegion region){
            super(region);
        }

        public void close(){
            // Clearing first stops an opposite move, so the door heads straight to its new target
            // from wherever it currently is.
            clearActions();
            addAction(Actions.moveTo(closedPos.x, closedPos.y, openDuration, Interpolation.sineOut));
        }

        public void open(){
            clearActions();
            addAction(Actions.moveTo(openedPos.x, openedPos.y, openDuration, Interpolation.sineIn));
        }

        public void setClosedPos(float x, float y){
            // Setting the closed position also places the door there, so both doors start shut
            // after create.
            closedPos = new Vector2(x, y);
            setPosition(x,y);
        }

        public void setOpenedPos(float x, float y){
            openedPos = new Vector2(x, y);
        }
    }
}
