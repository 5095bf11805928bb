/*
 * Builds the level 60 scene as an ordered tap sequence. Seven taps on the right piece grow a
 * crack, and then five taps on the left piece grow a button. The button shows a keyboard whose
 * callback opens the entry. The two countdown counters are shared between the listeners, and the
 * left listener checks the right counter to enforce the order.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class level060 extends GameScene {
    private Keyboard    keyboard;

    private Entry entry;
    private Sprite sprLeft;
    private Sprite sprRight;

    private Sprite sprRaskol;

    private Sprite sprButton;

    private Region      region;
    private Entity      entity;

    private boolean     isSuccess;
    private int tapSprLeft;
    private int tapSprRight;

    /**
     * Registers the crack and tap sounds played by the listeners with the inherited resources
     * under the SOUND type.
     */
    public level060() {
        levelId = 60;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/split.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/instrDrum06.ogg");
    }


    /**
     * Returns false and does nothing once the level is solved, so repeated keyboard callbacks open
     * the entry at most once.
     */
    private boolean checkSuccess() {
        if (isSuccess) return false;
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
        // Taps still needed on each piece, counted down by the listeners. They are reset here for
        // every created scene.
        tapSprLeft = 5;
        tapSprRight = 7;
        isSuccess = false;
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121,130,236,130);
        addActor(entry);

        sprRight = new Sprite(levelId, "right.png");
        sprRight.setPosition(357, 47);
        sprRight.setOrigin(sprRight.getWidth()/2f,0);
        sprRight.setScale(1.1f);
        sprRight.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                AudioManager.getInstance().play("sfx/levels/instrDrum06.ogg");
                // The parity of the remaining count picks the tilt side, so taps alternate: at 7
                // the piece tilts -3, at 6 it tilts +3, and each tap returns to 0 over 0.1 s.
                sprRight.addAction(Actions.sequence(Actions.rotateTo(tapSprRight%2==0?3:-3,0.1f),Actions.rotateTo(0,0.1f)));

                tapSprRight--;
                // Only the tap that brings the count to exactly 0 grows the crack, over 1 s. Later
                // taps push the count negative and only replay the drum.
                if(tapSprRight == 0) {
                    AudioManager.getInstance().play("sfx/levels/split.ogg");
                    sprRaskol.addAction(Actions.scaleTo(1,1,1));
                }
                super.clicked(event, x, y);
            }
        });
        addActor(sprRight);

        sprLeft = new Sprite(levelId, "left.png");
        sprLeft.setPosition(11, 42);
        sprLeft.setOrigin(sprLeft.getWidth()/2f,0);
        sprLeft.setScale(1.1f);
        sprLeft.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Ignored until the right count reaches 0 or below. After that, 5 taps reveal the
                // button: its scale is reset to 1,0 and it grows upward from its bottom-right
                // origin over 0.5 s.
                if(tapSprRight <= 0) {
                    AudioManager.getInstance().play("sfx/levels/instrDrum06.ogg");
                    sprLeft.addAction(Actions.sequence(Actions.rotateTo(tapSprLeft%2==0?2:-2, 0.1f), Actions.rotateTo(0, 0.1f)));
                    tapSprLeft--;
                    if (tapSprLeft == 0) {
                        sprButton.setScale(1,0);
                        AudioManager.getInstance().play("sfx/levels/split.ogg");
                        sprButton.addAction(Actions.scaleTo(1, 1, 0.5f));
                    }
                }
                super.clicked(event, x, y);
            }
        });
        addActor(sprLeft);

        sprRaskol = new Sprite(levelId, "raskol.png");
        sprRaskol.setPosition(110, 16);
        // The origin sits at the middle of the right edge, so growing from scale 0 spreads the
        // crack out from that edge.
        sprRaskol.setOrigin(sprRaskol.getWidth(),sprRaskol.getHeight()/2f);
        sprRaskol.setScale(0);
        addActor(sprRaskol);

        sprButton = new Sprite(levelId, "button.png");
        sprButton.setPosition(19, 13);
        sprButton.setOrigin(sprButton.getWidth(),0);
        sprButton.setScale(0);
        sprButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                // Shows the keyboard only while it is hidden and the level isn't solved. The
                // keyboard field is read at click time, after its assignment at the end of create.
                if (!keyboard.isVisible() && !isSuccess) {
                    keyboard.show();
                }
            }
        });
        addActor(sprButton);

        // Starts hidden until the button shows it. The runnable passed along with the string calls
        // checkSuccess.
        keyboard = new Keyboard("3381", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        keyboard.setVisible(false);
        addActor(keyboard);
    }
}
