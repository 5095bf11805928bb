/*
 * A horizontal carousel of six stage buttons in a scroll pane, with a row of six dot holders and a
 * moving indicator below it. create() must run first, because it builds the buttons, the pane and
 * the indicators and derives the column width. After that, act() calls scaleAction each frame to
 * move the indicator and scale the buttons near the scroll position. A custom drag listener
 * replaces flick scrolling and snaps to a neighbouring stage on release through scrollToStage.
 * scrollToStage also makes only the active button touchable and stores the stage id in
 * StagesManager.
 */
package com.solvetro.doors2.beta.entities.gui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.StagesManager;

public class StagesList extends Group {
    private ScrollPane scrollPane;
    private Array<StageButton> stageButtons;
    private Array<Image> indicatorHolders;
    private Image indicator;
    private Group indicatorGroup;
    
    /**
     * True from dragStart until dragStop; isLocked() also reports true while the pane is panning.
     */
    private boolean isLocked;
    /**
     * Zero-based, so the stage id written to StagesManager is this value plus one.
     */
    private int activeStageIndex = 0;
    // horizontal list position from down
    private final float paddingBottom = 270;
    // horizontal space between stage buttons
    private final float buttonPadding = -20;
    // horizontal space between button and left game screen frame
    private final float tablePadding = 120;
    private float buttonWidth;
    /**
     * Width of one table column, the button plus both negative paddings; with the 300-wide button
     * this is 300 - 40 = 260.
     */
    private float buttonAllWidth;
    private float indY, indX, indMaxX;
    private final float minStageScale = 0.5f;
    private final float deltaStageScale = 1 - minStageScale;
    // distance in pixels from scrollpane to left stage button for scaling
    private float checkingDistance;
    
    
    public StagesList() {
    }
    
    /**
     * Scale falls linearly with distance from the button's own scroll position: 1 at zero, 0.5 at
     * one buttonAllWidth and beyond. Example: buttonAllWidth 260, index 1, scrollX 130 gives (1 -
     * 130/260) * 0.5 + 0.5 = 0.75.
     */
    private float getScale(int stageIndex, float scrollX) {
        return Math.max(0, 1 - Math.abs(stageIndex * buttonAllWidth - scrollX) / buttonAllWidth) * 
               deltaStageScale + minStageScale;
    }
    
    private StageButton getStageButton(float scrollX) {
        return stageButtons.get(getStageIndex(scrollX));
    }
    
    /**
     * Valid positions run from 0 up to the pane's preferred width minus both table paddings. With
     * the sizes set in create() that is 1800 - 240 = 1560, six 260-wide columns; 600 gives index 2
     * and anything outside the range gives -1.
     */
    private int getStageIndex(float scrollX) {
        if (scrollX >= 0 && scrollX < scrollPane.getPrefWidth() - tablePadding * 2) {
            return (int) (scrollX / buttonAllWidth);
        } else {
            return -1;
        }
    }
    
    /**
     * Sets up to two neighbours on each side of centerIndex to minimum scale, clamped to the list
     * ends. For example, 0 resets indices 1 and 2, so no enlarged buttons are left behind once a
     * drag starts.
     */
    private void resetScaleForNearButtons (int centerIndex) {
        int leftIndex = Math.max(0, centerIndex - 2);
        int rightIndex = Math.min((stageButtons.size - 1), centerIndex + 2);
        int scalingIndex = leftIndex;
        while (scalingIndex <= rightIndex) {
            if (scalingIndex != centerIndex) {
                stageButtons.get(scalingIndex).setScale(minStageScale);
            }
            scalingIndex++;
        }
    }
    
    private void scaleAction() {
        float scrollX = scrollPane.getVisualScrollX();
        // With the pane 480 wide, maxX is 1800 - 480 = 1320, and 1320 - 20 = 1300 = 5 * 260. At
        // the last stage the fraction is 1 and the indicator sits at indX plus indMaxX.
        float scrollPercentX = scrollX / (scrollPane.getMaxX() + buttonPadding);
        indicator.setX(indMaxX * scrollPercentX + indX);
        float scrollLeftX = scrollX - checkingDistance;
        float scrollRightX = scrollX + checkingDistance;
        // Only the column under the scroll position and the columns one width to either side are
        // rescaled. At scrollX 390 these are 0, 1 and 2; at scrollX 0 the left one is -1. Other
        // buttons keep their last scale.
        int stageIndexLeft = getStageIndex(scrollLeftX);
        int stageIndex = getStageIndex(scrollX);
        int stageIndexRight = getStageIndex(scrollRightX);
        // Drops repeated indices so each button is scaled at most once per frame.
        if (stageIndexLeft == stageIndex) stageIndex = -1;
        if (stageIndex == stageIndexRight) stageIndexRight = -1;
        if (stageIndexLeft != -1) {
            stageButtons.get(stageIndexLeft).setScale(getScale(stageIndexLeft, scrollX));
        }
        if (stageIndex != -1) {
            stageButtons.get(stageIndex).setScale(getScale(stageIndex, scrollX));
        }
        if (stageIndexRight != -1) {
            stageButtons.get(stageIndexRight).setScale(getScale(stageIndexRight, scrollX));
        }
    }
    
    private void scrollToStage(int stageIndex) {
        // Indices outside 0..5 keep the previous active index, so dragging past the first or last
        // stage snaps back to it.
        if (stageIndex < 0 || stageIndex > 5) {
            // nothing to do here
        } else {
            activeStageIndex = stageIndex;
            // enable touch event for nearest stage button
            for (int buttonIndex = 0; buttonIndex < stageButtons.size; buttonIndex++) {
                Touchable touchable;
                if (buttonIndex == activeStageIndex) {
                    touchable = Touchable.enabled;
                } else {
                    touchable = Touchable.disabled;
                }
                stageButtons.get(buttonIndex).setTouchable(touchable);
            }
        }
        // This runs even for rejected indices, which makes the snap-back happen; index 2 gives
        // scrollX 520 and stage id 3.
        scrollPane.setScrollX(activeStageIndex * buttonAllWidth);
        int activeStageId = activeStageIndex + 1;
        StagesManager.getInstance().setActiveStageId(activeStageId);
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);        
        // Runs after the pane's own act, so the scaling follows the smoothed visual scroll
        // position.
        scaleAction();
    }
    
    public void create() {
        stageButtons = new Array<>();
        // Six here must match the 0..5 and 1..6 ranges checked in scrollToStage and setActiveStage
        // and the indicator count below.
        int stageCount = 6;
        for (int stageIndex = 1; stageIndex <= stageCount; stageIndex++) {
            Stage stage = StagesManager.getInstance().getStage(stageIndex);
            StageButton stageButton = new StageButton(stage);
            // A centred origin makes scaling shrink each button about its middle, not toward its
            // corner.
            stageButton.setOrigin(stageButton.getWidth() / 2, stageButton.getHeight() / 2);
            stageButton.setScale(minStageScale);
            stageButtons.add(stageButton);
        }
        buttonWidth = stageButtons.first().getWidth();
        buttonAllWidth = buttonWidth + buttonPadding * 2;
        checkingDistance = buttonAllWidth;
        
        Table table = new Table();
        table.align(Align.bottom);
        table.padLeft(tablePadding).padRight(tablePadding);
        for (StageButton button : stageButtons) {
            // The negative padding makes neighbouring cells overlap by 40, giving the 260 column
            // width used in the scroll maths.
            table.add(button).pad(0, buttonPadding, 0, buttonPadding);
        }
        
        scrollPane = new ScrollPane(table);
        scrollPane.setPosition(0, paddingBottom);
        scrollPane.setSize(480, 600);
        // Flick scrolling and fling are off, so only the drag listener below moves the pane
        // sideways.
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setVelocityY(0);
        scrollPane.setFlingTime(0);
        scrollPane.setFlickScroll(false);
        
        DragListener dragListener = new DragListener() {
            private float minDragRange = 50;
            private float maxDragRange = buttonAllWidth;
            private boolean isCancelled = false;
            
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (isCancelled) return;
                scrollPane.setScrollX(scrollPane.getScrollX() + getDeltaX());
                // Once the finger is more than one column from where it went down, calling
                // DragListener.touchUp ends the drag. That runs dragStop and snaps at once, and
                // isCancelled makes later drag events of the same touch do nothing.
                if (Math.abs(getTouchDownX() - x) > maxDragRange) {
                    // drag is too long
                    // cancel current drag action
                    super.touchUp(event, x, y, pointer, getButton());
                    isCancelled = true;
                }
            }
            
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                resetScaleForNearButtons(activeStageIndex);
                isCancelled = false;
                isLocked = true;
            }
            
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Positive when the finger moved left. Going down at 300 and releasing at 220
                // gives 80 > 50, so the next stage is chosen; a drag of 50 or less snaps back.
                float dragLength = getTouchDownX() - x;
                int newActiveStageIndex = activeStageIndex;
                if (dragLength > minDragRange) {
                    newActiveStageIndex = activeStageIndex + 1;
                } else if (dragLength < -minDragRange) {
                    newActiveStageIndex = activeStageIndex - 1;
                }
                scrollToStage(newActiveStageIndex);
                isLocked = false;
            }
        };
        scrollPane.addListener(dragListener);
        // Lays out the pane now so that its sizes and maxX are valid for the first scaleAction
        // call below.
        scrollPane.layout();
        addActor(scrollPane);
        
        // 183.33333 equals the last holder's x, 5 * 220 / 6, so the indicator travels from the
        // first holder to the last.
        indMaxX = 183.33333f;
        indX = 15;
        indY = 24;
        indicatorGroup = new Group();
        indicatorGroup.setPosition(130, 250);
        int indicatorCount = 6;
        indicatorHolders = new Array<>();
        for (int index = 0; index < indicatorCount; index++) {
            Image holder = new Image(ResourcesManager.getInstance().get("gfx/gui/stages_scene/indicator_holder", "gfx/atlases/gui.atlas"));
            final int stageIndex = index;
            holder.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scrollToStage(stageIndex);
                }
            });
            indicatorHolders.add(holder);
            // Spreads the six holders 220 / 6, about 36.67, apart.
            holder.setX(index * 220f / indicatorCount);
            indicatorGroup.addActor(holder);
        }
        
        indicator = new Image(ResourcesManager.getInstance().get("gfx/gui/stages_scene/indicator", "gfx/atlases/gui.atlas"));
        indicator.setY(indY);
        // Leaves clicks to reach the holder under the indicator.
        indicator.setTouchable(Touchable.disabled);
        indicatorGroup.addActor(indicator);
        addActor(indicatorGroup);
        
        isLocked = false;
        activeStageIndex = 0;
        // Sizes the buttons for the initial position; scroll position and touchability are only
        // set when update() calls scrollToStage.
        scaleAction();
    }
    
    public ScrollPane getScrollPane() {
        return scrollPane;
    }
    
    public boolean isLocked() {
        return isLocked || scrollPane.isPanning();
    }
    
    /**
     * Ids outside 1..6 are ignored, and the new index only takes effect on the next update().
     */
    public void setActiveStage(int activeStageId) {
        if (activeStageId > 0 && activeStageId <= 6) {
            this.activeStageIndex = activeStageId - 1;
        }
    }
    
    /**
     * Refreshes every button's state display before snapping, so the pane lands on the active
     * stage with current labels.
     */
    public void update() {
        for (StageButton stageButton : stageButtons) {
            stageButton.update();
        }
        scrollToStage(activeStageIndex);
    }
}
