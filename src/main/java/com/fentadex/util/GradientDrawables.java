/*
 * Builds rectangular GradientDrawables, either one flat colour or a top-to-bottom blend, with
 * chosen corners rounded and an optional alpha. Both factory methods store their result in the
 * shared static field gradient before returning it, so that field refers to whichever drawable was
 * built last.
 */
package com.fentadex.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class GradientDrawables extends View
{
    /**
     * Overwritten on every factory call without locking, so a reference read from it can change
     * under a caller once another call runs.
     */
    public static GradientDrawable gradient;
    
    public GradientDrawables(int startColor, int endColor)
    {
    	super(null);
    	
    }
    
    /**
     * Uses fill_color at both stops, giving a flat colour. rounded_corner sets 12 px corners: 1
     * top, 2 bottom, 3 right, 4 left, 5 top-left and bottom-right, 6 top-right and bottom-left, 7
     * all four. Any other value leaves the corners square.
     */
    public static GradientDrawable createCornerGradient(int fill_color,int rounded_corner,int alpha){
    	gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{fill_color, fill_color}); 
    	gradient.setShape(GradientDrawable.RECTANGLE); 
        gradient.setGradientRadius((float) (60*Math.sqrt(2)));  
    	if (rounded_corner==1){
    		gradient= applyCornerRadii(gradient,12,12,0,0);
    	}
    	if (rounded_corner==2){
    		gradient= applyCornerRadii(gradient,0,0,12,12);
    	}
    	if (rounded_corner==3){
    		gradient= applyCornerRadii(gradient,0,12,12,0);
    	}
    	if (rounded_corner==4){
    		gradient= applyCornerRadii(gradient,12,0,0,12);
    	}
    	if (rounded_corner==5){
    		gradient= applyCornerRadii(gradient,12,0,12,0);
    	}
    	if (rounded_corner==6){
    		gradient= applyCornerRadii(gradient,0,12,0,12);
    	}
    	if (rounded_corner==7){
    		gradient= applyCornerRadii(gradient,12,12,12,12);
    	}
    	// An alpha of 0 means leave unchanged, so the drawable keeps its default opacity rather
    	// than turning invisible.
    	if (alpha!=0)
    		gradient.setAlpha(alpha);
    	return gradient;
    }
    /**
     * Uses the same corner and alpha codes as createCornerGradient, but blends start_color at the
     * top into end_color at the bottom.
     */
    public static GradientDrawable createLinearGradient(int start_color,int end_color,int rounded_corner,int alpha){
    	gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start_color, end_color}); 
    	gradient.setShape(GradientDrawable.RECTANGLE); 
        gradient.setGradientRadius((float) (60*Math.sqrt(2)));  
    	if (rounded_corner==1){
    		gradient= applyCornerRadii(gradient,12,12,0,0);
    	}
    	if (rounded_corner==2){
    		gradient= applyCornerRadii(gradient,0,0,12,12);
    	}
    	if (rounded_corner==3){
    		gradient= applyCornerRadii(gradient,0,12,12,0);
    	}
    	if (rounded_corner==4){
    		gradient= applyCornerRadii(gradient,12,0,0,12);
    	}
    	if (rounded_corner==5){
    		gradient= applyCornerRadii(gradient,12,0,12,0);
    	}
    	if (rounded_corner==6){
    		gradient= applyCornerRadii(gradient,0,12,0,12);
    	}
    	if (rounded_corner==7){
    		gradient= applyCornerRadii(gradient,12,12,12,12);
    	}
    	if (alpha!=0)
    		gradient.setAlpha(alpha);
    	return gradient;
    }
    
    /**
     * Radii go in x,y pairs in the order top-left, top-right, bottom-right, bottom-left, and equal
     * x and y give circular arcs. Mutates gd and returns it.
     */
    static GradientDrawable applyCornerRadii(GradientDrawable gd,
            float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] radius = new float[8];
        radius[0] = radius[1] = topLeft;
        radius[2] = radius[3] = topRight;
        radius[4] = radius[5] = bottomRight;
        radius[6] = radius[7] = bottomLeft;
        gd.setCornerRadii(radius);
        return gd;
    }
}
