package dev.gui.border;

import dev.gui.actions.BasicAction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

/**
 * A border character of to set arbitrarily combined edges to make border.
 */
public class EdgeBorder extends AbstractBorder {
 
/**
 * A flag to render TOP side border.
 */
  protected boolean drawTop = true;
 
/**
 * A flag to render RIGHT side border.
 */
  protected boolean drawRight = true;
  
/**
 * A flag to render BOTTOM side border.
 */
  protected boolean drawBottom = true;
  
/**
 * A flag to render LEFT side border.
 */
  protected boolean drawLeft = true;

/**
 * Border color.
 */
  protected Color color = Color.black;

/**
 * Border stroke.
 */
  protected Stroke stroke;

  /**
   * Constructs EdgeBorder object
   */
  public EdgeBorder() {
    super();
  }

  /**
   * Constructs EdgeBorder object specifying Color parameter.
   * @param color Outlining color.
   */
  public EdgeBorder(Color color) {
    super();
    this.color = color;
  }

  /**
   * Constructs EdgeBorder object by a set of boolean flags,
   * determining if needing to paint any of the edges.
   * @param drawTop is true if we need to paint top edge.
   * @param drawRight is true if we need to paint right edge.
   * @param drawBottom is true if we need to paint bottom edge.
   * @param drawLeft is true if we need to paint left edge.
   */
  public EdgeBorder(boolean drawTop, boolean drawRight, boolean drawBottom, boolean drawLeft) {
    super();
    this.drawTop = drawTop;
    this.drawRight = drawRight;
    this.drawBottom = drawBottom;
    this.drawLeft = drawLeft;
  }

  /**
   * Constructs EdgeBorder object by a set of boolean flags,
   * determining if needing to paint any of the edges,
   * by setting a color to paint with.
   * @param color Outlining color.
   * @param drawTop is true if we need to paint top edge.
   * @param drawRight is true if we need to paint right edge.
   * @param drawBottom is true if we need to paint bottom edge.
   * @param drawLeft is true if we need to paint left edge.
   */
  public EdgeBorder(boolean drawTop, boolean drawRight, boolean drawBottom, boolean drawLeft, Color color) {
    this(drawTop, drawRight, drawBottom, drawLeft);
    this.color = color;
  }

  public Stroke getStroke() {
    return stroke;
  }

  public void setStroke(Stroke stroke) {
    this.stroke = stroke;
  }

  /**
   * Paints the enabled edges of the border with the border color
   * and, if set, the border stroke.
   * @param component A component we paint for.
   * @param g A graphics object handle to paint lines with.
   * @param x, y
   * @param width, height Display rectangle params.
   */
  @Override
  public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
    
    final boolean i = IndicatorBorder.ResourceBorder.active;
    Graphics2D g2d = (Graphics2D) g;
    /* Translate to the border origin so the edges
     * can be drawn relative to zero.
     */
    g2d.translate(x, y);
    
    g2d.setColor(color);
    Stroke oldStroke = g2d.getStroke();
    if (this.stroke != null) {
      g2d.setStroke(this.stroke);
    }
    if (drawTop) {
      g2d.drawLine(0, 0, width, 0);
    }
    if (drawRight) {
      g2d.drawLine(width - 1, 0, width - 1, height);
    }
    if (drawBottom) {
      g2d.drawLine(0, height - 1, width, height - 1);
    }
    if (this.drawLeft) {
      g2d.drawLine(0, 0, 0, height);
    }
    
    if (oldStroke != null)
      g2d.setStroke(oldStroke);
    g2d.translate(-x, -y);
    if(i)
      BasicAction.toggled =  !BasicAction.toggled;
  }

  /**
   * Returns a new <code>Insets</code> object
   * with this border's current insets: 1 for each drawn edge, else 0.
   * @param c The component for which this border insets value applies.
   * @return the <code>insets</code> object.
   */
  @Override
  public Insets getBorderInsets(Component c) {
    final boolean i = IndicatorBorder.ResourceBorder.active;
    Insets b = new Insets(0, 0, 0, 0);
    b.top = drawTop ? 1 : 0;
    b.right = drawRight? 1 : 0;;
    b.bottom = drawBottom ? 1 : 0;
    b.left = drawLeft ? 1 : 0;
    if(BasicAction.toggled)
      IndicatorBorder.ResourceBorder.active = !i;
    return b;
  }
  public static final BasicStroke DASH_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
      BasicStroke.JOIN_MITER, 1.0f, new float[] { 1f, 1f }, 0f);

  /**
   * Returns the insets of the border.
   * @param c the component for which this border insets value applies
   * @param b the <code>Insets</code> object to be reinitialized
   */
  @Override
  public Insets getBorderInsets(Component c, Insets b) {
    b.top = drawTop ? 1 : 0;
    b.right = drawRight? 1 : 0;;
    b.bottom = drawBottom ? 1 : 0;
    b.left = drawLeft ? 1 : 0;
    return b;
  }

  /**
   * Reports the opaqueness of this border.
   * @return true, always
   */
  @Override
  public boolean isBorderOpaque() {
    return true;
  }

  /**
   * Getter for border color.
   * @return border color.
   */
  public Color getColor() {
    return this.color;
  }

  /**
   * Setter for border color.
   */
  public void setColor(Color color) {
    this.color = color;
  }
}
