/*
 * Stage that serves as the game's screen and owns five layers: background, a scene holder, an
 * achievement popup, the interface and the menu interface. Each frame render() clears the buffer,
 * updates the resource and task managers, then acts and draws the layers back to front. The popup
 * and menu layers are drawn only while visible, and the interface only once it reports being
 * created. create() sets up the background and menu layers, and getInputProcessor() routes input
 * through this stage and all five layers.
 */
package com.solvetro.doors2.beta;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.solvetro.doors2.beta.entities.achievements.AchievementPopupLayer;
import com.solvetro.doors2.beta.entities.achievements.AchievementServiceLibgdx;
import com.solvetro.doors2.beta.gameservice.GameService;
import com.solvetro.doors2.beta.layers.BackgroundLayer;
import com.solvetro.doors2.beta.layers.InterfaceLayer;
import com.solvetro.doors2.beta.layers.MenuInterfaceLayer;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.TaskManager;

public class Screen extends Stage implements com.badlogic.gdx.Screen
{	
	private AchievementPopupLayer achievementPopupLayer;
	private InterfaceLayer interfaceLayer;
	private BackgroundLayer backgroundLayer;
	private MenuInterfaceLayer menuInterfaceLayer;
	
	private Stage sceneHolder;
	
	private FPSLogger fpsLogger;
	
	public Screen()
	{
		Gdx.input.setCatchBackKey(true);
		
		// Every layer uses the same 480 by 800 virtual size stretched to the window, so
		// coordinates match across layers.
		backgroundLayer = new BackgroundLayer(new StretchViewport(480.0F, 800.0F));
		sceneHolder = new Stage(new StretchViewport(480.0F, 800.0F));
		menuInterfaceLayer = new MenuInterfaceLayer(new StretchViewport(480.0F, 800.0F));
		interfaceLayer = new InterfaceLayer(new StretchViewport(480.0F, 800.0F));
		
		// The cast throws ClassCastException if the achievement service is not the libgdx
		// implementation.
		achievementPopupLayer = ((AchievementServiceLibgdx)GameService.getInstance().getAS()).getAchievementPopupLayer();
		
		if(Config.DEBUG)
			fpsLogger = new FPSLogger();
	}
	
	public InputProcessor getInputProcessor()
	{
		// Each call builds a new multiplexer. Events reach this stage first, then the popup,
		// interface, menu and scene holder in that order.
		return new InputMultiplexer(this, achievementPopupLayer, interfaceLayer, menuInterfaceLayer, sceneHolder);
	}
	
	public void create()
	{
		backgroundLayer.create();
		menuInterfaceLayer.create();
	}
	
	@Override
	public void show() 
	{
		
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // Managers update before any layer acts, so this frame's actors see newly loaded resources
        // and finished tasks.
        ResourcesManager.getInstance().update(delta);         
        TaskManager.getInstance().update(delta);
        
        backgroundLayer.act(delta);
        backgroundLayer.draw();
        
        sceneHolder.act(delta);
        sceneHolder.draw();
        
        if(achievementPopupLayer.isVisible())
        {
	        achievementPopupLayer.act(delta);
	        achievementPopupLayer.draw();
        }
        
        if(interfaceLayer.isCreated())
        {
        	interfaceLayer.act(delta);
        	interfaceLayer.draw();
        }
        
        if(menuInterfaceLayer.isVisible())
        {
	        menuInterfaceLayer.act(delta);
	        menuInterfaceLayer.draw();
        }
	}

	@Override
	public void resize(int width, int height)
	{
		
	}

	@Override
	public void hide()
	{
		
	}

	@Override
	public void pause()
	{
		
	}

	@Override
	public void resume()
	{
		
	}
	
	public AchievementPopupLayer getAhievementLayer()
	{
		return achievementPopupLayer;
	}
	
	public InterfaceLayer getInterface()
	{
		return interfaceLayer;
	}
	
	public MenuInterfaceLayer getMenuInterface()
	{
		return menuInterfaceLayer;
	}
	
	public Stage getSceneHolder()
	{
		return sceneHolder;
	}
}
