/*
 * Keeps achievements locally on top of IAchievementService. Each unlock is stored as the integer 1
 * in Preferences, under prefKey joined to the achievement id. onUnlockAchievement saves the flag,
 * opens the achievement and queues it on the popup layer, and checkAlreadyUnlockedAchievements
 * restores saved flags without any popup. setPreferences and setLibgdxAchievements must be called
 * before either of them. The popup layer and a grid of achievement images are created lazily, once
 * each.
 */
package com.solvetro.doors2.beta.entities.achievements;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.solvetro.doors2.beta.gameservice.AchievementKey;
import com.solvetro.doors2.beta.gameservice.interfaces.IAchievementService;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class AchievementServiceLibgdx extends IAchievementService
{
	private Preferences pref;
	private String prefKey;
	private AchievementPopupLayer achievementPopupLayer;
	private Actor achievementsList;
	
	private EnumMap<AchievementKey, AchievementLibgdx> libgdxAchievements;
	
	/**
	 * Marks each saved achievement as unlocked both in the inherited achievements map and in the
	 * local one; the inherited map must hold every key in the local map.
	 */
	public void checkAlreadyUnlockedAchievements()
	{
		for (Map.Entry<AchievementKey, AchievementLibgdx> entry : libgdxAchievements.entrySet())
		{
			// With prefKey "ach_" and id "first", the key is "ach_first"; a missing key reads as
			// 0, so the achievement stays locked.
			if (pref.getInteger(prefKey + entry.getValue().getId(), 0) == 1)
			{						
				this.achievements.get(entry.getKey()).setUnlockedState();
				entry.getValue().setUnlockedState();
			}
		}				
	}

	@Override
	public void increaseAchievement(AchievementKey id, int increaseValue) 
	{
	}

	@Override
	public void onUnlockAchievement(AchievementKey key) 
	{
		// Keys with no local achievement are ignored and nothing is saved for them.
		AchievementLibgdx achievement = libgdxAchievements.get(key);
		if (achievement != null)
		{
			//Save the state
			pref.putInteger(prefKey+achievement.getId(), 1);
			// flush writes the flag out immediately, so it is kept even if the app stops soon
			// after.
			pref.flush();
			
			achievement.open();
			achievementPopupLayer.addAchievementToShow(achievement);
		}		
	}

	@Override
	public void showAchievements() 
	{
	}

	@Override
	public void updAchievementsState() 
	{
	}

	public void setPreferences(Preferences pref, String prefKey)
	{
		this.pref = pref;
		this.prefKey = prefKey;
	}
	
	public void setLibgdxAchievements(EnumMap<AchievementKey, AchievementLibgdx> achievementsLibgdx)
	{
		this.libgdxAchievements = achievementsLibgdx;
		
	}
	
	public EnumMap<AchievementKey, AchievementLibgdx> getLibgdxAchievements()
	{
		return libgdxAchievements;		
	}

	public AchievementPopupLayer getAchievementPopupLayer()
	{
		if (achievementPopupLayer == null)
		{
			// Made on first request and then reused; its create() still has to be called before
			// anything is queued.
			achievementPopupLayer = new AchievementPopupLayer();
		}
		return achievementPopupLayer;
	}
	
	public Actor getAchievementsList()
	{
		// Built once, three images per row in enum key order: a new row starts when count is 0, 3,
		// 6 and so on, so 7 achievements give rows of 3, 3 and 1. The table holds the
		// achievements' own image actors.
		if ( achievementsList == null)
		{
			Collection<AchievementLibgdx> col = getLibgdxAchievements().values();
			int count = 0;
			
			Table table = new Table();
			table.padTop(50).padBottom(50);
			for (AchievementLibgdx achievement : col)
			{
		        if (count%3 == 0)
	        	{
	        		table.row(); 
	        	}
		        
		        // Each cell is padded 10 top, 10 left, 20 bottom and 10 right, and its image is
		        // centred horizontally and aligned to the bottom.
		        table.add(achievement.getImage()).pad(10, 10, 20, 10).align(Align.center | Align.bottom);		        
		        count++;
			}
			achievementsList = table;
		}
		
		return achievementsList;
	}	
}
