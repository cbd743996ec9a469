/*
 * Draws a text label in white bold 14-point sans-serif at a stored position; the position, size,
 * text and visibility are fixed by the protected constructor. draw works on a copy of the graphics
 * context, so its font and color changes do not leak to the caller.
 */
package mapeditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class Button {
	protected int iPosX, iPosY, iWidth, iHeight;
	protected boolean visible = true;
	protected String sText = "";

	protected Button(String sText, int iPosX, int iPosY, int iWidth, int iHeight, boolean visible) {
		this.sText = sText;
		this.iPosX = iPosX;
		this.iPosY = iPosY;
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		this.visible = visible;
	}

    public void draw(Graphics g) {
    	// The copy made here is released by dispose below, after drawing.
    	Graphics2D g2d = (Graphics2D)g.create(); 
    	Font font = new Font("SansSerif", Font.BOLD, 14);
    	g2d.setFont(font);
        g2d.setColor(new Color(255, 255, 255, 255));    
    	
	    AffineTransform affinetransform = new AffineTransform(); 
	    FontRenderContext frc = new FontRenderContext(affinetransform, true, true);    	    	
	    // Measured with an identity transform, antialiasing and fractional metrics; for a height
	    // of 17 the baseline drops 8 pixels, since the cast truncates 8.5.
	    java.awt.geom.Rectangle2D rect = font.getStringBounds(sText, frc);
	    
	    // text baseline is shifted down by half the text height
	    g2d.drawString(sText, iPosX, iPosY + (int)(rect.getHeight() / 2));
	    g2d.dispose();
	}
}
