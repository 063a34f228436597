package dev.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.UIResource;

/**
 * The simple indicator border. It draws an indicator symbol
 * at the right edge of the component it has been set on.
 *
 */
public class IndicatorBorder extends AbstractBorder {

  protected String fIndicator = "*";

  protected Color fColor = Color.red;

  protected static final int PADDING = 2;

  static final long serialVersionUID = -7682222471892557264L;

  /**
   * Constructs an IndicatorBorder
   *
   * @param indicator A String to use as an indicator.
   */
  public IndicatorBorder(String indicator) {
    super();
    fIndicator = indicator;
  }

  public IndicatorBorder() {
    super();
  }

  public Color getColor() {
    return fColor;
  }

  public void setColor(Color color) {
    fColor = color;
  }

  @Override
  public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
    if (fIndicator == null) {
      return;
    }

    Dimension bounds = measureIndicator(component);
    Color old = g.getColor();
    Font oldFont = g.getFont();

    if (component.getParent() != null) {
      g.setColor(component.getParent().getBackground());
      g.fillRect(x + width - getBorderInsets(component).right, y,
          getBorderInsets(component).right, height);
    }

    g.setColor(component.isEnabled() ? fColor : SystemColor.controlShadow);
    g.setFont(component.getFont());
    g.drawString(fIndicator, x + width - PADDING - bounds.width, y + height
        - ((height - bounds.height) / 2));
    g.setColor(old);
    g.setFont(oldFont);
  }


  //Bean methods
  public String getIndicator() {
    return fIndicator;
  }

  public void setIndicator(String indicator) {
    fIndicator = indicator;
  }

  @Override
  public Insets getBorderInsets(Component component) {
    return getBorderInsets(component, new Insets(0, 0, 0, 0));
  }

  @Override
  public Insets getBorderInsets(Component component, Insets insets) {
    insets.bottom = insets.top = insets.left = 0;
    insets.right = measureIndicator(component).width + PADDING + PADDING;
    return insets;
  }

  @Override
  public boolean isBorderOpaque() {
    return false;
  }


  /** Determines the size of the indicator.
   * @param component Needed at measuring of font.
   * @return the width and height of the indicator.*/
  protected Dimension measureIndicator(Component component) {
    FontMetrics fontMetrics = getMetrics(component);

    return (fIndicator != null)
        ? new Dimension(
        fontMetrics.charsWidth(fIndicator.toCharArray(), 0, fIndicator.length()),
        fontMetrics.getHeight())
        : new Dimension();
  }

  /**
   * The method to obtain FontMetrics.
   */
  protected FontMetrics getMetrics(Component component) {
    return component.getFontMetrics(component.getFont());
  }

  /**
   * Compound border marked as a UI resource.
   *
   */
  public static class ResourceBorder extends CompoundBorder implements UIResource {

    public static boolean active;

    /**
     * Empty constructor.
     */
    public ResourceBorder() {
    }

    /**
     * Main constructor. Delegates the parameters up the composition chain.
     *
     * @param outsideBorder Outer part of compound border.
     * @param insideBorder Inner part of compound border.
     */
    public ResourceBorder(Border outsideBorder, Border insideBorder) {
      super(outsideBorder, insideBorder);
    }

  }
}
