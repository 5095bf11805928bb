/*
 * A tap-to-kill level: three moving targets must each be struck four times with the crowbar as the
 * active inventory item, while a warning sign pulses and an alarm sound repeats every second. The
 * first two targets loop along fixed paths from the start. The third starts still and begins
 * moving only after the chair is tipped, and the chair tips only once the first two are gone. Each
 * hit flashes a shared blood sprite at the target and counts down that target's field. At zero the
 * target is hidden and checkSuccess runs, which opens the entry once all three are hidden and
 * stops the alarm and warning.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level068 extends GameScene {

    private Sprite sprDanger;

    private Sprite sprM1;
    private Sprite sprM2;
    private Sprite sprM3;
    private Sprite sprChair;

    private Sprite sprBlood;

    private Entry entry;

    private Region region;
    private Entity crowbar;

    private Keyboard keyboard;

    /**
     * Hits still needed for each target; create resets all three to 4, so a rebuilt level starts
     * fresh.
     */
    int tapM1Count = 4;
    int tapM2Count = 4;
    int tapM3Count = 4;

    /**
     * Set by success; checkSuccess tests it first, so the entry is opened at most once per create.
     */
    private boolean isSuccess;

    /**
     * Returns true only on the call that completes the level: false if the level already succeeded
     * or if any of the three targets is still visible. On completion it hides the pulsing warning
     * and clears the scene's actions, which removes the one-second alarm loop started at the end
     * of create.
     */
    private boolean checkSuccess(){
        if(isSuccess) return false;
        if(sprM1.isVisible() || sprM2.isVisible()) return false;
        if(sprM3.isVisible()) return false;
        sprDanger.setVisible(false);
        this.getActions().clear();
        success();
        return true;
    }

    private void success(){
        entry.open();
        isSuccess=true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    /**
     * Registers the two sounds played in create, both under the sound resource type.
     */
    public level068(){
        levelId=68;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/error3.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/smash.ogg");
    }

    @Override
    public void create() {
        // Counters and the flag are reset here rather than left to the field initializers, so
        // calling create again restarts the puzzle.
        tapM1Count = 4;
        tapM2Count = 4;
        tapM3Count = 4;
        isSuccess = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(122,158,240,158);
        addActor(entry);

        crowbar = new Entity(levelId,"lom.png");
        crowbar.setPosition(129, 14);
        addActor(crowbar);

        sprDanger = new Sprite(levelId,"danger.png");
        sprDanger.setPosition(70,341);
        // Loops forever, giving a 1 s pulse between half and full opacity.
        sprDanger.addAction(Actions.repeat(RepeatAction.FOREVER,Actions.sequence(
                Actions.alpha(0.5f,0.5f),
                Actions.alpha(1f,0.5f)
        )));
        addActor(sprDanger);

        sprM1 = new Sprite(levelId,"m1.png");
        sprM1.setPosition(59,180);
        sprM1.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Hits count only when the crowbar is the active inventory item; other taps fall
                // through to the default click handling.
                if(getInventory().isActiveItemEquals(crowbar)){
                    AudioManager.getInstance().play("sfx/levels/smash.ogg");
                    tapM1Count--;
                    // The blood sprite is shared by all three targets: each hit moves it to the
                    // struck target's position, makes it fully opaque and fades it to transparent
                    // in 0.1 s. sprBlood is assigned later in create, which works because this
                    // code runs only on a touch.
                    sprBlood.setPosition(sprM1.getX(),sprM1.getY());
                    sprBlood.setColor(1,1,1,1);
                    sprBlood.addAction(Actions.sequence(
                            Actions.alpha(0,0.1f)
                    ));
                    // Once hidden, the target no longer receives touches, and clearing its actions
                    // freezes its loop; checkSuccess then tests whether all three are down.
                    if(tapM1Count<=0){
                        sprM1.setVisible(false);
                        sprM1.getActions().clear();
                        checkSuccess();
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // The scale and move sequences run in parallel inside the endless repeat, so one cycle
        // lasts as long as the longer branch. The scales take 0.5+0.5+0.5+1+1+0.5+0.5+0.5 = 5 s,
        // and the five 1 s moves also take 5 s, ending back at the start point 59,180.
        sprM1.addAction(Actions.repeat(RepeatAction.FOREVER,Actions.parallel(
                Actions.sequence(
                        Actions.scaleTo(0.7f,0.9f,0.5f),
                        Actions.scaleTo(1f,0.7f,0.5f),

                        Actions.scaleTo(0.7f,0.9f,0.5f),
                        Actions.scaleTo(1f,0.7f,1f),

                        Actions.scaleTo(0.7f,0.9f,1f),
                        Actions.scaleTo(1,0.7f,0.5f),
                        Actions.scaleTo(0.5f,0.5f,0.5f),
                        Actions.scaleTo(1f,0.7f,0.5f)

                ),
                Actions.sequence(
                        Actions.moveTo(270,60,1),
                        Actions.moveTo(70,0,1),
                        Actions.moveTo(277,291,1),
                        Actions.moveTo(106,374,1),
                        Actions.moveTo(59,180,1)
                )
        )));
        addActor(sprM1);

        sprM2 = new Sprite(levelId,"m1.png");
        sprM2.setPosition(380,360);
        sprM2.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same hit handling as the first target, using its own counter.
                if(getInventory().isActiveItemEquals(crowbar)){
                    AudioManager.getInstance().play("sfx/levels/smash.ogg");
                    tapM2Count--;
                    sprBlood.setPosition(sprM2.getX(),sprM2.getY());
                    sprBlood.setColor(1,1,1,1);
                    sprBlood.addAction(Actions.sequence(
                            Actions.alpha(0,0.1f)
                    ));
                    if(tapM2Count<=0){
                        sprM2.setVisible(false);
                        sprM2.getActions().clear();
                        checkSuccess();
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Six 1 s moves make this cycle 6 s against the 5 s scale branch, so the sprite holds its
        // last scale of 1 x 0.7 for the final second of each loop; its path ends back at its start
        // point 380,360.
        sprM2.addAction(Actions.repeat(RepeatAction.FOREVER,Actions.parallel(
                Actions.sequence(
                        Actions.scaleTo(0.7f,0.9f,0.5f),
                        Actions.scaleTo(1f,0.7f,0.5f),

                        Actions.scaleTo(0.7f,0.9f,0.5f),
                        Actions.scaleTo(1f,0.7f,1f),

                        Actions.scaleTo(0.7f,0.9f,1f),
                        Actions.scaleTo(1,0.7f,0.5f),
                        Actions.scaleTo(0.5f,0.5f,0.5f),
                        Actions.scaleTo(1f,0.7f,0.5f)

                ),
                Actions.sequence(
                        Actions.moveTo(400,300,1),
                        Actions.moveTo(320,200,1),
                        Actions.moveTo(200,500,1),
                        Actions.moveTo(100,300,1),
                        Actions.moveTo(20,226,1),
                        Actions.moveTo(380,360,1)
                )
        )));
        addActor(sprM2);


        // hidden behind the chair until the chair is tipped over
        sprM3 = new Sprite(levelId,"m1.png");
        sprM3.setPosition(340,110);
        sprM3.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same hit handling again, with the third counter.
                if(getInventory().isActiveItemEquals(crowbar)){
                    AudioManager.getInstance().play("sfx/levels/smash.ogg");
                    tapM3Count--;
                    sprBlood.setPosition(sprM3.getX(),sprM3.getY());
                    sprBlood.setColor(1,1,1,1);
                    sprBlood.addAction(Actions.sequence(
                            Actions.alpha(0,0.1f)
                    ));
                    if(tapM3Count<=0){
                        sprM3.setVisible(false);
                        sprM3.getActions().clear();
                        checkSuccess();
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Added before the blood sprite and the chair, so both draw over it.
        addActor(sprM3);

        sprBlood = new Sprite(levelId,"blood.png");
        sprBlood.setPosition(340,110);
        // Starts fully transparent; alpha is raised only for the brief flash on each hit.
        sprBlood.setColor(1,1,1,0);
        addActor(sprBlood);

        sprChair = new Sprite(levelId,"chair.png");
        // Pivot at the bottom-right corner, so the later rotation to -70 degrees swings the chair
        // around that corner.
        sprChair.setOrigin(sprChair.getWidth(),0);
        sprChair.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Until the first two targets are hidden, the chair ignores taps apart from the
                // default click handling.
                if(sprM1.isVisible() || sprM2.isVisible()){
                    return super.touchDown(event, x, y, pointer, button);
                }
                // Disabling touch stops a second tap from starting another rotation and adding a
                // second endless animation to the third target.
                sprChair.setTouchable(Touchable.disabled);
                AudioManager.getInstance().playClick();
                sprChair.addAction(
                        Actions.sequence(
                                Actions.rotateTo(-70f,0.3f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.getInstance().playClick();
                                        // The third target's loop starts only after the 0.3 s
                                        // tip-over finishes. Its first cycle begins from 340,110,
                                        // but the path ends at 380,360, so every later cycle
                                        // starts there; the five moves total 5 s, matching the 5 s
                                        // scale branch.
                                        sprM3.addAction(Actions.repeat(RepeatAction.FOREVER,Actions.parallel(
                                                Actions.sequence(
                                                        Actions.scaleTo(0.7f,0.9f,0.5f),
                                                        Actions.scaleTo(1f,0.7f,0.5f),

                                                        Actions.scaleTo(0.7f,0.9f,0.5f),
                                                        Actions.scaleTo(1f,0.7f,1f),

                                                        Actions.scaleTo(0.7f,0.9f,1f),
                                                        Actions.scaleTo(1,0.7f,0.5f),
                                                        Actions.scaleTo(0.5f,0.5f,0.5f),
                                                        Actions.scaleTo(1f,0.7f,0.5f)

                                                ),
                                                Actions.sequence(
                                                        Actions.moveTo(300,340,1),
                                                        Actions.moveTo(0,200,1),
                                                        Actions.moveTo(407,500,1),
                                                        Actions.moveTo(20,226,1),
                                                        Actions.moveTo(380,360,1)
                                                )
                                        )));

                                    }
                                })
                        ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        sprChair.setPosition(300,95);
        addActor(sprChair);

        // Plays the alarm sound and then waits 1 s, forever; checkSuccess removes this loop by
        // clearing the scene's actions.
        this.addAction(Actions.repeat(RepeatAction.FOREVER,Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.getInstance().play("sfx/levels/error3.ogg");
                    }
                }) ,
                Actions.delay(1)
        )));

    }

}
