/*
 * Stand-in for the Android activity that the game asks for ads, interstitials, rating, the store
 * page, analytics, billing and sharing. None of those services exists on the desktop: each request
 * is logged. Billing answers unpaid, so nothing is bought and no locks are added. Share prints the
 * text and writes the screenshot it is given, if any, to a PNG file in the temporary folder.
 */
package com.solvetro.doors2.beta.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.solvetro.doors2.beta.interfaces.IActivityRequestHandler;

public class DesktopRequestHandler implements IActivityRequestHandler
{
	private static final String TAG = "DesktopRequestHandler";

	@Override
	public void rate()
	{
		Gdx.app.log(TAG, "rate: no store to rate in on the desktop");
	}

	@Override
	public void showAds(String type)
	{
		Gdx.app.log(TAG, "showAds: " + type + " (no ads on the desktop)");
	}

	@Override
	public void showInterstitial()
	{
		Gdx.app.log(TAG, "showInterstitial (no ads on the desktop)");
	}

	@Override
	public void shareScreenShot(String text, Pixmap pixmap)
	{
		Gdx.app.log(TAG, "share: " + text);
		if (pixmap != null)
		{
			FileHandle file = Gdx.files.absolute(System.getProperty("java.io.tmpdir")).child("doors2-share-" + System.currentTimeMillis() + ".png");
			PixmapIO.writePNG(file, pixmap);
			Gdx.app.log(TAG, "share: screenshot written to " + file.path());
		}
	}

	@Override
	public void market(String packageName)
	{
		Gdx.app.log(TAG, "market: " + packageName + " (no store page on the desktop)");
	}

	@Override
	public void purchase(String productId)
	{
		Gdx.app.log(TAG, "purchase: " + productId + " not bought, billing answers unpaid");
	}

	@Override
	public void logEvent(String event, String paramName, String paramValue)
	{
		Gdx.app.log(TAG, "logEvent: " + event + " " + paramName + "=" + paramValue);
	}
}
