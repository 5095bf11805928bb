/*
 * A level-select tile. It draws the texture for its current State, the level number padded to
 * three digits, and a swinging lock image while the state is AVAILABLE. update reads the state for
 * levelId from ProgressManager. state is null until update runs, and draw and the touch handlers
 * dereference it, so setLevelId then update must come before the tile is drawn or touched. A click
 * on a playable tile changes the scene to the level class that LevelManager gives for the id.
 */
package com.solvetro.doors2.beta.entities.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.entities.State;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LevelManager;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;

import java.util.HashMap;

public class LevelButton extends Group {

    /**
     * Must hold an entry for MISSING, since the constructor reads its size, and for every state
     * the tile can take.
     */
    private HashMap<State, TextureRegion> texturesMap;
    private BitmapFont font;
    private float padImgX, padImgY;
    private int levelId;

    private State state;
    private float imgWidth;
    private float imgHeight;
    private String text;
    private Image lockImage;

    public LevelButton(HashMap<State, TextureRegion> texturesMap, BitmapFont font) {
        this.font = font;
        this.texturesMap = texturesMap;

        // The size of the MISSING texture is used for every state's texture.
        this.imgWidth = texturesMap.get(State.MISSING).getRegionWidth();
        this.imgHeight = texturesMap.get(State.MISSING).getRegionHeight();

        // Origin at the centre of the image, so scale actions grow and shrink the tile around its
        // middle.
        this.setOrigin(imgWidth / 2, imgHeight / 2);

        //add lock image
        this.lockImage = new Image(ResourcesManager.getInstance().get("gfx/gui/main/lock", "gfx/atlases/gui.atlas"));
        this.lockImage.setPosition(7f, -10f);
        // Origin near the lock's top, so the rotation below swings it from above like a hanging
        // lock.
        this.lockImage.setOrigin(lockImage.getWidth() / 2, lockImage.getHeight() * 0.9f);

        // Starts at 0.7 scale. Touch-down animates it to 0.8 and touch-up to 0.6.
        setScale(0.7f);
        this.lockImage.setRotation(5f);
        // Rocks the lock between -5 and 5 degrees, taking 0.6 s for each full swing, for as long
        // as the actor exists.
        this.lockImage.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-5f, 0.3f, Interpolation.sine), Actions.rotateTo(5f, 0.3f, Interpolation.sine))));

        //add listener
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //move to right scene
                AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                // States are ordered by getInt, so AVAILABLE and every state with a higher int
                // open the level.
                if (state.getInt() >= State.AVAILABLE.getInt()) {
                    SceneManager.getInstance().changeScene(LevelManager.getInstance().getLevelClass(levelId));
                }
                super.clicked(event, x, y);
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                //action
                addAction(Actions.scaleTo(0.8f, 0.8f, 0.1f, Interpolation.sineOut));
                if (state.getInt() >= State.AVAILABLE.getInt()) {
                    // The grey tint marks only playable tiles. touchUp always resets the colour to
                    // white.
                    setColor(Color.LIGHT_GRAY);
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                //action
                addAction(Actions.scaleTo(0.6f, 0.6f, 0.1f, Interpolation.sineOut));
                setColor(Color.WHITE);

                super.touchUp(event, x, y, pointer, button);
            }
        });
    }


    //--------------------------------------------
    // draw
    //--------------------------------------------

    public void draw(Batch batch, float parentAlpha) {
        // The actor's colour goes to the batch, so the grey tint from touchDown applies to the
        // tile and the number.
        batch.setColor(getColor());
        TextureRegion toBeRendered = texturesMap.get(state);
        float x = getX() + padImgX;
        float y = getY() + padImgY;
        // Drawn with the group's origin, scale and rotation, offset by the image padding.
        batch.draw(toBeRendered, x, y, getOriginX(), getOriginY(), imgWidth, imgHeight, getScaleX(), getScaleY(), getRotation());

        //draw text
        if (state.getInt() >= State.CLOSED.getInt()) {
            float posX = 44f;
            // Ids below 100 draw the number 44 units from the image's left edge; ids of 100 or
            // more draw it at 34.
            if (levelId < 100) {
                font.draw(batch, text, x + posX, y + 52f);
            } else {
                posX = 34f;
                font.draw(batch, text, x + posX, y + 52f);
            }
        }
        // Draws the children, that is the lock image when attached, after the tile so that it
        // appears on top.
        super.draw(batch, parentAlpha);
    }
    //--------------------------------------------
    // draw
    //--------------------------------------------


    //---------------------------------------------
    // update
    //---------------------------------------------
    public void update() {
        state = ProgressManager.getInstance().getLevelState(levelId);
        //add/remove lock image
        if (state == State.AVAILABLE) {
            // addActor moves an actor that already has a parent, so calling update again while
            // still AVAILABLE does not add the lock twice.
            addActor(lockImage);
        } else {
            lockImage.remove();
        }
    }
    //---------------------------------------------
    // /update
    //---------------------------------------------


    //--------------------------------------------
    // setters
    //--------------------------------------------

    public void setImgPadding(float x, float y) {
        this.padImgX = x;
        this.padImgY = y;
    }

    public void setLevelId(int levelIndex) {
        //set ID for level icon
        this.levelId = levelIndex;
        //pad the number with leading zeros
        this.text = levelId < 10 ? "00" : levelId < 100 ? "0" : "";
        // Pads to three digits: id 7 gives "007", 42 gives "042", and 100 gives "100".
        this.text = this.text + levelId;
    }
}
