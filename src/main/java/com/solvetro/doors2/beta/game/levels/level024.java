/*
 * Mop-and-water puzzle: attaching mopPart2 to the first mop piece gives a full mop, and using that
 * on the rag swaps in a mop with a rag. Using that mop on the water fades the puddle and opens the
 * entry. While the level is unsolved, a tesla particle effect is drawn over the scene and an
 * electric sound repeats about once a second; solving stops both. Each step uses up the active
 * inventory item by resetting its cell.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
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

public class level024 extends GameScene {

    private Entry entry;
    private Entity mopFull;
    private Entity mopRag;
    private Sprite sprMop1;
    private Sprite sprRag;
    private Keyboard keyboard;
    private Region region;
    private Sprite water;
    private boolean isSuccess;
    private Entity mopPart2;
    /**
     * Seconds since the electric sound was last played; act() adds each frame's delta.
     */
    float time;


    /**
     * Loaded and started in create(), drawn by hand in draw() and freed in clear().
     */
    private ParticleEffect tesla1;

    public level024() {
        levelId = 24;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/electric.ogg");
    }

    private boolean checkSuccess() {
        if (isSuccess) return false; //already solved
        success();
        return true;
    }

    private void success() {
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void act(float delta) {

        // At 60 frames per second, time passes 1.0 after about 60 frames, so the sound repeats
        // about once a second until the level is solved; create() already plays it once on entry.
        if(time>=1.0f&&!isSuccess){
            AudioManager.getInstance().play("sfx/levels/electric.ogg");
            time = 0.0f;
        }
        time+=delta;



        // Runs after the timer so the actors still update every frame.
        super.act(delta);
    }

    @Override
    public void create() {
        AudioManager.getInstance().play("sfx/levels/electric.ogg");

        tesla1 = new ParticleEffect();
        // The second argument is the folder the effect's images are read from.
        tesla1.load(Gdx.files.internal("particles/tesla.p"), Gdx.files.internal("gfx/particles"));
        tesla1.setPosition(410, 316);
        // start() begins emission; draw() advances the effect, not act().
        tesla1.start();

        addActor(new Background(levelId));
        entry = new Entry(levelId);
        entry.setPosition(121, 129, 235, 129);
        addActor(entry);

        sprRag = new Sprite(levelId, "rag.png");
        sprRag.setPosition(320, 50);
        addActor(sprRag);

        water = new Sprite(levelId, "water.png");
        water.addListener(new ClickListener() {
            // Uses touchDown rather than clicked, so the check runs as soon as the press begins;
            // the same holds for the two listeners below.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (getInventory().isActiveItemEquals(mopRag)) {
                    getInventory().getActiveCell().reset();
                    // success() is called only after the 0.2 s fade ends, so the puddle is gone
                    // before the entry opens; this path calls success() directly rather than
                    // checkSuccess().
                    water.addAction(Actions.sequence(Actions.alpha(0.0f, 0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            success();
                        }
                    })));
                }
                // Passing to super keeps ClickListener's press tracking and its return value.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        water.setPosition(272, 75);
        addActor(water);

        // Covers the rag sprite from the same corner (320, 50), so using the full mop on the rag
        // lands here.
        region = new Region(320, 50, 100, 100);
        region.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (getInventory().isActiveItemEquals(mopFull)) {
                    // Hidden so this swap can happen only once.
                    region.setVisible(false);
                    getInventory().getActiveCell().reset();
                    sprRag.addAction(Actions.alpha(0.0f, 0.2f));
                    mopRag.setVisible(true);
                    mopRag.addAction(Actions.alpha(1.0f, 0.2f));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(region);

        mopFull = new Entity(levelId, "mop.png");
        mopFull.setPosition(28, 54);
        // Starts hidden and fully transparent, so it can't be taken before the second part is
        // attached to the first; it is shown and fades in then.
        mopFull.setColor(1, 1, 1, 0);
        mopFull.setVisible(false);
        addActor(mopFull);

        // Same hidden, transparent start as mopFull; the rag region reveals it.
        mopRag = new Entity(levelId, "mopWithRag.png");
        mopRag.setPosition(279, 42);
        mopRag.setColor(1, 1, 1, 0);
        mopRag.setVisible(false);
        addActor(mopRag);

        sprMop1 = new Sprite(levelId, "mopPart1.png");
        sprMop1.setPosition(0, 54);
        sprMop1.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (getInventory().isActiveItemEquals(mopPart2)) {
                    getInventory().getActiveCell().reset();
                    AudioManager.getInstance().playClick();
                    // Fades over 0.2 s and then hides, so the first piece no longer takes clicks.
                    sprMop1.addAction(Actions.sequence(Actions.alpha(0.0f, 0.2f), Actions.hide()));
                    mopFull.setVisible(true);
                    mopFull.addAction(Actions.alpha(1.0f, 0.2f));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(sprMop1);

        // Placed next to the rag at (323, 50); it is the item used on the first mop piece.
        mopPart2 = new Entity(levelId, "mopPart2.png");
        mopPart2.setPosition(323, 50);
        addActor(mopPart2);

        isSuccess = false;
    }

    @Override
    public void clear() {
        super.clear();
        // The effect loads its own textures in create(), which runs again each time the level is
        // entered, so they are freed when the level is cleared on leaving or restarting.
        tesla1.dispose();
    }

    @Override
    public void draw(Batch batch,float alpha){
        super.draw(batch, alpha);
        // The effect is drawn after the scene's actors, so it appears over them; passing the frame
        // delta both advances and draws it, so it stops once the level is solved.
        if(!isSuccess)tesla1.draw(batch, Gdx.graphics.getDeltaTime());
    }
}
