/*
 * Drives the app's lifecycle, screen switching and advertising. constructorMainApp builds the
 * splash, menu and game canvases and the fallback banner; startMainApp starts the splash, logs an
 * install request and asks for a banner ad. Screen changes go through the callTo methods, which
 * set AppUtil.screen; pauseApp and InAppBillboard map that index back to a canvas, and
 * resumeMainApp shows it. Interstitial ads are requested at start, exit and mid-run. Ad callbacks
 * set existing_Banner, and paintAdBanner draws it or falls back to company_Banner.
 */
package com.obdetro.primary;

import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

import unnamed.InstallRequest;
import unnamed.InterstitialAd;
import unnamed.MainAppListener;
import unnamed.AdListener;
import unnamed.BannerAd;
import unnamed.IdCodec;
import unnamed.SplashCanvas;
import unnamed.GameScreen;
import unnamed.MenuCanvas;

public class Midlet extends MIDlet implements MainAppListener,AdListener 
{
	private String adUrl = "http://java.oms.apps.opera.com/en_in/";
	
	public BannerAd adSmall;
	
	/**
	 * Null until pauseApp or InAppBillboard records the visible canvas for resumeMainApp.
	 */
	private Displayable currentDisplayable;
	
	/**
	 * Static so every canvas painting the banner sees the same images.
	 */
	public static Image existing_Banner, company_Banner;
	
	public SplashCanvas canvas_Processing;
	public MenuCanvas canvas_Menu;
	public GameScreen canvas_Game;
	
	public void destroyApp(boolean unconditional) 
	{
		Hashtable properties4 = new Hashtable();
		properties4.put("zoneId",IdCodec.convert(AppUtil.zoneId));
		properties4.put("showAt","end");
		properties4.put("viewMandatory","false");		
		new InterstitialAd(this, properties4);//show interstitial ad at midlet exit
	}

	 /**
	  * A screen value outside 0 to 2 leaves the previously saved canvas in place.
	  */
	 protected void pauseApp() 
	{
		if(AppUtil.screen == 0)
			currentDisplayable = canvas_Processing;
		else if(AppUtil.screen == 1)
			currentDisplayable = canvas_Menu;
		else if(AppUtil.screen == 2)
			currentDisplayable = canvas_Game;
	}
	 
	protected void startApp() 
	{
		Hashtable properties1 = new Hashtable();
		properties1.put("zoneId",IdCodec.convert(AppUtil.zoneId));
		properties1.put("showAt","start");
		properties1.put("viewMandatory","false");		
		new InterstitialAd(this, properties1);//show interstitial ad at midlet start
	}
	
	public void loadImages()
	{
		try
		{
			// Full canvas width and one eighth of its height; any failure is swallowed, leaving
			// company_Banner null.
			company_Banner = AppUtil.scaleImage("/static/more.png", canvas_Processing.getWidth(), canvas_Processing.getHeight()/8);
			
		}catch(Exception e){}
	}
	
	public void constructorMainApp()
	{
		canvas_Processing = new SplashCanvas(this);
		canvas_Menu = new MenuCanvas(this);
		canvas_Game = new GameScreen(this);
		
		// Must follow canvas creation because loadImages reads canvas_Processing's size.
		loadImages();
	}
	
	public void startMainApp()
	{
		// Only the processing screen is started here; a resume on another screen keeps that
		// screen.
		if(AppUtil.screen == 0)
			callToProcessing(1);
		
		Hashtable properties2 = new Hashtable();
		properties2.put("appId",IdCodec.convert(AppUtil.appId));
		new InstallRequest(this, properties2);//log installation request
		
		adSmall = new BannerAd(this);
		adSmall.requestAd();//request banner ad
	}
	
	public void resumeMainApp()
	{
		Display.getDisplay(this).setCurrent(currentDisplayable);
	}
	
	public void vservAdReceived(Object ad) 
	{
		// Only image ads are shown directly; any other type falls back to the bundled banner.
		if(((BannerAd)ad).getAdType().equals("image"))
			existing_Banner = (Image) ((BannerAd)ad).getAdContent();
		else
			existing_Banner = company_Banner;
	}
	
	public void vservAdFailed(Object ad) 
	{
		// Null makes paintAdBanner draw company_Banner instead.
		existing_Banner = null;
	}
	
	public void InAppBillboard()
	{
		// Same mapping as pauseApp, so resumeMainApp can return to this screen after the ad.
		if(AppUtil.screen == 0)
			currentDisplayable = canvas_Processing;
		else if(AppUtil.screen == 1)
			currentDisplayable = canvas_Menu;
		else if(AppUtil.screen == 2)
			currentDisplayable = canvas_Game;
		
		Hashtable properties5 = new Hashtable();
		properties5.put("zoneId",IdCodec.convert(AppUtil.zoneId));
		properties5.put("showAt","mid");
		properties5.put("viewMandatory","true");		
		properties5.put("proceedTime","15");	
		new InterstitialAd(this,properties5);//show interstitial ad in the middle of the midlet
	}
	
	public void callToProcessing(int To)
	{
		// The screen index is set before starting each canvas so a pause during start saves the
		// right one.
		AppUtil.screen = 0;
		canvas_Processing.start(To);
	}
	
	public void callToMenu()
	{
		AppUtil.screen = 1;
		canvas_Menu.initMenu();
	}
	
	public void callToGame() throws MediaException
	{
		AppUtil.screen = 2;
		canvas_Game.start();
	}
	
	private int bannerOffset = 0;
	/**
	 * When scroll is true the banner scrolls left one pixel per call, drawn at X and at 3X so two
	 * copies cover the gap; the offset wraps after passing the processing canvas width.
	 */
	public void paintAdBanner(Graphics g,int X,int Y,boolean scroll,int ticksPerSecond)
	{
		if(scroll)
		{
			if(existing_Banner!=null){
				g.drawImage(existing_Banner,X - bannerOffset,Y,Graphics.HCENTER | Graphics.TOP);
				g.drawImage(existing_Banner,X*3 - bannerOffset,Y,Graphics.HCENTER | Graphics.TOP);
			}else{
				g.drawImage(company_Banner, X*3 - bannerOffset, Y, Graphics.HCENTER | Graphics.TOP);
				g.drawImage(company_Banner, X - bannerOffset, Y, Graphics.HCENTER | Graphics.TOP);
			}
			// Advances one pixel per painted frame; with a 240-pixel-wide canvas it resets after
			// reaching 241.
			bannerOffset++;
			if(bannerOffset > canvas_Processing.getWidth())
				bannerOffset = 0;
		}else{
			if(existing_Banner!=null)
				g.drawImage(existing_Banner,X,Y,Graphics.HCENTER | Graphics.TOP);
			else
				g.drawImage(company_Banner, X, Y, Graphics.HCENTER | Graphics.TOP);
			
			bannerOffset = 0;//reset banner offset when tiling not required.
		}
	}
	
	public void AdAction()
	{
		// Clicks a loaded banner; otherwise opens adUrl in the platform browser, ignoring a
		// missing connection.
		if(adSmall.adLoaded)
			adSmall.click();
		else{
			try 
			{
				platformRequest(adUrl);
			} catch (ConnectionNotFoundException e) {
			}
		}
	}
}
