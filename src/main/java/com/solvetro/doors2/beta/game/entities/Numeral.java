/*
 * Draws one digit, 0 to 9, as a 100 by 100 actor cut from a texture strip. Each tap plays a sound,
 * vibrates, steps the digit up with 9 wrapping to 0, and then runs an optional callback, which
 * sees the new digit.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.VibrateManager;

public class Numeral extends Actor {

    /**
     * Index into the digit rows; draw needs it within 0 to 9, and taps keep it in that range once
     * it starts there.
     */
    public int curNumber;

    private Texture imgTexture;
    private TextureRegion[][] textureRegions;
    private String clickSfxPath;
    private Runnable runOnClick;

    public Numeral(int curNumber, Texture texture, String clickSfxPath, Runnable runOnClick) {
        this.curNumber = curNumber;

        setSize(100, 100);

        // the texture holds the digits 0..9 stacked vertically
        imgTexture = texture;
        // Cuts the texture at full width by a tenth of its height, giving 10 rows of one region
        // each; a 100 by 1000 texture yields ten 100 by 100 digits, read as
        // textureRegions[digit][0].
        textureRegions = new TextureRegion(imgTexture).split(imgTexture.getWidth(), imgTexture.getHeight() / 10);
        this.clickSfxPath = clickSfxPath;
        this.runOnClick = runOnClick;
        addListener(getClickListener());
    }

    private ClickListener getClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().play(clickSfxPath);
                VibrateManager.getInstance().vibrate(100);
                numberUp();

                if (runOnClick != null) {
                    runOnClick.run();
                }
                super.clicked(event, x, y);
            }
        };
    }

    private void numberUp() {
        curNumber = (curNumber < 9) ? curNumber + 1 : 0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Uses only the parent alpha, so this actor's own color and alpha do not tint the digit.
        batch.setColor(1f, 1f, 1f, parentAlpha);
        batch.draw(textureRegions[curNumber][0],
                getX(), getY(),
                this.getOriginX(), this.getOriginY(),
                this.getWidth(), this.getHeight(),
                this.getScaleX(), this.getScaleY(),
                this.getRotation());

        super.draw(batch, parentAlpha);
    }
}
