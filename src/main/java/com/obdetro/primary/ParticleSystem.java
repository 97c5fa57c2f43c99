/*
 * Animates a fixed pool of 35 small squares falling beneath a camera point. Parallel arrays hold
 * each slot's position, colour kind, fall range, size, delay timer and visibility. reset and
 * restart re-randomise every slot and activate one; addItem activates one more per call up to the
 * pool size. update waits out each hidden slot's random delay, then moves it down 2 pixels per
 * call and respawns it at the top once it passes its range; draw paints the visible active slots.
 */
package com.obdetro.primary;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class ParticleSystem {
    private int   maxCount = 35;
    /**
     * Only slots below this count are updated or drawn.
     */
    private int   activeCount;
    private int[]  xPos = new int[maxCount];
    private int[]  yPos = new int[maxCount];
    private int[]  kind = new int[maxCount];
    private int[]   range = new int[maxCount];
    private int[]  size = new int[maxCount];
    private int[]     timer = new int[maxCount];
    private boolean[] visible = new boolean[maxCount];
    private static final Random random = new Random();
	
	

    public final void reset() {
        for (int i = 0; i < maxCount; ++i) {
            resetItem(i);
        }
        activeCount = 1; 
    }

    public final void restart() {
            for (int i = 0; i < maxCount; ++i) {
                    resetItem(i);
            }
            activeCount = 1;
    }
    /**
     * Result lies in [from, to): the remainder's absolute value is below to - from; e.g. (3, 6)
     * yields 3, 4 or 5.
     */
    private static int randomInRange(int from, int to) {
        int rnd;
        rnd = random.nextInt() % (to - from);
        if (rnd < 0)
            rnd = -rnd;
        rnd = from + rnd;
        return rnd;
    }

    private void resetItem(int n) {		
		int offsetX = randomInRange(0, 7);
        int kindRoll = randomInRange(0, 100);
		
        // Rolls 0 to 20 (21 of 100 values) make kind 1, drawn white; the rest are coloured.
        if (kindRoll > 20)
            kind[n] = 0;
        else
            kind[n] = 1;


        int fallRange = randomInRange(10, 70);
		int particleSize = randomInRange(3, 6);
        xPos[n] = offsetX;
		yPos[n] = 0;
		size[n] =  particleSize;
	    range[n] =  fallRange;

        // Hidden with a zero timer, so the slot waits in update before reappearing.
        visible[n] = false;
        timer[n] = 0;
    }

    public final void draw(Graphics gr, int camX, int camY,int cl) 
	{
        for (int i = 0; i < activeCount; ++i) 
		{	
			
			// cl 0 draws kind 0 red and cl 1 blue; kind 1, or any other cl, is white.
			if(kind[i] == 0&&cl == 0)
			{
				  gr.setColor(255, 0, 0);
			}
			else if(kind[i] == 0&&cl == 1)
			{
				 gr.setColor(0, 0, 255);
			}
			else
			{
				 gr.setColor(255, 255, 255);
			}
				
			if (visible[i])
			gr.fillRoundRect(camX + xPos[i] - size[i],camY + yPos[i],size[i],size[i],3,3);
		}
    }

    public final void update() {
        for (int i = 0; i < activeCount; ++i) 
		{
			if (visible[i])
			{
				yPos[i] += 2;
			}


			if (yPos[i] > range[i]) 
			{	
				
					resetItem(i);
			}
			
			// Each update adds i to i+3, so higher slots reach 50 sooner and slot 0 needs at least
			// 17 updates; the next call sets it visible.
			if (!visible[i] && timer[i] < 50)
			{			
					timer[i]+=randomInRange(i,i+4); 
			}
			else 
			{
				timer[i] = 0;
				visible[i] = true;
			}

        }
    }
    public final void addItem() {
        // Calls beyond 35 active slots are ignored.
        if (activeCount < maxCount)
            ++activeCount;
    }
}
