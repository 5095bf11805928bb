package com.solvetro.doors2.beta;

import static com.solvetro.doors2.beta.GameHarness.*;
import static org.junit.Assert.assertEquals;

import com.solvetro.doors2.beta.scenes.StageScene;

import org.junit.Test;

import java.util.Arrays;

public class BridgeTest
{
	/** The rate prompt, the fullscreen ads and the interstitials reach the bridge at the levels the game names. */
	@Test
	public void ratePromptAndAdsReachTheBridgeAtTheirLevels()
	{
		start();
		go(level(9));
		BRIDGE.calls.clear();
		go(level(10));
		go(level(11));
		go(StageScene.class);
		go(level(25));
		go(StageScene.class);
		assertEquals(Arrays.asList("showAds fullscreenDirectTap", "showInterstitial", "showInterstitial", "rate"), BRIDGE.calls);
	}
}
