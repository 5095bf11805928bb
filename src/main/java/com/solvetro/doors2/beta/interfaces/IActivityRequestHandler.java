package com.solvetro.doors2.beta.interfaces;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Requests the game makes of the platform it runs on.
 */
public interface IActivityRequestHandler
{
	void rate();

	void showAds(String type);

	void showInterstitial();

	void shareScreenShot(String text, Pixmap pixmap);

	void market(String packageName);

	void purchase(String productId);

	void logEvent(String event, String paramName, String paramValue);
}
