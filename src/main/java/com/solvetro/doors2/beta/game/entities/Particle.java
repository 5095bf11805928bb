/*
 * Wraps a particle effect loaded from the particles folder, with its images from gfx/particles, as
 * a stage actor. It draws only while the effect is incomplete and advances the effect by the frame
 * time on every draw. start, stop and restart pass straight to the effect, and stop lets live
 * particles finish rather than cutting them off.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.solvetro.doors2.beta.Config;
import com.solvetro.doors2.beta.managers.FeatureManager;

public class Particle extends Actor {

    private ParticleEffect particle;

    public Particle(String relativePath) {
        particle = new ParticleEffect();
        particle.load(Gdx.files.internal("particles/" + relativePath), Gdx.files.internal("gfx/particles"));
        // Not touchable, except in debug builds, where it gets a name, a 50 by 50 hit area and
        // debug dragging.
        this.setTouchable(Touchable.disabled);

        if (Config.DEBUG) {
            this.setName("particle: " + relativePath);
            this.setSize(50, 50);
            this.setTouchable(Touchable.enabled);
            FeatureManager.getInstance().addDebugTranslatingToActor(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!particle.isComplete()) {
            float alpha = getColor().a;
            if (alpha != 1) {
                // temporarily scale the first emitter's transparency by the actor's alpha
                float[] ratiosOld = particle.getEmitters().first().getTransparency().getScaling();
                float[] ratios = new float[ratiosOld.length];
                // At alpha 0 the new array stays all zeros, hiding the first emitter; at alpha
                // 0.5, a scaling of 1 and 0.5 becomes 0.5 and 0.25.
                if (alpha != 0) {
                    for (int i = 0; i < ratiosOld.length; i++) {
                        ratios[i] = ratiosOld[i] * alpha;
                    }
                }
                particle.getEmitters().first().getTransparency().setScaling(ratios);
                particle.draw(batch, Gdx.graphics.getDeltaTime());
                // Restores the saved scaling so the fade never builds up across frames.
                particle.getEmitters().first().getTransparency().setScaling(ratiosOld);
            } else {
                particle.draw(batch, Gdx.graphics.getDeltaTime());
            }
        }
    }

    public void restart() {
        particle.reset();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Keeps the effect's origin on the actor's position.
        particle.setPosition(x, y);
    }

    public void start() {
        particle.start();
    }

    public void stop() {
        particle.allowCompletion();
    }

}
