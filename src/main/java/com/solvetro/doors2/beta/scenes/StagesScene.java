/*
 * Builds the stage-selection scene: a stage list, a lock-count badge, a back button with its
 * reflection image, and a dialog for when the player lacks locks. Widgets are built once, guarded
 * by isCreated, while the lock count and active stage are refreshed on every create() call. The
 * dialog is shared state: showNeedMoreLocksDialog() opens it on the scene's stage, and back()
 * checks whether it is attached to decide between closing it and leaving the scene.
 * isTouchLocked() and the refresh both delegate to stagesList, so create() must run before either.
 */
package com.solvetro.doors2.beta.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.entities.gui.StagesList;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.StagesManager;

public class StagesScene extends Scene{

	private StagesList stagesList;
	private Label lockCount;
	private Dialog needMoreLocksDialog;
	/**
	 * Set once the widgets exist, so repeated create() calls skip rebuilding and only refresh the
	 * displayed values.
	 */
	private boolean isCreated = false;
	
	@Override
	public void back(){
		// A non-null stage means the dialog is currently shown, so back closes it first and leaves
		// the scene only when no dialog is open. create() must have run before this, since that is
		// the only place needMoreLocksDialog is assigned.
		if(needMoreLocksDialog.getStage() != null){
			needMoreLocksDialog.hide();
		}else{
			super.back();
		}
	}
	
	@Override
	public void create(){
		super.create();
		if(!isCreated){
			stagesList = new StagesList();
			stagesList.create();
			addActor(stagesList);
						
			Image lockBg = new Image(ResourcesManager.getInstance().get("gfx/gui/stages_scene/lock_bg", "gfx/atlases/gui.atlas"));		
			
			Image lockIcon = new Image(ResourcesManager.getInstance().get("gfx/gui/main/lock", "gfx/atlases/gui.atlas"));
			lockIcon.setPosition(30, 18);
			// The origin is moved to the icon's centre so the 0.6 scale shrinks it around its
			// middle instead of toward the bottom-left corner.
			lockIcon.setOrigin(lockIcon.getWidth() / 2, lockIcon.getHeight() / 2);
			lockIcon.setScale(0.6f);			
			Label.LabelStyle lockCountStyle = new Label.LabelStyle(ResourcesManager.getInstance().getFont("default"), Color.WHITE);
			lockCount = new Label("00", lockCountStyle);
			// The label sits 0.6 × 1.5 = 0.9 icon widths right of the icon's x; a 40-wide icon
			// puts it at 30 + 36 = 66.
			lockCount.setX(lockIcon.getX() + lockIcon.getWidth()*lockIcon.getScaleX()*1.5f);
			lockCount.setY(lockIcon.getY()+20);
			
			Group group = new Group();
			// The badge group is centred horizontally on x = 240, with its top edge at y = 800.
			group.setPosition(240f-lockBg.getWidth()/2,  800-lockBg.getHeight());
			group.addActor(lockBg);
			group.addActor(lockCount);
			group.addActor(lockIcon);
			addActor(group);
			
			Button.ButtonStyle backButtonStyle = new Button.ButtonStyle();
			backButtonStyle.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stages_scene/but_back", "gfx/atlases/gui.atlas")));
		    backButtonStyle.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stages_scene/but_back_over", "gfx/atlases/gui.atlas")));
			
		    Button backButton = new Button(backButtonStyle);
			backButton.setPosition(240f-backButton.getPrefWidth()/2,  175);
			backButton.addListener(new ClickListener() {
			     @Override           
	            public void clicked(InputEvent event, float x, float y){
	            	AudioManager.getInstance().play("sfx/main/button_menu.ogg");
					// Calls the same back() as the back key, so the dialog-closing rule applies
					// here too.
					back();
	             }
			});
			addActor(backButton);
				    		    
		    Image reflectionBackImage = new Image(ResourcesManager.getInstance().get("gfx/gui/stages_scene/reflection_but_back", "gfx/atlases/gui.atlas"));
		    reflectionBackImage.setPosition(240f-reflectionBackImage.getPrefWidth()/2,  105);
		    addActor(reflectionBackImage);
			    		    
		    TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
		    textButtonStyle.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_main", "gfx/atlases/gui.atlas")));
		    textButtonStyle.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_main_over", "gfx/atlases/gui.atlas")));
		    textButtonStyle.font = ResourcesManager.getInstance().getFont("largeButton");
		    textButtonStyle.fontColor = Color.WHITE;
		    
		    Window.WindowStyle dialogWindowStyle = new Window.WindowStyle(ResourcesManager.getInstance().getFont("large"), Color.WHITE, new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/dialog", "gfx/atlases/gui.atlas"))));
		    dialogWindowStyle.stageBackground = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/stageBackground", "gfx/atlases/gui.atlas")));
		    
		    Label.LabelStyle messageLabelStyle = new Label.LabelStyle();
		    messageLabelStyle.font = ResourcesManager.getInstance().getFont("large");
		    messageLabelStyle.fontColor = Color.WHITE;
		    Label messageLabel = new Label("You need more locks\n   to open this stage!", messageLabelStyle);
		    
		    TextButton getMoreLocksButton = new TextButton("GET MORE LOCKS", textButtonStyle);
			getMoreLocksButton.padBottom(50);
			final TextButton cancelButton = new TextButton("CANCEL", textButtonStyle);
			cancelButton.padBottom(50);
			// Dialog calls result() with the object given to button() for whichever button was
			// pressed, so the click sound plays for both buttons.
			needMoreLocksDialog = (new Dialog("", dialogWindowStyle) {
				protected void result(Object result) {
					AudioManager.getInstance().play("sfx/main/button_menu.ogg");
					// The result is the value passed to button(): true for GET MORE LOCKS and
					// false for CANCEL. Only true opens the lock store.
					if(result.equals(true)){
						needMoreLocksDialog.hide();
						Game.getInstance().getScreen().getInterface().showStoreDialog();
					}
				}
			});
			needMoreLocksDialog.setMovable(false);
			needMoreLocksDialog.padBottom(5).padLeft(-1);
			needMoreLocksDialog.text(messageLabel);
			needMoreLocksDialog.getButtonTable().padTop(10);
			needMoreLocksDialog.button(getMoreLocksButton, true);
			// row() starts a second button row so CANCEL sits beneath GET MORE LOCKS, and the -50
			// top pad pulls that row up by the same amount the buttons pad their bottoms.
			needMoreLocksDialog.getButtonTable().row().padTop(-50);
			needMoreLocksDialog.button(cancelButton, false);
			
			isCreated = true;
		}
		
		// This refresh runs on every create() call, so returning to the scene shows the current
		// lock total and active stage.
		int gameMoney = ProgressManager.getInstance().getGameMoney();
		// Totals below 10 get a leading zero to keep two digits: 7 shows "07" and 25 shows "25".
		lockCount.setText((gameMoney < 10 ? "0" : "") + gameMoney);
		stagesList.setActiveStage(StagesManager.getInstance().getActiveStageId());
		stagesList.update();
	}
	
	public boolean isTouchLocked(){
		// Delegates to the list built in create(), so it relies on create() having run.
		return stagesList.isLocked();
	}
	
	public void showNeedMoreLocksDialog(){
		// Attaching the dialog to the scene's stage is what makes back() see a non-null stage and
		// close it first.
		needMoreLocksDialog.show(getStage());
	}
}
