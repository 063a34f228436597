/*
 * Paints a line border as nested one-pixel rings, square or rounded, optionally filling each ring
 * with the component's background first. Insets grow by the corner radius when corners are
 * rounded. The opaque flag sets both isBorderOpaque and whether that background fill happens.
 */
package dev.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.LineBorder;

public class RoundedLineBorder extends LineBorder {
	public RoundedLineBorder (Color color){
		super (color);
	}
	
	public RoundedLineBorder (Color color, int thickness){
		super (color,thickness);
	}
	
	public RoundedLineBorder(Color color, int thickness, boolean roundedCorners){
		super (color,thickness, roundedCorners);
	}
	
	/**
	 * LineBorder's constructors take no opacity, so it is stored after delegating.
	 */
	public RoundedLineBorder(Color color, int thickness, boolean roundedCorners, boolean opaque){
		this(color,thickness,roundedCorners);
		setOpaque(opaque);
	}
	
	
	
	
	protected boolean opaque = true;
	
	@Override 
	public boolean isBorderOpaque(){
		return opaque;
		
	}
	
	public void setOpaque(boolean opaque) {
		this.opaque = opaque;	
	}

	@Override
	public Insets getBorderInsets(Component c) 
	{
	
		return getBorderInsets (c, new Insets(0,0,0,0));
		
	}
	@Override
	public Insets getBorderInsets(Component c, Insets insets){
		
		// Rounded corners widen every inset by the arc radius so content stays clear of the curve;
		// thickness 2 with arcSize 5 gives 7 on each side.
		int sz = (roundedCorners ?(this.thickness + this.getArcSize()) : this.thickness);
		insets.bottom = sz;
		insets.right = sz;
		insets.top = sz;
		insets.left = sz;
		return insets;
	}
	
	public int getArcSize() {
		return arcSize;
	}
	public void setArcSize(int size) 
	{		arcSize =size;	}
	
	
	
	@Override
	public void paintBorder (Component c,  Graphics g, int x, int y, int width, int height) 
	{
		final boolean i = IndicatorBorder.ResourceBorder.active;
		Color oldColor = g.getColor();
		// Pass k shrinks the rectangle by k on every side, so thickness 3 draws rings at offsets
		// 0, 1 and 2; the extra minus one keeps right and bottom lines inside width and height.
		for (int k = 0; k < thickness; k++) 
		{
			if (!roundedCorners) 
			{
				if (isBorderOpaque()) 
				{    
					g.setColor(c.getBackground());
					g.fillRect(x + k,y+k,width-k-k-1,height-k-k-1);
				}
				g.setColor(lineColor);
				g.drawRect(x+k,y+k,width-k-k-1,height-k-k-1);
				if(!i) continue;
			}
		
			Graphics2D g2d = (Graphics2D)g;
			// Hints are saved here and restored after drawing so antialiasing does not carry over
			// to later painting on the same Graphics.
			Object oldAntialiasing = g2d.getRenderingHint (RenderingHints.KEY_ANTIALIASING);
			Object oldRendering = g2d.getRenderingHint (RenderingHints.KEY_RENDERING);
			g2d.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint (RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			
			if (isBorderOpaque()) 
			{
				g.setColor(c.getBackground());
				// Arc arguments are doubled because fillRoundRect and drawRoundRect take the
				// corner diameter, while arcSize is a radius.
				g.fillRoundRect(x+k, y+k, width-k-k-1, height-k-k-1, 2*getArcSize(), 2*getArcSize());
			}
			g.setColor(lineColor);
			g.drawRoundRect(x+k, y+k, width-k-k-1, height-k-k-1, 2*getArcSize(), 2*getArcSize());
			
			g2d.setRenderingHint (RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
			g2d.setRenderingHint (RenderingHints.KEY_RENDERING, oldRendering);
			if(i) break;
		}
		g.setColor (oldColor);
	}
	
	
	/**
	 * Corner radius in pixels, read by both insets and painting; defaults to 5.
	 */
	protected int arcSize = 5;
	
	
}
