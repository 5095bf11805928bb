/*
 * Tutorial hint actor that draws a pointer sprite (hand, phone or zoom icon) and loops one of
 * several motions. The actor carries position, scale, rotation and colour and runs the scene2d
 * actions; each draw copies those values onto the sprite, which is drawn after the Image. play
 * sets the start position, the sprite's pivot and the start state for the chosen Animation, then
 * adds the motion wrapped in forever. setType decides which preloaded texture the sprite shows.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class HelpImage extends Image {

    public static final int POS_XY = 1;
    public static final int CPOS_XY = 2;
    public static final int SCALE_XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int TINT = 6;

    public enum Type {
        HAND, PHONE, ZOOM
    }

    public enum Animation {
        POINT, SHAKE, POINT_INVENTORY, SLIDE, SCALE, ERASING
    }

    /**
     * The sprite gets its origin directly in play, because updatePointer copies position, scale,
     * rotation and colour but not origin.
     */
    private com.badlogic.gdx.graphics.g2d.Sprite pointer;
    private Type currentType;

    /**
     * All three textures are fetched from ResourcesManager for each instance at construction, so
     * setType can switch without another lookup.
     */
    private Texture hand = ResourcesManager.getInstance().get("gfx/hand.png");
    private Texture phone = ResourcesManager.getInstance().get("gfx/phone.png");
    private Texture zoom = ResourcesManager.getInstance().get("gfx/zoom.png");


    public HelpImage(Type type) {
        setType(type);
    }

    /**
     * draw calls this every frame, so the sprite follows the actor's actions.
     */
    private void updatePointer() {
        pointer.setPosition(getX(), getY());
        pointer.setScale(getScaleX(), getScaleY());
        pointer.setRotation(getRotation());
        pointer.setColor(getColor());
    }

    /**
     * The sprite is drawn after the Image, using values updated in the same frame.
     */
    @Override
    public void draw(Batch batch, float delta) {
        super.draw(batch, delta);
        updatePointer();
        pointer.draw(batch);
    }

    /**
     * Position and sprite are set before the switch so the first frame already matches the start
     * state.
     */
    public void play(float x, float y, Animation animation) {
        setPosition(x, y);
        updatePointer();

        SequenceAction action = null;

        switch (animation) {
            case POINT:
                pointer.setOrigin(0f, 0f);
                setRotation(0f);
                setColor(Color.WHITE);

                // Moves 15 units up and right and back, 0.7 s each way.
                action = Actions.sequence(
                        Actions.moveTo(x + 15f, y + 15f, .7f),
                        Actions.moveTo(x, y, .7f)
                );
                break;
            case POINT_INVENTORY:
                pointer.setOrigin(0f, 0f);
                // Rotated 200 degrees about its corner; the two moves carry no duration, so each
                // completes in a single step.
                setRotation(200f);

                action = Actions.sequence(
                        Actions.moveTo(x, y + 15f),
                        Actions.moveTo(x, y)
                );
                break;
            case SHAKE:
                // Pivots at the bottom centre and swings between 45 and -45 degrees, 0.6 s each
                // way; colour is left as it was.
                pointer.setOrigin(pointer.getWidth() / 2f, 0f);
                setRotation(45f);

                action = Actions.sequence(
                        Actions.rotateTo(-45f, .6f),
                        Actions.rotateTo(45f, .6f)
                );
                break;
            case SLIDE:
                pointer.setOrigin(0f, 0f);
                setRotation(30f);
                // Starts transparent, fades in over 0.3 s, slides 60 units down over 1 s, fades
                // out, then jumps back while invisible.
                setColor(new Color(1, 1, 1, 0));

                action = Actions.sequence(
                        Actions.alpha(1f, .3f),
                        Actions.moveTo(x, y - 60f, 1f),
                        Actions.alpha(0f, .3f),
                        Actions.moveTo(x, y)
                );
                break;
            case SCALE:
                // Pivots at the centre and pulses to 70% and back, 0.3 s each, then pauses 0.3 s.
                pointer.setOrigin(pointer.getWidth() / 2f, pointer.getHeight() / 2f);
                setRotation(0f);
                setColor(Color.WHITE);

                action = Actions.sequence(
                        Actions.scaleTo(0.7f, 0.7f, 0.3f),
                        Actions.scaleTo(1.f, 1.f, 0.3f),
                        Actions.delay(.3f)
                );
                break;
            case ERASING:
                pointer.setOrigin(0f, 0f);
                setRotation(45f);
                setColor(Color.WHITE);

                // Moves 50 units right and back, 0.7 s each way, tilted 45 degrees.
                action = Actions.sequence(
                        Actions.moveTo(50f + x, y, .7f),
                        Actions.moveTo(x, y, .7f)
                );
                break;
        }

        // Each call adds another endless action beside any already running on the actor.
        addAction(Actions.forever(action));
    }

    /**
     * A fresh sprite is built each time, so an origin set by an earlier play is not kept.
     */
    public void setType(Type type) {

        switch (type) {
            case HAND:
                this.pointer = new com.badlogic.gdx.graphics.g2d.Sprite(hand);
                break;
            case PHONE:
                this.pointer = new com.badlogic.gdx.graphics.g2d.Sprite(phone);
                break;
            case ZOOM:
                this.pointer = new com.badlogic.gdx.graphics.g2d.Sprite(zoom);
                break;
            default:
                return;
        }

    }
}
