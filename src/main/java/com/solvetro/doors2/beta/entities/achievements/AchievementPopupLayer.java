/*
 * Shows a queue of unlocked achievements one at a time as an animated popup on its own Stage with
 * a 480x800 virtual viewport. create() must run before addAchievementToShow(), because it builds
 * the widgets, the queue and the touch listener. Each queued achievement goes through
 * showAchievement(), and the locked flag keeps any other popup from starting while one is on
 * screen. hideAchievement() animates the popup out, puts the image back and clears the flag, then
 * shows the next queued entry or hides the layer. While the layer is shown, its root consumes
 * touches.
 */
package com.solvetro.doors2.beta.entities.achievements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.game.entities.Particle;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.FeatureManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;

import java.util.Stack;

public class AchievementPopupLayer extends Stage
{
	/**
	 * Claims every touch-down that reaches the root, so taps on the shown layer are handled here.
	 */
	private InputListener inputListener;
	private Group root;	
	/**
	 * True from the moment a popup starts until hideAchievement's exit animation finishes; while
	 * set, showAchievement(false) does nothing.
	 */
	private boolean locked;
	
	/**
	 * Entries are pushed onto the end and taken with remove(0), so the oldest one is shown first
	 * despite the Stack type.
	 */
	private Stack<AchievementLibgdx> achievementsStack;
	
	//Current achievement and its properties
	private AchievementLibgdx achievement;
	private Image bg;	
	private Label title;
	private Vector2 titlePos;
	private Label desc;
	private Vector2 descPos;
	private Button butShare;
	private Vector2 butSharePos;
	private Button butBack;
	private Vector2 butBackPos;
	private Group popupGroup;    //Popup container
	/**
	 * Pieces of the current achievement image are moved into this group, which is then animated
	 * into place.
	 */
	private Group achievementHolder;    //Temp group where the open achievement will be moved
	private Vector2 achievementHolderPos;	
	private Actor img;
	private int imgZIndex;
	/**
	 * Where the image stood before it was reset to (0, 0); hideAchievement restores it.
	 */
	private Vector2 imgPosBackup;
	private float popupHeight;
	private float popupWidth;
	private Particle particle;
	
	public AchievementPopupLayer()
	{
		super(new StretchViewport(480, 800));
		
		root = getRoot();
		// The root is sized to the whole virtual screen, so it can be hit anywhere once it is
		// touchable.
		root.setSize(480, 800);
		
		// The layer starts hidden; create() hides it again after building its content.
		hide();	
	}
	
	private void hide()
	{
		root.setVisible(false);
		root.setTouchable(Touchable.disabled);
		// clearListeners removes every root listener, so each show() adds the touch listener
		// exactly once.
		root.clearListeners();
	}
	
	private void show()
	{
		root.setVisible(true);
		root.setTouchable(Touchable.enabled);
		root.addListener(inputListener);
	}
	
	/**
	 * force clears the lock first, which lets the next queued entry start from the end of the exit
	 * animation.
	 */
	private void showAchievement(boolean force)
	{
		if (force)
		{
			locked = false;
		}
		
		if (locked)
			return;		
		
		if (achievementsStack.size() == 0)
			return;
		
		locked = true;
		
		// Takes the oldest queued entry; the size check above keeps this from failing on an empty
		// queue.
		achievement = achievementsStack.remove(0);		
		
		img = achievement.getImage();
		
		// The image is centred on a point at 20% of the width and 50% of the height: with 480x200
		// and a 100x100 image, 96 - 50 = 46 and 100 - 50 = 50.
		achievementHolderPos.set(popupWidth*0.2f - img.getWidth()/2, popupHeight*0.5f - img.getHeight()/2);
		
		//Set data
		title.setText(achievement.getTitle());
		desc.setText(achievement.getDesc());
		
		imgZIndex = img.getZIndex();
		
		//Store the image position before to move it into the group
		imgPosBackup.set(img.getX(), img.getY());
		//Reset the position inside the achievement holder
		img.setPosition(0, 0);
		
		//Move the achievement image into the achievement holder
		if (img instanceof Group)
		{
			// For a Group image, its children are appended one by one to the holder's child array,
			// and each keeps its offset inside the original group.
			for (Actor a : ((Group)img).getChildren())
			{
				achievementHolder.getChildren().add(a);
			}	
		}
		else
		{
			// A single actor is appended as a whole, now at (0, 0) inside the holder.
			achievementHolder.getChildren().add(img);
		}
		
		//Hide the elements to show
		popupGroup.clearActions();
		
		// Running actions are cancelled, and everything except bg is made invisible until the
		// entrance animation reveals it.
		for (Actor a : popupGroup.getChildren())
		{
			a.clearActions();
			if (!a.equals(bg) && !a.equals(particle))
			a.setVisible(false);
		}		
		
		//Lower the music volume for a while
		if (AudioManager.getInstance().getMusicVolume() > 0)
		{
			AudioManager.getInstance().setMusicVolume(0.5f);
			
			Game.getInstance().getScreen().getSceneHolder().addAction(Actions.delay(4, Actions.run(new Runnable()
			{
				@Override
				public void run() 
				{
					AudioManager.getInstance().setMusicVolume(1f);				
				}				
			})));
			
			AudioManager.getInstance().play("sfx/main/bonus.ogg");
		}	
		
		// The effect restarts and fades in over 0.3 s, in step with the popup.
		particle.restart();
		particle.addAction(Actions.alpha(1.0f, 0.3f, Interpolation.sineOut));
		
		//Show it 
		popupGroup.getColor().a = 0;
		// The popup begins transparent, at y 800 (the top of the viewport) and at zero scale.
		popupGroup.setPosition(0, 800);
		popupGroup.setScale(0);
		// The first parallel step moves the popup to y = 560 - 200/2 = 460 and ends after its
		// longest part, the 0.5 s scale; only then does the run step reveal and slide in the
		// children.
		popupGroup.addAction(Actions.sequence(
				Actions.parallel(
						Actions.alpha(1.0f, 0.3f, Interpolation.sineOut),						
						Actions.moveTo(popupGroup.getX(), 560 - popupHeight/2, 0.3f, Interpolation.sineOut),
						Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)						
				),
				Actions.parallel(
						Actions.run(new Runnable()
						{
							@Override
							public void run() 
							{
								for (Actor a : popupGroup.getChildren())
								{					
									a.setVisible(true);							
								}
								
								// One elastic curve is shared by all the slide-ins below.
								Interpolation interpolation = new Interpolation.ElasticOut(8, 8, 1, 1);
								
								//Move the achievement image to the center
								achievementHolder.setPosition(achievementHolderPos.x - 400, achievementHolderPos.y);
								achievementHolder.addAction(Actions.moveTo(achievementHolderPos.x, achievementHolderPos.y, 1.0f, interpolation));		
								
								//Move the title to the center with a delay
								title.setPosition(titlePos.x + 500, titlePos.y);
								title.addAction(Actions.delay(0.1f, Actions.moveTo(titlePos.x, titlePos.y, 1.0f, interpolation)));			
								
								//Move the desc to the center with a delay
								desc.setPosition(descPos.x + 500, descPos.y);
								desc.addAction(Actions.delay(0.15f, Actions.moveTo(descPos.x, descPos.y, 1.0f, interpolation)));								
								
								//Move the share button to the center with a delay
								butShare.setPosition(butSharePos.x + 400, butSharePos.y);
								butShare.addAction(Actions.delay(0.3f, Actions.moveTo(butSharePos.x, butSharePos.y, 1.0f, interpolation)));								
								
								//Move the back button to the center with a delay
								butBack.setPosition(butBackPos.x + 400, butBackPos.y);
								butBack.addAction(Actions.delay(0.2f, Actions.moveTo(butBackPos.x, butBackPos.y, 1.0f, interpolation)));																								
							}							
						})						
				)
		));
		
		// The root becomes visible and touchable here, before the entrance animation has finished.
		show();
	}
	
	/**
	 * Add an achievement to the popup queue 
	 * @param achievement
	 */
	public void addAchievementToShow(AchievementLibgdx achievement)
	{
		// If a popup is already showing, the entry just waits in the queue until hideAchievement
		// pulls it.
		achievementsStack.push(achievement);
		showAchievement(false);
	}	
	
	/**
	 * Builds every widget of the popup once. The fields are laid out in popup-local coordinates
	 * for a 480x200 panel.
	 */
	public void create()
	{
		popupWidth = 480;
		popupHeight = 200;
		
		// With a width of 480 this gives (0, 400); it also serves as popupGroup's first position
		// and is overwritten per achievement in showAchievement.
		achievementHolderPos = new Vector2(240 - popupWidth/2, 400);
		
		bg = new Image(ResourcesManager.getInstance().get("gfx/gui/main/point", "gfx/atlases/gui.atlas"));
		bg.setSize(popupWidth, popupHeight);
		bg.setColor(0, 0, 0, 0.7f);
		
		achievementHolder = new Group();
		achievementHolder.setTouchable(Touchable.disabled);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = ResourcesManager.getInstance().getFont("large");
		labelStyle.font.setColor(Color.YELLOW);		
		title = new Label("", labelStyle);
		// x is 192 (40% of the width), and the label is centred vertically on y 160 (80% of the
		// height).
		titlePos = new Vector2(popupWidth * 0.4f, popupHeight * 0.8f - title.getPrefHeight()/2);
		title.setPosition(titlePos.x, titlePos.y);
		
		Label.LabelStyle labelStyle2 = new Label.LabelStyle();		
		labelStyle2.font =  ResourcesManager.getInstance().getFont("default");
		labelStyle2.font.setColor(Color.YELLOW);	
		desc = new Label("", labelStyle2);
		// Centred vertically on y 110, below the title.
		descPos = new Vector2(popupWidth * 0.4f, popupHeight * 0.55f - desc.getPrefHeight()/2);
		desc.setPosition(descPos.x, descPos.y);
		
		Button.ButtonStyle butStyle1 = new Button.ButtonStyle();		
		butStyle1.up =  new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/but_share", "gfx/atlases/gui.atlas")));
		butStyle1.down =  new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/but_share_over", "gfx/atlases/gui.atlas")));		
		butShare = new Button(butStyle1);
		// Centred on x 240, with its top edge at y 80 because the full preferred height is
		// subtracted.
		butSharePos = new Vector2(popupWidth * 0.5f - butShare.getPrefWidth()/2, popupHeight * 0.4f - butShare.getPrefHeight());
		butShare.setPosition(butSharePos.x, butSharePos.y);
		butShare.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y) 
			{
				// achievement stays null until the first popup is shown.
				if (achievement != null)
				{
					final String desc = "I opened the achievement \""+ achievement.getTitle() + "\" - " + achievement.getDesc() + " http://share.example/app";			
					
					// Screenshot bounds come from popupGroup's position and size, truncated to
					// ints, and are captured when the button is clicked.
					Pixmap pixmap =  FeatureManager.getInstance().getScreenShotPixmap((int)popupGroup.getX(), (int)popupGroup.getY(),  (int)popupGroup.getWidth(), (int)popupGroup.getHeight());
					Game.getInstance().getActivity().shareScreenShot(desc, pixmap);
				}
			};		
		});			
		
		Button.ButtonStyle butStyle2 = new Button.ButtonStyle();		
		butStyle2.up =  new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stages_scene/but_back", "gfx/atlases/gui.atlas")));
		butStyle2.down =  new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stages_scene/but_back_over", "gfx/atlases/gui.atlas")));		
		butBack = new Button(butStyle2);
		// Centred on x 384 (80% of the width), on the same row as the share button.
		butBackPos = new Vector2(popupWidth * 0.8f - butBack.getPrefWidth()/2, popupHeight * 0.4f - butBack.getPrefHeight());
		butBack.setPosition(butBackPos.x, butBackPos.y);
		butBack.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y) 
			{
				hideAchievement();
			};		
		});		

		popupGroup = new Group();
		// A centred origin makes the scale-in and scale-out animate around the panel's middle.
		popupGroup.setOrigin(popupWidth/2, popupHeight/2);
		popupGroup.setSize(popupWidth, popupHeight);
		popupGroup.setPosition(achievementHolderPos.x, achievementHolderPos.y);
		popupGroup.addActor(bg);
		popupGroup.addActor(achievementHolder);
		popupGroup.addActor(title);
		popupGroup.addActor(desc);
		popupGroup.addActor(butShare);
		popupGroup.addActor(butBack);
		
		//Add particle
		particle = new Particle("achievement.p");		
		// The particle effect is placed at the top-left of the viewport.
		particle.setPosition(0, 800);
		
		addActor(popupGroup);
		// The particle is added to the stage after the popup, so it is drawn over it.
		addActor(particle);
		
		//Create the stack in any case
		achievementsStack = new Stack<AchievementLibgdx>();
		
		//Image position backup
		imgPosBackup = new Vector2();
		
		//Create the input listener to catch the whole touch
		inputListener = new InputListener()
		{
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
			{ 
				return true; 
			}
		};		
		
		// The layer ends hidden and unlocked, ready for the first queued entry.
		hide();
		locked = false;
	}
	
	/**
	 * Hide the current achievement and if there are more achievement it move to the next one.
	 */
	public void hideAchievement()
	{
		// Does nothing while no popup is shown.
		if ( !isVisible())
			return;
		
		//Safe check
		if (popupGroup.getColor().a < 1)
			return;
		
		// The effect fades out over 0.3 s and is stopped only after that.
		particle.addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.run(new Runnable()
		{
			@Override
			public void run() 
			{
				particle.stop();			
			}			
		})));
		
		
		
		// The panel shrinks to half size and swings out to x = -1.5 x 480 = -720 over 0.5 s; the
		// restore step runs only after both parts finish.
		popupGroup.addAction(Actions.sequence(
				Actions.parallel(
						Actions.scaleTo(0.5f, 0.5f, 0.3f, Interpolation.sineOut),
						Actions.moveTo(-popupGroup.getWidth() * 1.5f, popupGroup.getY(), 0.5f, Interpolation.swingIn)
				),
				Actions.run(new Runnable()
				{					
					@Override
					public void run() 
					{						
						// The image gets its saved position back, and the holder's child list is
						// emptied; only the description text is reset.
						img.setPosition(imgPosBackup.x, imgPosBackup.y);						
						achievementHolder.getChildren().clear();
						
						desc.setText("");
						
						// The lock is released before the queue check, so showAchievement can
						// start the next entry right away.
						locked = false;
						
						if (achievementsStack.size() > 0)
							showAchievement(true);
						else
							hide();									
					}
				})					
		));		
	}
	
	public boolean isVisible()
	{
		// Visibility of the root, which show() and hide() switch.
		return root.isVisible();
	}
}
