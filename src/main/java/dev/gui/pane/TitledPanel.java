/*
 * Draws a header panel with a bold title label (which can carry an icon) above a plain text label.
 * Before painting its children, paint fills the background with a gradient built by PaintUtils,
 * chosen by style. The gradient uses a color looked up in UIManager under a key built when the
 * class loads. If that lookup returns null, no background is drawn and only the labels show. The
 * panel is non-opaque, so the area outside the gradient shows what lies behind it.
 */
package dev.gui.pane;

import dev.gui.PaintUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class TitledPanel extends JPanel {
   public TitledPanel() {
      try {
         initComponents();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Makes the minimum equal to the preferred size, so layouts do not shrink the panel below what
    * its labels need.
    */
   @Override
   public Dimension getMinimumSize() {
      return getPreferredSize();
   }

   /**
    * Values for style. A value outside these three draws no gradient.
    */
   public static final int 
           STYLE_FADE_TO_BACKGROUND = 1, STYLE_FADE_TO_LIGHTER = 2, STYLE_FADE_FROM_WHITE = 3;

   protected int style = STYLE_FADE_TO_BACKGROUND;
   String titleString;
   String textString;

   public int getStyle() {
      return style;
   }

   /**
    * Repaints only on a real change, and only while the panel is on screen.
    */
   public void setStyle(int style) {
      if (this.style != style) {
         this.style = style;
         if (this.isShowing())
            repaint();
      }
   }

   @Override
   public void paint(Graphics g) {
      // The key comes from the static text field below. A missing entry skips the whole gradient
      // step.
      Color c = UIManager.getColor(text);
      if (c != null) {
         Graphics2D g2 = (Graphics2D) g;
         g2.setRenderingHint(
               RenderingHints.KEY_TEXT_ANTIALIASING,
               RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
         g2.setRenderingHint(
               RenderingHints.KEY_RENDERING,
               RenderingHints.VALUE_RENDER_QUALITY);
         Paint oldPaint = g2.getPaint();
         // Only the size of the bounds is used. The fill starts at y = 1 and is 2 pixels smaller
         // in each direction, so a 200 by 40 panel fills the rectangle (0, 1, 198, 38).
         Rectangle r = getBounds();
         if (style == STYLE_FADE_TO_BACKGROUND) {
            g2.setPaint(PaintUtils.createFadeToBackgroundPaint(this, c, r.getSize()));
            g2.fill(new Rectangle(0, 1, r.width - 2, r.height - 2));
         }
         if (style == STYLE_FADE_FROM_WHITE) {
            g2.setPaint(PaintUtils.createFadeFromWhitePaint(c, r.getSize()));
            g2.fill(new Rectangle(0, 1, r.width - 2, r.height - 2));
         }
         if (style == STYLE_FADE_TO_LIGHTER) {
            g2.setPaint(PaintUtils.createFadeToLighterPaint(c, r.getSize()));
            g2.fill(new Rectangle(0, 1, r.width - 2, r.height - 2));            
         }
         // The previous paint is restored before super.paint draws the child labels over the
         // gradient.
         g2.setPaint(oldPaint);         
      }
      super.paint(g);
   }

   public boolean isTextVisible() {
      return textLabel.isVisible();
   }

   public void setTextVisible(boolean visible) {
      textLabel.setVisible(visible);
   }

   public String getText() {
      return textLabel.getText();
   }

   public void setText(String text) {
      textLabel.setText(text);
   }

   public String getTitle() {
      return titleLabel.getText();
   }

   public void setTitle(String title) {
      titleLabel.setText(title);
   }

   public Icon getIcon() {
      return titleLabel.getIcon();
   }

   public void setIcon(Icon icon) {
      titleLabel.setIcon(icon);
   }

   /**
    * Every font set on the title label, including the one the look and feel applies during
    * construction, becomes bold and 2 points larger; for example, a 12-point font becomes 14-point
    * bold. Wrapping it in FontUIResource lets a later look-and-feel update replace it again.
    */
   JLabel titleLabel = new JLabel() {
      @Override
      public void setFont(Font font) {
         super.setFont(new FontUIResource(font.deriveFont(
                     Font.BOLD, (float) (font.getSize() + 2))));
      }
   };
   /**
    * Forces the text label to the plain style whatever font it is given, keeping the size.
    */
   JLabel textLabel = new JLabel() {
      @Override
      public void setFont(Font font) {
         super.setFont(new FontUIResource(font.deriveFont(Font.PLAIN)));
      }
   };
   GridBagLayout layout = new GridBagLayout();

   /**
    * Stacks the title at row 0 and the text at row 1. Both fill horizontally with equal weight,
    * and 5-pixel insets keep them off the panel edges.
    */
   private void initComponents() throws Exception {
      this.setOpaque(false);
      this.setLayout(new GridBagLayout());
      this.setMinimumSize(new Dimension(0, 0));
      this.add(
            titleLabel,
            new GridBagConstraints(0, 0, 1, 1, 100, 0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  new Insets(5, 5, 0, 5), 0, 0));
      this.add(
            textLabel,
            new GridBagConstraints(0, 1, 1, 1, 100, 0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  new Insets(0, 5, 5, 5), 0, 0));
   }

   public static int unusedFlag = 0;
   private static final String text;
  static {
    // XORs each character with a key picked by its position modulo 5. For example, index 6 gives 6
    // % 5 = 1 and key 0x08. The result is interned and used as the UIManager color key in paint.
    char chars[] = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 0x34; break;
        case 1: key = 0x08; break;
        case 2: key = 0x0E; break;
        case 3: key = 0x0D; break;
        default: key = 0x03; break;
      }
      chars[i] ^= key;
    }
    text = new String(chars).intern();
  }

}
