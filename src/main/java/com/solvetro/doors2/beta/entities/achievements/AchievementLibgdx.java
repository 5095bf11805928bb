/*
 * Holds one achievement's id, title, description and a scene2d actor used as its picture. The
 * picture starts tinted gray as locked, and open() tints it white and sets the unlocked flag.
 * getTextureRegion gives a single region for the picture: it reads it straight from an Image, or
 * for a Group it composes one from the children through FeatureManager and caches the result.
 */
package com.solvetro.doors2.beta.entities.achievements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.solvetro.doors2.beta.managers.FeatureManager;

public class AchievementLibgdx
{
	private String id;	
	
	private Actor image;
	private String title;
	private String desc;
	private boolean isUnlocked;
	private TextureRegion combinedTexture;
	
	/**
	 * For Libgdx 
	 * @param id
	 * @param title
	 * @param desc
	 * @param image
	 */
	public AchievementLibgdx(String id, String title, String desc, Actor image)
	{
		super();
		
		this.id = id;
		this.title = title;
		this.desc = desc;
		this.image = image;	
		// The pivot is put at the centre so scale actions applied to this actor grow from its
		// middle; image must be non-null here.
		this.image.setOrigin(image.getWidth()/2, image.getHeight()/2);
		
		isUnlocked = false;	
		
		//show the image as locked
		if(image instanceof Group)
		{
			// For a Group, each child is tinted separately, and the group's own color is left
			// untouched.
			for (Actor a: ((Group)image).getChildren())
			{
				a.setColor(Color.GRAY);
			}
		}
		else
		{
			image.setColor(Color.GRAY);
		}
	}
	
	public String getDesc()
	{
		return desc;
	}
	
	public String getId() 
	{
		return id;
	}

	public Actor getImage() 
	{
		return image;
	}

	/**
	 * Returns the texture of the achievement image
	 * @return null if there is no texture
	 */
	public TextureRegion getTextureRegion()
	{
		// The drawable is cast to TextureRegionDrawable, so an Image built with any other drawable
		// type throws ClassCastException.
		if (image instanceof Image)
		{
			return ((TextureRegionDrawable)((Image)image).getDrawable()).getRegion();
		}
		else if (image instanceof Group)
		{
			// The combined region is built on the first call only and reused afterwards, so later
			// changes to the group's children are not reflected.
			if (combinedTexture == null)
			{
				FeatureManager.CombinedTextureData textureData = new FeatureManager.CombinedTextureData();
				textureData.setSize(image.getWidth(), image.getHeight());
				Image img;
				SnapshotArray<Actor> arr = ((Group)image).getChildren();
				for (int i=0; i< arr.size; i++)
				{
					// Every child must be an Image with a TextureRegionDrawable; each region is
					// placed at the child's x and y inside the group.
					img = (Image)arr.get(i);
					textureData.put(((TextureRegionDrawable)img.getDrawable()).getRegion(), img.getX(), img.getY());
				}
				combinedTexture = FeatureManager.getInstance().combineTextures(textureData);
				
				return combinedTexture;
			}
			else
			{
				return combinedTexture;
			}
		}
		else
		{
			return null;
		}
	}
	
	public String getTitle() 
	{
		return title;
	}

	public boolean isUnlocked() 
	{
		return isUnlocked;
	}

	public void open()
	{
		//change the color to unlocked image
		if(image instanceof Group)
		{
			for (Actor a: ((Group)image).getChildren())
			{
				a.setColor(Color.WHITE);
			}
		}
		else
		{
			image.setColor(Color.WHITE);
		}		
		
		isUnlocked = true;
	}

	public void setUnlockedState() 
	{
		// Same effect as open(): white tint and unlocked flag.
		open();		
	}
}
