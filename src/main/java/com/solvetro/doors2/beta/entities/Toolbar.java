/*
 * Builds the bottom game toolbar, a group that holds the toolbar image, a table with the three
 * inventory slots and a menu button, and a GameMenu panel behind them. The toolbar slides between
 * y 80 and -110, and the menu slides between its own open and closed heights inside the group. The
 * menu button toggles the menu, and hiding the toolbar also closes the menu and unchecks the
 * button, which GameMenu reaches through the outer menuButton field. The menu buttons act on the
 * active scene when it is a GameScene: restart it, skip to the next level, or go back to
 * StageScene.
 */
package com.solvetro.doors2.beta.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.scenes.GameScene;
import com.solvetro.doors2.beta.scenes.StageScene;

public class Toolbar extends Group {

    private GameMenu gameMenu;
    /**
     * Y position when shown
     */
    private final float showedY;
    /**
     * Y position when hidden
     */
    private final float hiddenY;
    /**
     * Internal layout table
     */
    private Table layout;
    private Button menuButton;
    private Inventory inventory;


    /**
     * Children are added back to front, with the menu first so the toolbar art and slots cover it,
     * and the bar starts out hidden.
     */
    public Toolbar() {
        showedY = 80.0f;
        hiddenY = -110.0f;

        // Toolbar ---------------------------------------------------------------------------------
        Image toolbar = new Image(ResourcesManager.getInstance().get("gfx/gui/game_scene/tool_bar", "gfx/atlases/gui.atlas"));
        setSize(toolbar.getWidth(), toolbar.getHeight());

        // Inventory cells -------------------------------------------------------------------------
        inventory = new Inventory();
        Inventory.Slot[] slots = inventory.getInventorySlots();

        // The toolbar's height becomes the menu's open y, so the opened menu rests on top of the
        // bar. The x value centres it on a 480-wide span, so a 300-wide menu gets x = 90.
        gameMenu = new GameMenu(getHeight());
        gameMenu.setX(240.0f - gameMenu.getWidth() / 2);

        // Menu -------------------------------------------------------------------------------
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up =
                new TextureRegionDrawable(new TextureRegion(
                        ResourcesManager.getInstance().get("gfx/gui/game_scene/game_menu_but", "gfx/atlases/gui.atlas")));
        style.down =
                new TextureRegionDrawable(new TextureRegion(
                        ResourcesManager.getInstance().get("gfx/gui/game_scene/game_menu_but_over", "gfx/atlases/gui.atlas")));
        // Reusing the down image for checked keeps the button looking pressed while the menu is
        // open.
        style.checked = style.down;

        menuButton = new Button(style);
        // Passing false leaves the checked state alone, because scene2d's Button already flips it
        // on each click.
        menuButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                if (gameMenu.isShowed()) {
                    gameMenu.hide(false);
                } else {
                    gameMenu.show(false);
                }
            }
        });

        // Adding everything to layout
        layout = new Table();
        // The 480 width matches the span that the menu is centred on.
        layout.setSize(480.0f, toolbar.getHeight());
        // The negative paddings here and on the cells below pull each cell 10 units into its
        // neighbour and lower the row by 5.
        layout.padLeft(5.0f).padBottom(-5.0f);

        for (Inventory.Slot slot : slots) {
            layout.add(slot).padLeft(-10.0f);
        }

        layout.add(menuButton).padLeft(-10.0f).padRight(-20.0f);

        // Adding everything to main group
        addActor(gameMenu);
        addActor(toolbar);
        addActor(layout);

        // Set to hidden
        setY(hiddenY);
    }


    public GameMenu getGameMenu() {
        return gameMenu;
    }


    public Inventory getInventory() {
        return inventory;
    }


    /**
     * Slides down in 0.3s and closes the menu, unchecking the menu button as well.
     */
    public void hide() {
        addAction(Actions.moveTo(getX(), hiddenY, 0.3f, Interpolation.sine));
        gameMenu.hide(true);
    }


    /**
     * Changes only the door label in the menu.
     */
    public void setLevelId(int levelId) {
        this.gameMenu.setLevel(levelId);
    }


    /**
     * Slides up in 0.3s; the menu keeps whatever open or closed state it had.
     */
    public void show() {
        addAction(Actions.moveTo(getX(), showedY, 0.3f, Interpolation.sine));
    }

///////////////////////////////////////
//      GAMEMENU
///////////////////////////////////////


    public class GameMenu extends Group {
        /**
         * Main background
         */
        private Image background;
        /**
         * Label showing current door index
         */
        private Label label;
        /**
         * Manu buttons
         */
        private Group buttonsGroup;
        /**
         * Screen-sized area behind the menu; clicking it hides the menu
         */
        private Actor closeButRegion;
        /**
         * Bar with a label on a top
         */
        private Image infoBar;

        /**
         * Set at once by show and hide, before their slide animation ends.
         */
        private boolean isShowed;

        /**
         * Y position when shown
         */
        private final float showedMenuY;
        /**
         * Y position when hidden
         */
        private final float hiddenMenuY;


        public GameMenu(float showedMenuY) {
            background =
                    new Image(ResourcesManager.getInstance().get("gfx/gui/game_scene/game_menu_bg", "gfx/atlases/gui.atlas"));
            setSize(background.getWidth(), background.getHeight());

            closeButRegion = new Actor();
            // Cancels the menu's centring offset, so the 480x800 click catcher starts at the
            // toolbar group's left edge and covers upward from the menu's y.
            closeButRegion.setX(-(240.0f - getWidth() / 2));
            closeButRegion.setSize(480.0f, 800.0f);
            closeButRegion.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    hide(true);
                }
            });
            // Invisible actors get no hits in scene2d, so while the menu is closed clicks pass
            // through this area.
            closeButRegion.setVisible(false);

            infoBar = new Image(ResourcesManager.getInstance().get("gfx/gui/game_scene/info_bar", "gfx/atlases/gui.atlas"));
            infoBar.setY(getHeight() - infoBar.getHeight());
            // The bar stays visible while the menu is closed, and disabling touch keeps it from
            // taking clicks.
            infoBar.setTouchable(Touchable.disabled);

            // Info label --------------------------------------------------------------------
            Label.LabelStyle lbStyle = new Label.LabelStyle();
            lbStyle.font = ResourcesManager.getInstance().getFont("small");
            lbStyle.fontColor = Color.WHITE;

            // The initial text sets the label's width, which is used once to centre it; later
            // texts from setLevel keep this x.
            label = new Label("DOOR 00", lbStyle);
            label.setPosition(getWidth() / 2 - label.getWidth() / 2, getHeight() - infoBar.getHeight() - 3.0f);

            // Buttons -------------------------------------------------------------------------
            TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
            btnStyle.up =
                    new TextureRegionDrawable(new TextureRegion(
                            ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_main", "gfx/atlases/gui.atlas")));
            btnStyle.down =
                    new TextureRegionDrawable(new TextureRegion(
                            ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_main_over", "gfx/atlases/gui.atlas")));
            btnStyle.font = ResourcesManager.getInstance().getFont("largeButton");
            btnStyle.fontColor = Color.WHITE;

            // 80% of the menu height is split into thirds, and each button's y is its third minus
            // headerHeight: a 300-high menu gives 240 and y values of 130, 50 and -30.
            float buttonsHeight = getHeight() * 0.8f, headerHeight = 30.0f;

            // Buttons
            TextButton rstBtn = new TextButton("RESTART", btnStyle);
            rstBtn.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                    Scene currentScene = SceneManager.getInstance().getActiveScene();
                    // Does nothing unless the active scene is a GameScene.
                    if (currentScene instanceof GameScene) {
                        GameScene gs = (GameScene) currentScene;
                        Game.getInstance().getActivity().logEvent("clkRestart", "id", String.valueOf(gs.getLevelId()));
                        gs.restart();
                    }
                }
            });

            TextButton skipBtn = new TextButton("SKIP DOOR", btnStyle);
            skipBtn.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                    Scene currentScene = SceneManager.getInstance().getActiveScene();
                    if (currentScene instanceof GameScene) {
                        GameScene gs = (GameScene) currentScene;
                        int level = gs.getLevelId();

                        Game.getInstance().getActivity().logEvent("clkSkip", "id", String.valueOf(level));

                        // The current level is marked as skipped before the scene class for the
                        // next index is looked up and loaded.
                        ProgressManager.getInstance().skipLevel(level);
                        Class nextGS = ProgressManager.getInstance().getNextLevel(level + 1);
                        SceneManager.getInstance().changeScene(nextGS);
                    }
                }
            });

            TextButton mnuBtn = new TextButton("MENU", btnStyle);
            mnuBtn.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    // The level id for the analytics event is read by casting the active scene to
                    // GameScene.
                    int id =
                            ((GameScene) SceneManager.getInstance().getActiveScene()).getLevelId();
                    Game.getInstance().getActivity().logEvent("clkShowMenu", "id", String.valueOf(id));
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                    SceneManager.getInstance().changeScene(StageScene.class);
                }
            });

            // finally, set positions
            rstBtn.setWidth(rstBtn.getWidth() * 0.8f);
            skipBtn.setWidth(skipBtn.getWidth() * 0.8f);
            mnuBtn.setWidth(mnuBtn.getWidth() * 0.8f);

            rstBtn.setPosition(getWidth() / 2 - rstBtn.getWidth() / 2, buttonsHeight * 2.0f / 3 - headerHeight);
            skipBtn.setPosition(getWidth() / 2 - skipBtn.getWidth() / 2, buttonsHeight * 1.0f / 3 - headerHeight);
            mnuBtn.setPosition(getWidth() / 2 - mnuBtn.getWidth() / 2, buttonsHeight * 0.0f / 3 - headerHeight);

            // some spacing
            rstBtn.padBottom(50.0f);
            skipBtn.padBottom(50.0f);
            mnuBtn.padBottom(50.0f);

            // group
            buttonsGroup = new Group();
            buttonsGroup.addActor(rstBtn);
            buttonsGroup.addActor(skipBtn);
            buttonsGroup.addActor(mnuBtn);

            // group finalizing ---------------------------------------------------------------------
            addActor(closeButRegion);
            addActor(background);
            addActor(infoBar);
            addActor(label);
            addActor(buttonsGroup);

            this.showedMenuY = showedMenuY;
            // Only the info bar stays above the toolbar when the menu is closed. With an open y of
            // 100, a background 300 high and a bar 40 high, the closed y is -160, so the bar,
            // placed at 260 in the group, covers 100 to 140.
            this.hiddenMenuY = showedMenuY - background.getHeight() + infoBar.getHeight();

            isShowed = false;
            background.setVisible(false);
            buttonsGroup.setVisible(false);
            setY(hiddenMenuY);
        }


        /**
         * Pass true when the menu is closed by something other than the menu button, such as a
         * catcher click or hiding the toolbar, so that the button's checked look matches.
         * clearActions stops a show slide that is still running. The parts are hidden only after
         * the slide ends, so they stay drawn while the menu moves.
         */
        public void hide(boolean setMenuButtonState) {
            if (setMenuButtonState) {
                menuButton.setChecked(false);
            }

            clearActions();
            addAction(Actions.sequence(Actions.moveTo(getX(), hiddenMenuY, 0.2f, Interpolation.sineOut), Actions.run(new Runnable() {
                @Override public void run() {
                    background.setVisible(false);
                    buttonsGroup.setVisible(false);
                    closeButRegion.setVisible(false);
                }
            })));

            isShowed = false;
        }


        public boolean isShowed() {
            return isShowed;
        }


        public void setLevel(int index) {
            // Single digits get a leading zero: 7 gives DOOR 07 and 12 gives DOOR 12.
            String name = (index < 10) ? "DOOR 0" : "DOOR ";
            name += index;
            label.setText(name);
        }


        /**
         * The parts are made visible before the slide so they are drawn while the menu moves.
         * clearActions drops a running hide, so its end callback can't hide them again.
         */
        public void show(boolean setMenuButtonState) {
            if (setMenuButtonState) {
                menuButton.setChecked(true);
            }

            clearActions();

            // Make the menu visible
            background.setVisible(true);
            buttonsGroup.setVisible(true);
            closeButRegion.setVisible(true);

            addAction(Actions.moveTo(getX(), showedMenuY, 0.2f, Interpolation.sineOut));
            isShowed = true;
        }
    }
}
