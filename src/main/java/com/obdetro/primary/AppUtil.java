/*
 * Keeps shared app state and two helpers: a key/value score store and an image scaler. The current
 * screen index is written by the midlet's screen switches and read when it pauses or shows a
 * mid-run ad. Scores live as strings of the form "#key#value" in the "highscore" record store.
 * saveScore and loadScore each open and close the store on every call, share the one static
 * recordStore field, and return the exception message instead of throwing. scaleImage loads a
 * resource and resamples it into a new image with alpha.
 */
package com.obdetro.primary;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class AppUtil 
{	
	/**
	 * 0 is the processing canvas, 1 the menu and 2 the game, matching the values Midlet's callTo
	 * methods assign.
	 */
	public static int screen = 0;
	public static String zoneId = "YOUR_ZONE_ID";
	private static RecordStore recordStore;
	
	public static String appId = "YOUR_APP_ID";
	
	/**
	 * Returns "" on success or the RecordStoreException message; a key already present is
	 * overwritten in place, otherwise one new record is appended.
	 */
	public static String saveScore(String key, String arg) 
	 {
			 try
			 {
				String temp = "";
				 // The true flag creates the store on first use, so an empty store simply yields
				 // no matches.
				 recordStore = RecordStore.openRecordStore("highscore",true);
				// Walks record ids 1 through getNumRecords(), rebuilding the marker each pass; a
				// key like "lvl" matches any record containing "#lvl#".
				for(int i = 1; i <= recordStore.getNumRecords(); i++)
				{
					String search = "#" + key + "#";
					byte[] data = recordStore.getRecord(i);
					String searchMe = new String(data);
					if(searchMe.indexOf(search) >= 0)
					{
						temp = "#" + key + "#" + arg;
						// Every matching record is rewritten, not just the first, so duplicates
						// stay in step.
						recordStore.setRecord(i,temp.getBytes(),0,temp.getBytes().length);
					}
				}
				 recordStore.closeRecordStore();
				// temp is only assigned when a record was rewritten, which skips the append below.
				if(temp!="")
					return "";
				else{
					try 
					{
						 // Reopened because the store was closed after the scan.
						 recordStore = RecordStore.openRecordStore("highscore",true);
						String tmp = "#" + key + "#" + arg;
						recordStore.addRecord(tmp.getBytes(),0,tmp.getBytes().length);
						recordStore.closeRecordStore();
					}
					catch(RecordStoreException rse)
					{
						return rse.getMessage();
					}
				}
						return "";	
			 } catch (RecordStoreException rse) {
   				return rse.getMessage();
   			}
	 }
		  // Resamples the image with 4-bit fixed-point bilinear filtering, weighting colours by alpha.
		  public static Image scaleImage(String imagename,int new_width,int new_height) 
		  { 
		   Image src = null;
			try { 
				src=Image.createImage(imagename); 
			} 
			catch (IOException e) 
			{ 
				e.printStackTrace(); 
			}

			int[] imageRGB=new int[src.getHeight()*src.getWidth()];
			int argbWidth = src.getWidth();
			int argbHeight = src.getHeight();
			src.getRGB( imageRGB, 0, argbWidth, 0,0 , argbWidth, argbHeight );
					
	      
		   int targetRGB[] = new int[ new_width*new_height ];

		   int sourceWidth = src.getWidth();
		   // Minus binds tighter than shift, so this is (width - 1) * 16: the last source column
		   // in 1/16-pixel units, used to clamp.
		   int maxWidth = sourceWidth - 1 << 4;
		   int rx[] = new int[ new_width ];
		   for ( int i = 0; i < new_width; i++ ) 
		   {
		    // Maps the centre of target column i to source space in 1/16 units: 16 * ((i + 0.5) *
		    // srcW / newW - 0.5); e.g. srcW 4, newW 8, i 3 gives 224/8 - 8 = 20, column 1 plus
		    // 4/16.
		    int t = ( ( ((i<<1)+1)*sourceWidth ) << 3 )/new_width - 8;
		    if ( t < 0 ) t = 0; else if ( maxWidth < t ) t = maxWidth;
		    rx[ i ] = t;    
		   }
		   int sourceHeight = src.getHeight();
		   int maxHeight = sourceHeight - 1 << 4;
		   int ry[] = new int[ new_height ];
		   for ( int i = 0; i < new_height; i++ ) 
		   {
		    int t = ( ((1+(i<<1))*sourceHeight) << 3)/new_height- 8;
		    if (t<0) t = 0; else if ( maxHeight < t ) t = maxHeight;
		    ry[ i ] = t; 
		   }
		   int xCount[] = new int[2];
		   int yCount[] = new int[2];
		   int xWeight[] = new int[2];
		   int yWeight[] = new int[2];
		   
		   for ( int y = 0; y < new_height; y++ ) 
		   {
		    // High bits pick the upper row, the low 4 bits are the lower row's weight, so the two
		    // weights always sum to 16.
		    yCount[ 0 ] = (ry[ y ] ) >>> 4; 
		    yWeight[ 1 ] = ry[ y ] & 15;
		    yWeight[ 0 ] = 16 - yWeight[ 1 ];
		    
		    // With zero fraction the second row repeats the first; that keeps the clamped last row
		    // from reading past the image, and the zero weight is skipped anyway.
		    yCount[ 1 ] = yWeight[ 1 ] == 0 ? yCount[ 0 ] 
		     : yCount[ 0 ] + 1;

		    for ( int x = 0; x < new_width; x++ ) 
		    {
		     int resCount = x + y * new_width;
		     xCount[ 0 ] = ( rx[ x ] ) >>> 4;    
		     xWeight[ 1 ] = rx[ x ] & 15;
		     xWeight[ 0 ] = 16 - xWeight[ 1 ];
		     xCount[ 1 ] = xWeight[ 1 ] == 0 ? xCount[ 0 ]
		      : xCount[ 0 ] + 1;

		     int alphaSum = 0;
		     int weightSum = 0;
		     int redSum = 0, greenSum = 0, blueSum = 0;
		     for ( int yCountpos = 0; yCountpos < 2; yCountpos++) 
		     {
		      int counter_y    = yCount[ yCountpos ];
		      int weight_y   = yWeight[ yCountpos ];
						if ( weight_y == 0 ) 
				{
						continue;
				}  
						for ( int xcountpos = 0; xcountpos < 2; xcountpos++ ) 
						{
							int colornum = imageRGB[ xCount[ xcountpos ] 
								+ counter_y*src.getWidth() ];
										// Product of row and column weights; the four samples'
										// weights total 256.
										int weight  = weight_y*xWeight[ xcountpos ];
										if (weight == 0)
								{
										continue;
								}                          
										// Counted before the alpha test, so transparent neighbours
										// still dilute the averaged alpha.
										weightSum += weight;                         
										int alpha = colornum >>> 24;
										if (alpha==0) continue;
										alphaSum += alpha * weight;
										int red   = ( colornum >>> 16 ) & 255;
										int green = ( colornum >>> 8  ) & 255;
										int blue  = colornum & 255;
										// Colours are weighted by alpha and later divided by
										// alphaSum, so transparent pixels do not darken edges.
										redSum += red   * alpha * weight;
										greenSum += green * alpha * weight;
										blueSum += blue  * alpha * weight;
						}  
					}

					int alpha=0, red=0, green=0, blue=0;
					if (alphaSum>0) 
			{
						// E.g. two equal samples with alpha 255 and 0 give alpha 127 but keep the
						// opaque pixel's full colour.
						alpha = alphaSum / weightSum;
						red = redSum / alphaSum;
						green = greenSum / alphaSum;
						blue = blueSum / alphaSum;
			}
					
					targetRGB[ resCount ] = alpha<<24 | red<<16 | green<<8 | blue;
				}
		   }
		    // processAlpha true keeps the computed alpha channel in the result.
		    return Image.createRGBImage(targetRGB,new_width,new_height,true);
		 }
		  	 					  	  
		 /**
		  * Returns the value after the last record containing "#arg#", "0" when none does, or the
		  * exception message.
		  */
		 public static String loadScore(String arg) 
		  {
		   try {
				   recordStore = RecordStore.openRecordStore("highscore",true);
				  String rt = "0";
				 for(int i = 1; i <= recordStore.getNumRecords(); i++)
				 {
				String search = "#" + arg + "#";
				 
				byte[] data = recordStore.getRecord(i);
				String searchMe = new String(data);
				
				if(searchMe.indexOf(search) >= 0)
				{
				                     // Later matches overwrite rt, so the highest-numbered
				                     // matching record wins.
				                     rt = searchMe.substring((searchMe.indexOf(search)+search.length()));
				}
				 }
			   recordStore.closeRecordStore();
				 return rt;

			  }
			  catch(RecordStoreException rse)
			  {
				   return rse.getMessage();
			  }
				  
		  }
}
