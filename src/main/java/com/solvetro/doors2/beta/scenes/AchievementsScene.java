/*
 * Builds a horizontally scrolling gallery of achievement cards, arranged in columns of up to three
 * cards each. create runs once and fetches the achievements from the game service. It lays out the
 * cards and wires each one's icon and share button. Two pieces work together on scrolling: an
 * overridden visualScrollX rescales the columns while the view moves, and a DragListener snaps
 * each drag to a neighbouring column. The columns array is shared by the layout loop, the scale
 * override and the snapping logic, so all three index the same column order.
 */
package com.solvetro.doors2.beta.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.entities.achievements.AchievementLibgdx;
import com.solvetro.doors2.beta.entities.achievements.AchievementServiceLibgdx;
import com.solvetro.doors2.beta.gameservice.GameService;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.FeatureManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;

import java.util.Collection;

public class AchievementsScene extends Scene {
    private ScrollPane scrollPane;

    /**
     * Converts the card's local origin to stage coordinates and captures a screenshot of exactly
     * that rectangle, sized to the card. It then hands the image and the caption to the platform
     * activity for sharing.
     */
    private void share(AchievementLibgdx achievement, final Group group) {
        final String text = "I opened the achievement \"" + achievement.getTitle() + "\" - " + achievement.getDesc() + " http://link.example/app";
        Vector2 position = group.localToStageCoordinates(new Vector2(0, 0));
        Pixmap pixmap = FeatureManager.getInstance().getScreenShotPixmap((int) position.x, (int) position.y, (int) group.getWidth(), (int) group.getHeight());
        Game.getInstance().getActivity().shareScreenShot(text, pixmap);
    }

    @Override
    public void create() {
        // isCreated is only set at the very end, so a repeated call reuses the existing actors
        // instead of stacking a second gallery on the stage.
        if (isCreated) {
            return;
        }

        // Copied into an array so that cards can be indexed by column and row; the order follows
        // the map's values() iteration.
        Collection<AchievementLibgdx> achievementsCollection = ((AchievementServiceLibgdx)GameService.getInstance().getAS()).getLibgdxAchievements().values();
        final AchievementLibgdx[] achievements = new AchievementLibgdx[achievementsCollection.size()];
        achievementsCollection.toArray(achievements);
        // One drawable is shared by every card background, and each Image tints it darker through
        // setColor.
        TextureRegion grayTexture = new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/point", "gfx/atlases/gui.atlas"));
        TextureRegionDrawable grayDrawable = new TextureRegionDrawable(grayTexture);

        float itemWidth = 350;
        float itemHeight = 150;
        float itemHorizontalPadding = 0;
        float itemVerticalPadding = 2;
        float requiredSpaceHeight = 600;

        float scrollWidth = 480;
        float scrollHeight = 610;

        // 600 / (150 + 2) = 3.94, which truncates to 3 cards per column.
        int itemsInVerticalGroup = (int) (requiredSpaceHeight / (itemHeight + itemVerticalPadding));
        // Rounds up, so the last column may hold fewer cards. For example, 10 achievements give 4
        // columns, the last with one card.
        int itemsInHorizontalGroup = (achievements.length + itemsInVerticalGroup - 1) / itemsInVerticalGroup;

        final Array<Group> columns = new Array<Group>();
        Table achievementsHorizontalTable = new Table();
        achievementsHorizontalTable.padLeft(69);
        achievementsHorizontalTable.padRight(69);
        for(int groupIndex = 0; groupIndex < itemsInHorizontalGroup; groupIndex++) {
            final Group group = new Group();
            group.setSize(itemWidth, itemsInVerticalGroup * itemHeight);
            // The origin is at the top centre, so a shrunken column stays aligned to the top edge
            // rather than sinking.
            group.setOrigin(group.getWidth() / 2, group.getHeight());
            // Only the first column starts at full size, because the scroll position starts at 0;
            // visualScrollX rescales the rest later.
            if (groupIndex == 0) {
                group.setScale(1f);
            }
            else {
                group.setScale(0.7f);
            }
            columns.add(group);

            // The second bound stops at the last achievement, which is why the final column can be
            // short.
            for(int itemIndex = 0; itemIndex < itemsInVerticalGroup && groupIndex * itemsInVerticalGroup + itemIndex < achievements.length; itemIndex++) {
                final Group cell = new Group();

                final Image background = new Image(grayDrawable);
                background.setColor(0, 0, 0, 0.7f);
                background.setSize(itemWidth, itemHeight);

                // Index is column * 3 + row, so column 2, row 1 maps to achievement 7.
                final AchievementLibgdx achievement = achievements[groupIndex * itemsInVerticalGroup + itemIndex];
                final Actor achievementImage = achievement.getImage();
                achievementImage.setPosition(70 - achievementImage.getWidth() / 2, itemHeight / 2 - achievementImage.getHeight() / 2);
                // Pressing the icon grows it to 1.1 and releasing shrinks it back. A click always
                // plays the sound, but opens the achievement layer only for an unlocked
                // achievement and only when the layer is not already visible.
                achievementImage.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        achievementImage.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.sineOut));
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                        if (!achievement.isUnlocked()) {
                            return;
                        }
                        if (!Game.getInstance().getScreen().getAhievementLayer().isVisible()) {
                            Game.getInstance().getScreen().getAhievementLayer().addAchievementToShow(achievement);
                        }
                        super.clicked(event, x, y);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        achievementImage.addAction(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.sineOut));
                        super.touchUp(event, x, y, pointer, button);
                    }
                });


                Label.LabelStyle headerStyle = new Label.LabelStyle();
                headerStyle.font = ResourcesManager.getInstance().getFont("large");
                headerStyle.font.setColor(Color.YELLOW);
                headerStyle.font.getData().setScale(0.8f);

                Label headerLabel = new Label(achievement.getTitle(), headerStyle);
                // The header and description are centred on x = 234.5 inside the card, at heights
                // 120 and 82.5.
                headerLabel.setPosition(234.5f - headerLabel.getPrefWidth() / 2, 120 - headerLabel.getPrefHeight() / 2);

                Label.LabelStyle descStyle = new Label.LabelStyle();
                descStyle.font = ResourcesManager.getInstance().getFont("default");
                descStyle.font.setColor(Color.YELLOW);

                String text = achievement.getDesc();

                Label descLabel = new Label(text, descStyle);
                descLabel.setPosition(234.5f - descLabel.getPrefWidth() / 2, 82.5f - descLabel.getPrefHeight() / 2);

                Button.ButtonStyle shareButtonStyle = new Button.ButtonStyle();
                shareButtonStyle.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/but_share", "gfx/atlases/gui.atlas")));
                shareButtonStyle.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/but_share_over", "gfx/atlases/gui.atlas")));

                final Button shareButton = new Button(shareButtonStyle);
                shareButton.setPosition(238 - shareButton.getPrefWidth() / 2, 30 - shareButton.getPrefHeight() / 2);
                shareButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The cell is passed rather than the column, so the screenshot covers only
                        // this one card.
                        share(achievement, cell);
                    }
                });

                // Rows stack downward from the top: with three rows, row 0 sits at y = 2 * 152 =
                // 304 and row 2 at y = 0.
                cell.setPosition(itemHorizontalPadding, (itemsInVerticalGroup - itemIndex - 1) * (itemHeight + itemVerticalPadding));
                cell.setSize(itemWidth, itemHeight);
                cell.setOrigin(cell.getWidth() / 2, cell.getHeight() / 2);
                cell.addActor(background);
                cell.addActor(achievementImage);
                cell.addActor(headerLabel);
                cell.addActor(descLabel);
                cell.addActor(shareButton);
                group.addActor(cell);
            }
            achievementsHorizontalTable.add(group).pad(0).padLeft(0).padRight(0);
        }

        scrollPane = new ScrollPane(achievementsHorizontalTable) {
            protected void visualScrollX (float value) {
                super.visualScrollX(value);
                // For example, at value 175 the current column is ceil(0.5) = 1 and the previous
                // is 0. The previous column gets (350 - 175) % 350 / 350 * 0.3 + 0.7 = 0.85, and
                // while panning the current one gets 175 % 350 / 350 * 0.3 + 0.7 = 0.85 too.
                int currentGroup = MathUtils.ceil(value / itemWidth);
                int previousGroup = currentGroup - 1;

                LogManager.getInstance().debugLog(currentGroup);
                if (previousGroup >= 0) {
                    columns.get(previousGroup).setScale(((previousGroup+1) * itemWidth - value) % itemWidth / itemWidth * 0.3f + 0.7f);
                }
                if (currentGroup < columns.size) {
                    float currentGroupScale = 1;
                    // The empty branch leaves the scale at 1 once panning has stopped and the
                    // visual scroll has reached its target, so a settled column shows at full
                    // size.
                    if (!scrollPane.isPanning() && scrollPane.getVisualScrollX() == scrollPane.getScrollX()) ;
                    else
                        currentGroupScale = (value - previousGroup * itemWidth) % itemWidth / itemWidth;

                    columns.get(currentGroup).setScale(currentGroupScale * 0.3f + 0.7f);

                }
            }
        };

        scrollPane.addListener(new DragListener() {
            private int startColumn;

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                // Records the column nearest the scroll position when the drag begins, so the snap
                // can be limited relative to it.
                startColumn = MathUtils.round(scrollPane.getVisualScrollX() / itemWidth);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                int nextColumn = MathUtils.round(scrollPane.getVisualScrollX() / itemWidth);
                // A positive offset means the finger moved left. A swipe longer than 50 px
                // advances one column even if rounding alone would stay put; the same holds in the
                // other direction.
                float offset = getTouchDownX() - x;
                if (offset > 50) {
                    nextColumn++;
                }
                else if (offset < -50) {
                    nextColumn--;
                }
                // Limits each drag to at most one column away from where it started.
                if (nextColumn - startColumn > 1) {
                    nextColumn = startColumn + 1;
                }
                else if (nextColumn - startColumn < -1) {
                    nextColumn = startColumn - 1;
                }
                // Clamps the target to an existing column, which also covers an empty gallery
                // where the target becomes 0.
                if (nextColumn > columns.size - 1) {
                    nextColumn = columns.size - 1;
                }
                else if (nextColumn < 0) {
                    nextColumn = 0;
                }
                // Sets only the target position; the pane's smooth scrolling then moves the visual
                // scroll toward it, and that drives the visualScrollX scaling.
                scrollPane.setScrollX(nextColumn * itemWidth);
            }
        });

        scrollPane.setPosition(0, 190);
        scrollPane.setSize(scrollWidth, scrollHeight);
        // With touch focus kept, buttons inside the cards can still receive their touch-up after
        // the pane starts panning.
        scrollPane.setCancelTouchFocus(false);
        // Flinging is turned off so the drag listener's snap alone decides where scrolling ends.
        scrollPane.setFlingTime(0);
        scrollPane.setVelocityY(0);
        addActor(scrollPane);

        Button.ButtonStyle backButtonStyle = new Button.ButtonStyle();
        backButtonStyle.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stages_scene/but_back", "gfx/atlases/gui.atlas")));
        backButtonStyle.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stages_scene/but_back_over", "gfx/atlases/gui.atlas")));
        final Button backButton = new Button(backButtonStyle);
        // Centred on the 480-wide layout, just below the scroll pane, which starts at y = 190.
        backButton.setPosition(480/2 - backButton.getPrefWidth() / 2, 175);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                AchievementsScene.this.back();
            }
        });
        addActor(backButton);

        isCreated = true;
    }

}
