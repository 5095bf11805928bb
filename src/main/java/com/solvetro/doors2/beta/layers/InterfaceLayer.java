/*
 * Builds the in-game overlay stage: a toolbar, a bottom bar image, a pool of flying lock images, a
 * lock-purchase dialog and a fading help overlay. create must run before the lock animation, store
 * dialog and getters are used, because it builds the objects they touch; the isCreated flag makes
 * repeated calls do nothing. Escape or Back closes the help overlay first, then the store dialog,
 * and otherwise asks the active scene to go back. Each purchase button maps a lock count to a
 * product id that is passed to the activity's purchase call.
 */
package com.solvetro.doors2.beta.layers;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.entities.Toolbar;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;

import java.util.Stack;

public class InterfaceLayer extends Stage{
    private Image darkness;

    private LockImageAnimation lockImageAnimation;

    /**
     * Set only at the end of create; keyDown also checks it so the close chain does nothing before
     * the overlays exist.
     */
    private boolean isCreated;

    private HelpLayer helpLayer;

    private Dialog storeDialog;

    private Toolbar toolbar;

    public InterfaceLayer(Viewport viewport){
        super(viewport);
    }

    public void addPickupLockAnimation(int num, float x, float y){
        lockImageAnimation.addPickupLockAnimation(num, x, y);
    }

    public void create(){
        if (isCreated == false){
            // All positions in this layer use this 480 by 800 root space, for example the lock
            // targets at y 800 and the 480-wide help labels.
            getRoot().setSize(480, 800);

            toolbar = new Toolbar();
            // The toolbar is added first and hidden, so later actors draw over it.
            toolbar.hide();
            addActor(toolbar);

            addActor(new Image(ResourcesManager.getInstance().<Texture>get("gfx/gui/main/bottom_bar", "gfx/atlases/gui.atlas")));

            lockImageAnimation = new LockImageAnimation();
            // Added after the bottom bar so that flying locks pass over it.
            addActor(lockImageAnimation);

            // One shared style for all five dialog buttons, with a separate pressed image.
            TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle();
            tbs.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().<Texture>get("gfx/gui/main_menu_scene/but_main", "gfx/atlases/gui.atlas")));
            tbs.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().<Texture>get("gfx/gui/main_menu_scene/but_main_over", "gfx/atlases/gui.atlas")));
            tbs.font = ResourcesManager.getInstance().getFont("largeButton");
            tbs.fontColor = Color.WHITE;

            Window.WindowStyle ws = new Window.WindowStyle(ResourcesManager.getInstance().getFont("large"), Color.WHITE,
                    new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().<Texture>get("gfx/gui/main/dialog", "gfx/atlases/gui.atlas"))));

            // The dialog is modal by default, so this image is drawn over the whole stage behind
            // it while it is open.
            ws.stageBackground = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().<Texture>get("gfx/gui/main/stageBackground", "gfx/atlases/gui.atlas")));

            Label.LabelStyle ls = new Label.LabelStyle();
            ls.font = ResourcesManager.getInstance().getFont("large");
            ls.fontColor = Color.WHITE;
            Label label = new Label("Buy more locks \nto open closed stages!", ls);
            label.setAlignment(Align.center);

            TextButton bt1 = new TextButton("BUY ONE LOCK", tbs);
            bt1.padBottom(50);
            TextButton bt2 = new TextButton("BUY THREE LOCKS", tbs);
            bt2.padBottom(50);
            TextButton bt3 = new TextButton("BUY TEN LOCKS", tbs);
            bt3.padBottom(50);
            TextButton bt4 = new TextButton("BUY FIFTY LOCKS", tbs);
            bt4.padBottom(50);
            TextButton bt5 = new TextButton("CANCEL", tbs);
            bt5.padBottom(50);


            // result receives the object registered with the pressed button. The lock count 1, 3,
            // 10 or 50 selects the product id. Cancel registers 0, which matches no case, so only
            // the click sound plays. Dialog then hides itself after result returns.
            storeDialog = new Dialog("", ws){
                @Override
                protected void result(Object object) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                    // Every button() call below registers an int that is autoboxed to Integer, so
                    // this cast holds for all five buttons.
                    int id = (Integer) object;
                    switch (id){
                        case 1:
                            Game.getInstance().getActivity().purchase("product_locks_1");
                            break;
                        case 3:
                            Game.getInstance().getActivity().purchase("product_locks_3");
                            break;
                        case 10:
                            Game.getInstance().getActivity().purchase("product_locks_10");
                            break;
                        case 50:
                            Game.getInstance().getActivity().purchase("product_locks_50");
                            break;
                    }
                }
            };

            storeDialog.setMovable(false);
            storeDialog.padBottom(5).padLeft(-1);

            storeDialog.text(label);
            // row() before each button() puts every button on its own row. The negative top
            // padding on the later rows takes back most of the 50 bottom padding each button
            // carries, so the rows stack closely.
            storeDialog.getButtonTable().row().padTop(20);
            storeDialog.button(bt1, 1);
            storeDialog.getButtonTable().row().padTop(-60);
            storeDialog.button(bt2, 3);
            storeDialog.getButtonTable().row().padTop(-60);
            storeDialog.button(bt3, 10);
            storeDialog.getButtonTable().row().padTop(-60);
            storeDialog.button(bt4, 50);
            storeDialog.getButtonTable().row().padTop(-30);
            storeDialog.button(bt5, 0);


            // The help overlay starts invisible and fully transparent, so its first show fades
            // alpha from 0 up to 1.
            helpLayer = new HelpLayer();
            helpLayer.setVisible(false);
            helpLayer.getColor().a = 0;
            addActor(helpLayer);

            // Set last, so a second create call skips every step above.
            isCreated = true;
        }
    }

    public HelpLayer getHelpLayer(){
        return helpLayer;
    }

    public Toolbar getToolbar(){
        return toolbar;
    }

    public boolean isCreated(){
        return isCreated;
    }

    @Override
    public boolean keyDown (int keyCode) {
        // Child actors get the key first. The modal store dialog reports every key as used, so
        // Escape and Back reach the close chain whether or not a child used them.
        super.keyDown(keyCode);
        // The order matters: one press closes only the topmost thing, help overlay before store
        // dialog before the scene.
        if (isCreated && (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK)){
            if (helpLayer != null && helpLayer.isVisible()){
                helpLayer.hide();
                return true;
            } else if (storeDialog != null && storeDialog.getParent() != null){
                storeDialog.hide();
                return true;
            } else {
                // With neither overlay open, the key goes to the active scene's back(); when no
                // scene is active, nothing happens.
                Scene activeScene = SceneManager.getInstance().getActiveScene();
                if (activeScene != null){
                    activeScene.back();
                }
            }

        }
        return true;
    }

    public void setDarkness(boolean isVisible){
    }

    public void showStoreDialog(){
        // The parent check keeps a second show from running while the dialog is already on the
        // stage.
        if (storeDialog.getParent() == null){
            storeDialog.show(this);
        }
    }

    /**
     * Full-screen help overlay: a spot image doubled in size at 70% opacity, a helper image, a
     * wrapped hint label near the top and a fixed tap prompt. show places the spot at the given
     * point and fades in; a tap on any of its actors, or a call to hide, fades it out over 0.3s
     * and then makes it invisible.
     */
    public class HelpLayer extends Group{
        private Image helper = new Image(ResourcesManager.getInstance().<Texture>get("gfx/gui/main/helper", "gfx/atlases/gui.atlas"));
        private Image bg = new Image(ResourcesManager.getInstance().<Texture>get("gfx/gui/main/help_bg", "gfx/atlases/gui.atlas"));
        private Label hintLabel;
        private Label tapLabel;

        private HelpLayer(){
            // Doubling here means the centring in show uses the doubled size.
            bg.setSize(bg.getWidth()*2, bg.getHeight()*2);
            bg.getColor().a = 0.7f;

            Label.LabelStyle ls = new Label.LabelStyle(ResourcesManager.getInstance().getFont("default"), Color.WHITE);
            hintLabel = new Label("", ls);
            hintLabel.setWidth(480);
            hintLabel.setAlignment(Align.center);
            hintLabel.setWrap(true);

            Label.LabelStyle tapStyle = new Label.LabelStyle(ResourcesManager.getInstance().getFont("small"), Color.WHITE);
            tapLabel = new Label("Tap to continue.", tapStyle);
            tapLabel.setPosition(240f-tapLabel.getPrefWidth()/2, 90);
            tapLabel.setWidth(480);
            tapLabel.setAlignment(Align.center);
            tapLabel.setWrap(true);

            // A tap on any child actor hides the overlay.
            addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                }
            });

            addActor(bg);
            addActor(helper);
            addActor(hintLabel);
            addActor(tapLabel);
        }

        public void hide(){
            // clearActions cancels a running fade-in, so the fade-out starts from the current
            // alpha. The final Actions.hide clears visibility, which keyDown checks.
            clearActions();
            addAction(Actions.sequence(Actions.fadeOut(0.3f, Interpolation.sineIn), Actions.hide()));
        }

        public void show(float x, float y, String hint){
            // Centres the spot on (x, y). For example, a 200-wide, 200-high spot shown at (240,
            // 400) is positioned at (140, 300).
            bg.setPosition(x-bg.getWidth()/2, y-bg.getHeight()/2);
            helper.setPosition(0, 85);
            hintLabel.setText(hint);
            hintLabel.setPosition(0, 600);
            // Clearing first removes a pending fade-out whose trailing hide step would otherwise
            // make the overlay invisible again after this show.
            clearActions();
            setVisible(true);
            addAction(Actions.fadeIn(0.3f, Interpolation.sineOut));
        }
    }

    /**
     * Pool of lock images used for pickup effects. An image is popped from the stack, animated,
     * and pushes itself back when its flight ends. A new image is made only when the stack is
     * empty, so the pool grows to the largest number of locks ever in flight at once, and never
     * below one.
     */
    private class LockImageAnimation extends Group{
        /**
         * Bounds, in root units, for the random start and landing spots around the pickup point.
         */
        private final float rangeX = 100;
        private final float rangeY = 100;

        private Group locksGroup;

        private TextureRegionDrawable lockDrawable;

        private Stack<Image> lockImageStack;

        private LockImageAnimation(){
            lockDrawable =  new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().<Texture>get("gfx/gui/game_scene/lock", "gfx/atlases/gui.atlas")));

            lockImageStack = new Stack<Image>();
            // One image is made up front so the first animation needs no new image. The centred
            // origin makes scaling and rotation pivot on its middle.
            final Image image = new Image(lockDrawable);
            image.setOrigin(image.getWidth()/2, image.getHeight()/2);
            image.setVisible(false);
            lockImageStack.push(image);

            locksGroup = new Group();
            locksGroup.addActor(image);

            addActor(locksGroup);
        }

        public void addPickupLockAnimation(int num, float x, float y){
            // A num of zero or less starts no animation.
            for (int i = 0; i < num; i++){
                if (lockImageStack.isEmpty()){
                    Image image = new Image(lockDrawable);
                    image.setOrigin(image.getWidth()/2, image.getHeight()/2);
                    image.setVisible(false);
                    lockImageStack.push(image);
                    locksGroup.addActor(image);
                }

                final Image lock = lockImageStack.pop();
                // A reused image still carries the end state of its last flight: scale 0.5,
                // rotation -360 and hidden. Each property is reset here before the new flight.
                lock.clearActions();
                lock.setVisible(true);
                lock.setScale(1);
                lock.setRotation(0);
                // The start point is within 200 of x horizontally and 400 to 600 above y. For
                // x=240 and y=300, x falls in [40, 440] and y in [700, 900].
                lock.setPosition(MathUtils.random(x - rangeX*2, x + rangeX*2), MathUtils.random(rangeY*4+y, rangeY*6+y));
                // A random delay of up to 0.5s staggers the locks. Each lock then spends 0.5s
                // flying to within 100 of (x, y) while shrinking to 0.6 and turning once. Next it
                // pulses and drifts up to 50 on each axis. Finally it shrinks to 0.5 and moves to
                // (192, 800) at the top edge.
                lock.addAction(Actions.sequence(Actions.delay(MathUtils.random(0.5f)),
                        Actions.parallel(
                                Actions.scaleTo(0.6f, 0.6f, 0.5f, Interpolation.pow3In),
                                Actions.rotateTo(360*-1, 0.5f, Interpolation.sine),
                                Actions.moveTo(MathUtils.random(x - rangeX, x + rangeX), MathUtils.random(y - rangeY, y + rangeY), 0.5f, Interpolation.swingOut)),
                        Actions.parallel(Actions.sequence(Actions.scaleTo(0.64f, 0.64f, 0.25f), Actions.scaleTo(0.6f, 0.6f, 0.25f)), Actions.moveBy(MathUtils.random(-50, 50), MathUtils.random(-50, 50), 0.5f, Interpolation.sine)),
                        Actions.parallel(Actions.scaleTo(0.5f, 0.5f, 0.5f), Actions.moveTo(192, 800, 0.5f, Interpolation.pow4In)),
                        Actions.run(new Runnable(){
                            @Override
                            public void run() {
                                // The image returns to the stack once its flight is done; the hide
                                // step that follows keeps it invisible until it is popped again.
                                lockImageStack.push(lock);
                            }
                        }),
                        Actions.hide()));
            }

        }
    }
}
