/*
 * Base group for every game scene, giving it a back action and animated hide and show. back()
 * first closes a visible achievement popup. Otherwise game scenes toggle the game menu, and other
 * scenes step one level up toward the main menu. hide() and show() both go through the menu
 * interface's close and open transitions, and input is switched off while they run. Only show()
 * puts the screen's input processor back, once the open transition has finished.
 */
package com.solvetro.doors2.beta;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.scenes.IGameScene;
import com.solvetro.doors2.beta.scenes.MainMenuScene;
import com.solvetro.doors2.beta.scenes.StageScene;
import com.solvetro.doors2.beta.scenes.StagesScene;

public abstract class Scene extends Group
{
	public boolean isCreated = false;
	public void create() {}
	
	public void back()
	{
		if(Game.getInstance().getScreen().getAhievementLayer().isVisible())
		{
			Game.getInstance().getScreen().getAhievementLayer().hideAchievement();
		}
		else
		{
			Scene scene = SceneManager.getInstance().getActiveScene();
			// Game scenes never leave on back; they only open or close the in-game menu.
			if(scene instanceof IGameScene)
			{
				if(Game.getInstance().getScreen().getInterface().getToolbar().getGameMenu().isShowed())
					Game.getInstance().getScreen().getInterface().getToolbar().getGameMenu().hide(true);
				else
					Game.getInstance().getScreen().getInterface().getToolbar().getGameMenu().show(true);
			}
			else if(scene instanceof StageScene)
				SceneManager.getInstance().changeScene(StagesScene.class);
			else if(scene instanceof StagesScene)
				SceneManager.getInstance().changeScene(MainMenuScene.class);
			else if(scene instanceof MainMenuScene)
				; // already on the main menu: nothing to go back to
			else
				SceneManager.getInstance().changeScene(MainMenuScene.class);
		}
	}
	
	public void hide(final Runnable callback)
	{
		// Input stays detached after the close transition; it comes back only when a later show()
		// finishes.
		Gdx.input.setInputProcessor(null);
		
		Game.getInstance().getScreen().getMenuInterface().show();
		Game.getInstance().getScreen().getMenuInterface().close(new Runnable(){
			@Override
			public void run() 
			{
				if(callback != null)
					callback.run();
				// The callback runs while the scene is still visible; the scene is hidden only
				// after it returns.
				Scene.this.setVisible(false);
			}
		});
	}
	
	public void show(final Runnable callbackBeforeShow, final Runnable callbackAfterShow)
	{
		final Runnable beforeShow = new Runnable(){
			@Override
			public void run() 
			{
				if(callbackBeforeShow != null)
					callbackBeforeShow.run();
				
				Scene.this.setVisible(true);
			}};
			
		final Runnable afterShow = new Runnable(){
			@Override
			public void run() 
			{
				if(callbackAfterShow != null)
					callbackAfterShow.run();
				
				Gdx.input.setInputProcessor(Game.getInstance().getScreen().getInputProcessor());
			}};
			
		Game.getInstance().getScreen().getMenuInterface().show();
		Game.getInstance().getScreen().getMenuInterface().open(beforeShow, afterShow);
	}
}
