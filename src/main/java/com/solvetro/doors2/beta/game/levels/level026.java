/*
 * Power puzzle: a mouse appears and vanishes at random until it is taken into the inventory. Using
 * the mouse on the wheel starts looping electric music, spins the wheel, wobbles a mouse sprite
 * and sets powerOn. act() then widens the power indicator until it is full, which opens the entry.
 * The mouse timer and the power fill both run in act(), in separate branches chosen by powerOn and
 * isSuccess.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level026 extends GameScene {

    private Entry entry;
    private Sprite holder;
    private Entity mouse;
    private Sprite mouseSprite;
    private Sprite circle;
    private Sprite powerIndicator;

    /**
     * Seconds left before the mouse toggles between shown and hidden.
     */
    private float mouseTime;
    private boolean powerOn;
    private boolean isSuccess;
    private Music electric;

    public level026() {
        levelId = 26;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/mouse.ogg");
        resources.put(ResourcesManager.ResourceType.MUSIC, "sfx/levels/electric.ogg");
    }

    private boolean checkSuccess() {
        if (isSuccess) return false; //already solved
        success();
        return true;
    }

    private void success() {
        // Sets the indicator to exactly full width, since the last step in act() can go past 1.0.
        powerIndicator.setScaleX(1.0f);
        entry.open();

        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (powerOn && !isSuccess) {
            // Grows by 0.1 per second from the 0.05 set in create(), so filling takes (1.0 - 0.05)
            // / 0.1 = 9.5 seconds of play.
            if (powerIndicator.getScaleX() < 1.0f) powerIndicator.setScaleX(powerIndicator.getScaleX() + 0.1f * delta);
            else {
                checkSuccess();
            }
        }
        else {
            // The mouse stops toggling once it is in the inventory.
            if(mouse != null && !mouse.isInInventory()) {
                // The timer starts at 0, so the first frame toggles at once. Example: a shown
                // mouse is hidden for 0.5 to 2.0 s, then shown with a squeak for 0.2 to 0.5 s.
                if (mouseTime <= 0) {
                    if (mouse.isVisible()) {
                        mouseTime = MathUtils.random(0.5f, 2.0f); //hidden time
                        mouse.setVisible(false);
                    } else {
                        mouseTime = MathUtils.random(0.2f, 0.5f); //visible time
                        mouse.setVisible(true);
                        AudioManager.getInstance().play("sfx/levels/mouse.ogg");
                    }
                }
                mouseTime -= delta;
            }

        }

    }

    @Override
    public void create() {
        addActor(new Background(levelId));

        entry = new Entry(levelId);

        entry.setPosition(127, 129, 243, 129);
        addActor(entry);

        holder = new Sprite(levelId, "holder.png");
        holder.setPosition(333, 68);
        addActor(holder);

        mouseSprite = new Sprite(levelId, "mouse2.png");
        mouseSprite.setPosition(371, 85);
        // Centre origin so the wobble turns the sprite in place; the circle below does the same
        // for its spin.
        mouseSprite.setOrigin(mouseSprite.getWidth() / 2, mouseSprite.getHeight() / 2);
        mouseSprite.setVisible(false);
        addActor(mouseSprite);

        // Registered as MUSIC in the constructor.
        electric = ResourcesManager.getInstance().get("sfx/levels/electric.ogg");
        // Set before playMusic so the hum goes on for the rest of the level.
        electric.setLooping(true);

        circle = new Sprite(levelId, "circle.png");
        circle.setPosition(335, 83);
        circle.setOrigin(circle.getWidth() / 2, circle.getHeight() / 2);
        circle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveItemEquals(mouse)) {
                    getInventory().getActiveCell().reset();
                    AudioManager.getInstance().playClick();
                    AudioManager.getInstance().playMusic(electric);
                    // Repeats forever: one full turn every 1.2 s.
                    circle.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(-360, 1.2f)));
                    // Swings to +10 and then -10 degrees, 0.3 s each way, a full cycle every 0.6
                    // s.
                    mouseSprite.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateTo(10, 0.3f, Interpolation.sineOut), Actions.rotateTo(-10, 0.3f, Interpolation.sineOut))));
                    mouseSprite.setVisible(true);
                    // Switches act() from the mouse timer to filling the indicator.
                    powerOn = true;


                }
            }
        });
        addActor(circle);

        powerIndicator = new Sprite(levelId, "powerIndicator.png");
        powerIndicator.setPosition(391, 369);
        // Starts nearly empty; act() widens it.
        powerIndicator.setScaleX(0.05f);
        addActor(powerIndicator);

        mouse = new Entity(levelId, "mouse1.png");
        mouse.setPosition(29, 112);
        addActor(mouse);

        // Reset so each create starts with the mouse toggling at once, the power off and the level
        // unsolved.
        mouseTime = 0.0f;
        powerOn = false;
        isSuccess = false;
    }
}
