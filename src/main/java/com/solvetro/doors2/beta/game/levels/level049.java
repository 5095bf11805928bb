/*
 * Builds an inventory-chain puzzle. The saw and pliers, used in turn on the left region, step
 * through four stacked sprites and finally drop a hook. Using the hook on the rope swaps it for
 * ropehook. Tapping the swaying lift with ropehook active moves and enlarges it onto the entry,
 * then shows the next level. A separate region right of the entry opens its door.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level049 extends GameScene {

	private Entry entry;

	private Sprite lift;

	private Keyboard keyboard;
	
	private boolean isSuccess;
	private Sprite sprbg;
	private Sprite sprRope;
	private Entity saw;
	private Entity ropehook;
	private Sprite tr1;
	private Sprite tr2;
	private Sprite tr3;
	private Sprite tr4;
	private Region region2;
	private Entity hook;
	private Region region;
	private Entity pliers;

	public level049 () {
		levelId = 49;
	}

	@Override
	public void create() {
		isSuccess = false;

		// background
		addActor(new Background(levelId));

		// The lift starts at half scale. Its position is read when the sway is built, so
		// setPosition must come first.
		lift = new Sprite(levelId, "lift.png");
		lift.setScale(0.5f);
		lift.layout();
		lift.setPosition(125, 220);
		lift.setOriginToCenter();
		
		// Loops forever. A 4 s rotation wobble runs beside an 8 s drift through points around
		// (125, 220), such as (128, 215), so each loop lasts 8 s.
		lift.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
				 									Actions.parallel(
													Actions.sequence(
													 	Actions.rotateTo(2, 1),
													 	Actions.rotateTo(-2, 1),
														Actions.rotateTo(1, 1),
													 	Actions.rotateTo(-1, 1)
													),
													
													Actions.sequence(
														Actions.moveTo(lift.getX()+3, lift.getY()-5, 2),
														Actions.moveTo(lift.getX(), lift.getY()+5, 2),
														Actions.moveTo(lift.getX()+3, lift.getY()-5, 2),
														Actions.moveTo(lift.getX()-3, lift.getY()+5, 2)
													))
												))
				);
		addActor(lift);
		
		lift.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				if (getInventory().isActiveItemEquals(ropehook)) {
					// Clears the sway loop first, otherwise its repeating moves would fight the
					// move to (118, 128).
					lift.getActions().clear();
					lift.addAction(Actions.sequence(
							Actions.rotateTo(0, 0.1f),
							Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f), Actions.moveTo(118, 128, 0.4f)),
							Actions.run(new Runnable(){
										@Override
										public void run() {
											entry.showNextLevel();
										}
							}
									)));
					getInventory().getActiveCell().reset();
				}
				super.clicked(event, x, y);
			}
		});
		// entry
		entry = new Entry(levelId);
		entry.setPosition(120, 130, 236, 130);
		addActor(entry);
		
		// background
		sprbg = new Sprite(levelId, "bg049.png");
		sprbg.setTouchable(Touchable.disabled);
		sprbg.setPosition(0, 0);
		addActor(sprbg);

		sprRope = new Sprite(levelId, "rope.png");
		sprRope.setPosition(8, 130);
		sprRope.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (getInventory().isActiveItemEquals(hook)) {
					AudioManager.getInstance().playClick();
					getInventory().getActiveCell().reset();
					// The rope fades out, and ropehook, created transparent and hidden at the same
					// spot (8, 130), fades in.
					sprRope.addAction(Actions.sequence(Actions.alpha(0, 0.1f), Actions.hide()));
					ropehook.setVisible(true);
					ropehook.addAction(Actions.alpha(1, 0.1f));
				}
				super.clicked(event, x, y);
			}
		});
		
		addActor(sprRope);
		ropehook=new Entity (levelId, "ropeHook.png");
		ropehook.setColor(1, 1, 1, 0);
		ropehook.setVisible(false);
		ropehook.setPosition(8, 130);
		addActor(ropehook);
		
		tr1 = new Sprite(levelId, "1.png");
		tr1.setPosition(25, 0);
		addActor(tr1);
		tr2 = new Sprite(levelId, "2.png");
		tr2.setPosition(27, 0);
		addActor(tr2);
		tr3 = new Sprite(levelId, "3.png");
		tr3.setPosition(26, 0);
		addActor(tr3);
		tr4 = new Sprite(levelId, "4.png");
		tr4.setPosition(23, 0);
		addActor(tr4);
		// tr1 starts opaque, but tr2 to tr4 are visible and transparent. That is why the later
		// checks compare alpha, not only visibility.
		tr2.setColor(1, 1, 1, 0);
		tr3.setColor(1, 1, 1, 0);
		tr4.setColor(1, 1, 1, 0);
		tr1.setTouchable(Touchable.disabled);
		tr2.setTouchable(Touchable.disabled);
		tr3.setTouchable(Touchable.disabled);
		tr4.setTouchable(Touchable.disabled);
		
		
		
		region = new Region(387f, 250f, 50f, 60f);
		region.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playClick();
				entry.openDoor();
			}
		});
		addActor(region);
		
		pliers = new Entity(levelId, "pliers.png");
		pliers.setPosition(350, 0);
		addActor(pliers);
		
		saw = new Entity(levelId, "saw.png");
		saw.setPosition(430, 110);
		addActor(saw);
		
		hook = new Entity(levelId, "hook.png");
		hook.setColor(1, 1, 1, 0);
		hook.setVisible(false);
		hook.setPosition(27, 275);
		addActor(hook);
		
		
		
		region2 = new Region(0f, 260f, 100f, 200f);
		region2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playClick();
				// Steps run saw, pliers, saw. The first saw tap turns tr1 into tr2, the pliers
				// turn tr2 into tr3, and a second saw tap turns tr3 into tr4 and drops the hook.
				if (getInventory().isActiveItemEquals(saw)) {
					if (tr1.isVisible()) {
						tr1.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.hide()));
						tr2.addAction(Actions.sequence(Actions.alpha(1, 0.2f)));
					}
					// Needs alpha exactly 1, so tr3 counts only after its fade-in finishes; a
					// transparent tr3 is still visible and would pass otherwise.
					if (tr3.isVisible() && tr3.getColor().a == 1) {
						tr3.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.hide()));
						tr4.addAction(Actions.sequence(Actions.alpha(1, 0.2f)));
						// The hook fades in at (27, 275), falls to (174, 0) in 0.2 s and clicks on
						// landing.
						hook.setVisible(true);
						hook.addAction(Actions.sequence(
								Actions.alpha(1, 0.1f),
								Actions.moveTo(174, 0, 0.2f),
								Actions.run(new Runnable(){
									@Override
									public void run() {
										AudioManager.getInstance().playClick();
									}
								})
						));
						
						// Hiding region2 ends the saw and pliers steps once the hook is out.
						region2.setVisible(false);
					}
					
				}
				if (getInventory().isActiveItemEquals(pliers)) {
					if (tr2.isVisible() && tr2.getColor().a == 1) {
						tr2.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.hide()));
						tr3.addAction(Actions.sequence(Actions.alpha(1, 0.2f)));
					}
				}
			}
		});
		addActor(region2);
	}
}
