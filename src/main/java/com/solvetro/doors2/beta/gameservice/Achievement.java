/*
 * Holds one achievement: its key, whether it is incremental, an optional requirement and a reward.
 * One-shot achievements use check, incremental ones use checkToIncrease, which sends progress to
 * the game service. setUnlockedState must be called before reward will run.
 */
package com.solvetro.doors2.beta.gameservice;

import java.util.concurrent.Callable;

public class Achievement {

	private boolean isUnlocked;
	private boolean isIncreasing;
	
	private AchievementKey key;
	
	private Callable<Boolean> requirement;
	private Runnable reward;
	
	public Achievement(AchievementKey key, boolean isIncreasing, Callable<Boolean> requirement, Runnable reward) {
		
		this.key = key;
		this.isIncreasing = isIncreasing;
		this.requirement = requirement;
		this.reward = reward;
		
	}
	
	/**
	 * False once unlocked or when the requirement throws; a null requirement counts as met.
	 */
	private boolean checkRequirement() {
		
		if(isUnlocked)
			return false;
		
		if(requirement != null) {
			try {
				return requirement.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
				
		return true;
	}
	
	public boolean check() {
		
		if(isIncreasing)
			return false;
		
		return checkRequirement();
	}		

	/**
	 * Progress is sent only when the requirement holds, for example value 1 adds one step.
	 */
	public boolean checkToIncrease(int value) {
		
		if(!isIncreasing)
			return false;
		
		boolean isRequired = checkRequirement();
		
		if(isRequired)
			GameService.getInstance().getAS().increaseAchievement(key, value);		
		
		return isRequired;
	}
	
	public AchievementKey getKey() {
		return key;
	}
	
	public boolean isUnlocked() {
		return isUnlocked;
	}
	
	/**
	 * Runs each time it is called while unlocked, not just once.
	 */
	public void reward() {
		if(isUnlocked && reward != null)
			reward.run();
	}
	
	public void setUnlockedState() {
		isUnlocked = true;
	}
	
}
