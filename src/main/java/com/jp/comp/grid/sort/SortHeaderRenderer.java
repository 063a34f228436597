/*
 * Renders table header cells by taking the header's default renderer label and setting its
 * colours, icon, alignment and border on it. The border is wrapped in a SortHeaderBorder, which
 * widens the right inset and paints the column's visible action icons there, followed by a sort
 * arrow for the current icon placement. While painting, it writes the action strip's rectangle
 * into the shared bounds field. getActionAt later maps a point inside that rectangle to an action
 * by dividing its horizontal offset by ICON_SIZE, so it depends on a paint having used the same
 * actions list.
 */
package com.jp.comp.grid.sort;

import com.jp.comp.grid.JGrid;

import dev.gui.actions.BasicAction;
import dev.gui.table.TableColumnEx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * One instance keeps a single grid, actions list and bounds rectangle for every column it renders,
 * so bounds and actions reflect the cell handled most recently.
 */
public class SortHeaderRenderer extends JPanel implements TableCellRenderer {
   /**
    * Default arrow icons, shared by every renderer until setAscIcon or setDescIcon replaces them.
    */
   public static final Icon ASC_ICON = new SortHeaderRenderer.SortArrowIcon(true);
   public static final Icon DESC_ICON = new SortHeaderRenderer.SortArrowIcon(false);
   /**
    * Width of each action slot and height of the action strip; getActionAt divides by it to pick
    * an action.
    */
   public static final int ICON_SIZE = 12;
   public static final int ICON_GAP = 12;
   protected JGrid grid;
   protected Icon ascIcon = ASC_ICON;
   protected Icon descIcon = DESC_ICON;
   protected Color textColor;
   /**
    * Starts as the immutable empty list, so countVisibleActions returns 0 before any JGrid has
    * been seen.
    */
   protected List actions = Collections.EMPTY_LIST;
   /**
    * Action strip rectangle, written by SortHeaderBorder.paintBorder and read by containsPoint and
    * getActionAt; it stays empty until the first paint.
    */
   protected Rectangle bounds = new Rectangle();
   /**
    * Passed to the border as its mode: JGrid.ASCENDING or JGrid.DESCENDING picks an arrow, and any
    * other value draws none.
    */
   protected int iconPlacement = JGrid.UNSORTED;
   protected boolean shaded = false;
   protected Icon headerIcon;
   /**
    * Loaded lazily from the string table on first use and kept in static fields, so every later
    * render reuses them.
    */
   static Class centeredType;
   static Class rightAlignedType;
   public static boolean alternateMode;
   private static final String[] strings;


   public void setAscIcon(Icon icon) {
      this.ascIcon = icon;
   }

   public void setDescIcon(Icon icon) {
      this.descIcon = icon;
   }

   public void setTextColor(Color color) {
      this.textColor = color;
   }

   protected void setShaded(boolean shaded) {
      this.shaded = shaded;
   }

   public int getIconPlacement() {
      return this.iconPlacement;
   }

   public void setIconPlacement(int iconPlacement) {
      this.iconPlacement = iconPlacement;
   }

   public Icon getHeaderIcon() {
      return this.headerIcon;
   }

   public void setHeaderIcon(Icon headerIcon) {
      this.headerIcon = headerIcon;
   }

   /**
    * Returns the label produced by the header's default renderer, not this panel, after setting
    * its icon, colours, alignment and border.
    */
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      boolean alternate = alternateMode;
      // Only the first JGrid seen is kept, so a renderer shared between tables reads actions from
      // that grid.
      if(this.grid == null && table instanceof JGrid) {
         this.grid = (JGrid)table;
      }

      if(this.grid != null) {
         // Actions are looked up by model column, so reordering columns in the view does not move
         // them.
         Enumeration columnActions = this.grid.getColumnActions(this.grid.convertColumnIndexToModel(column));
         if(columnActions == null) {
            this.actions = Collections.EMPTY_LIST;
            if(alternate) {
               this.actions = Collections.list(columnActions);
            }
         } else {
            this.actions = Collections.list(columnActions);
         }
      }

      JTableHeader header = table.getTableHeader();
      TableColumn col = table.getColumnModel().getColumn(column);
      // The header's default renderer must return a JLabel, or this cast throws
      // ClassCastException.
      JLabel comp = (JLabel)header.getDefaultRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      comp.setIcon(this.headerIcon);
      // A null textColor falls back to the header's own foreground.
      comp.setForeground(this.textColor == null?header.getForeground():this.textColor);
      if(this.shaded) {
         comp.setBackground(header.getBackground().darker());
         if(alternate) {
            comp.setBackground(header.getBackground());
         }
      } else {
         comp.setBackground(header.getBackground());
      }

      // Alignment comes from the extended column's setting or value type, else from the model's column class
      int alignment = SwingConstants.LEFT;
      columnCheck:
      {
         // Outside alternate mode, a TableColumnEx decides alignment alone. Its explicit left,
         // center or right setting wins. Otherwise its value class is tested against the
         // right-aligned type and then the centered type, and if neither matches, or there is no
         // value class, alignment stays LEFT.
         if(col instanceof TableColumnEx) {
            TableColumnEx columnEx = (TableColumnEx)col;
            columnExCheck:
            {
               switch(columnEx.getAlignment()) {
               case TableColumnEx.ALIGN_LEFT:
                  alignment = SwingConstants.LEFT;
                  if(!alternate) {
                     break columnExCheck;
                  }
               case TableColumnEx.ALIGN_CENTER:
                  alignment = SwingConstants.CENTER;
                  if(!alternate) {
                     break columnExCheck;
                  }
               case TableColumnEx.ALIGN_RIGHT:
                  alignment = SwingConstants.RIGHT;
                  if(!alternate) {
                     break columnExCheck;
                  }
               default:
                  if(columnEx.getValueClass() == null) {
                     break columnExCheck;
                  }

                  // The right-aligned test runs first, so a class matching both types ends up
                  // RIGHT outside alternate mode.
                  if(rightAlignedType == null) {
                     rightAlignedType = loadClass(strings[2]);
                  }

                  if(rightAlignedType.isAssignableFrom(columnEx.getValueClass())) {
                     alignment = SwingConstants.RIGHT;
                     if(!alternate) {
                        break columnExCheck;
                     }
                  }

                  if(centeredType == null) {
                     centeredType = loadClass(strings[1]);
                  }

                  if(centeredType.isAssignableFrom(columnEx.getValueClass())) {
                     alignment = SwingConstants.CENTER;
                  }
               }
            }

            if(!alternate) {
               break columnCheck;
            }
         }

         // Plain TableColumns use the model's column class. For example, a class assignable to
         // rightAlignedType gives RIGHT and skips the centered test; a class matching neither type
         // stays LEFT.
         Class columnClass = table.getModel().getColumnClass(table.convertColumnIndexToModel(column));
         if(rightAlignedType == null) {
            rightAlignedType = loadClass(strings[2]);
         }

         if(rightAlignedType.isAssignableFrom(columnClass)) {
            alignment = SwingConstants.RIGHT;
            if(!alternate) {
               break columnCheck;
            }
         }

         if(centeredType == null) {
            centeredType = loadClass(strings[1]);
         }

         if(centeredType.isAssignableFrom(columnClass)) {
            alignment = SwingConstants.CENTER;
         }
      }

      comp.setHorizontalAlignment(alignment);
      // Borders whose class name ends with strings[0] are left alone. The instanceof check wraps
      // any other border only once, so repeated renders do not nest SortHeaderBorders. setMode
      // then pushes the current iconPlacement.
      if(!comp.getBorder().getClass().getName().endsWith(strings[0])) {
         if(!(comp.getBorder() instanceof SortHeaderRenderer.SortHeaderBorder)) {
            comp.setBorder(new SortHeaderRenderer.SortHeaderBorder(comp.getBorder()));
         }

         ((SortHeaderRenderer.SortHeaderBorder)comp.getBorder()).setMode(this.iconPlacement);
      }

      if(BasicAction.toggled) {
         alternateMode = !alternate;
      }

      return comp;
   }

   /**
    * The point must be in the same coordinate space as bounds, which paintBorder builds from the
    * component's location in its parent.
    */
   public boolean containsPoint(Point p) {
      return this.bounds.contains(p);
   }

   /**
    * Example: with bounds.x at 100 and a point at x 130, index is 30 / 12 = 2, which is the third
    * entry of actions in list order.
    */
   public BasicAction getActionAt(Point p) {
      BasicAction action = null;
      if(this.containsPoint(p)) {
         int index = Math.abs(this.bounds.x - p.x) / ICON_SIZE;
         // Points past the last listed action give null.
         if(index >= 0 && this.actions.size() > index) {
            action = (BasicAction)this.actions.get(index);
         }
      }

      return action;
   }

   /**
    * The result sets both the extra right inset and the width of the bounds strip.
    */
   protected int countVisibleActions() {
      boolean alternate = alternateMode;
      int count = 0;

      for(int i = 0; i < this.actions.size(); ++i) {
         if(((BasicAction)this.actions.get(i)).isVisible()) {
            ++count;
         }

         if(alternate) {
            break;
         }
      }

      return count;
   }

   /**
    * Turns the checked ClassNotFoundException into an error, so the rendering code needs no try
    * block and a missing class fails the render.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   // Decodes the string table
   static {
      String tmpStrings[] = new String[3];
      char[] tempStringArray = "".toCharArray();
      for (int i = 0, len = tempStringArray.length; i < len; i++){
      	tempStringArray[i] = (char) (tempStringArray[i] ^ (i % 5 == 0 ? 104 : i % 5 == 1 ? 14 : i % 5 == 2 ? 98 : i % 5 == 3 ? 45 : 39));
      }
      tmpStrings[0] = new String(tempStringArray).intern();
      
      tempStringArray = "".toCharArray();
      for (int i = 0, len = tempStringArray.length; i < len; i++){
      	tempStringArray[i] = (char) (tempStringArray[i] ^ (i % 5 == 0 ? 104 : i % 5 == 1 ? 14 : i % 5 == 2 ? 98 : i % 5 == 3 ? 45 : 39));
      }
      tmpStrings[1] = new String(tempStringArray).intern();
      
      tempStringArray = "".toCharArray();
      for (int i = 0, len = tempStringArray.length; i < len; i++){
      	tempStringArray[i] = (char) (tempStringArray[i] ^ (i % 5 == 0 ? 104 : i % 5 == 1 ? 14 : i % 5 == 2 ? 98 : i % 5 == 3 ? 45 : 39));
      }
      tmpStrings[2] = new String(tempStringArray).intern();
      
      strings = tmpStrings;
   }

   /**
    * Delegates painting and opacity to the wrapped header border and reserves right-hand space for
    * the icons. Being a UIResource, it can be replaced by a look-and-feel update just as a default
    * border can.
    */
   protected class SortHeaderBorder implements Border, UIResource {
      protected Border wrapped;
      /**
       * Computed lazily and reused until setMode changes the mode.
       */
      protected Insets cachedInsets;
      protected int mode;

      public SortHeaderBorder(Border border) {
         this.wrapped = border;
      }

      public int getMode() {
         return this.mode;
      }

      public void setMode(int mode) {
         if(this.mode != mode) {
            this.mode = mode;
            this.cachedInsets = null;
         }

      }

      /**
       * Example: wrapped insets with left 1 and right 1, two visible actions and ascending mode
       * with a 12-pixel arrow give left max(1,2) = 2 and right 2 + 2*12 + 12 = 38.
       */
      public Insets getBorderInsets(Component c) {
         if(this.cachedInsets == null) {
            // The clone keeps these additions off the Insets object returned by the wrapped
            // border.
            this.cachedInsets = (Insets)this.wrapped.getBorderInsets(c).clone();
            this.cachedInsets.left = Math.max(this.cachedInsets.left, 2);
            this.cachedInsets.right = Math.max(this.cachedInsets.right, 2);
            this.cachedInsets.right += SortHeaderRenderer.this.countVisibleActions() * ICON_SIZE;
            switch(this.mode) {
            default:
               break;
            case JGrid.ASCENDING:
               this.cachedInsets.right = this.cachedInsets.right + SortHeaderRenderer.this.ascIcon.getIconWidth();
               if(alternateMode) {
                  this.cachedInsets.right += SortHeaderRenderer.this.descIcon.getIconWidth();
               }
               break;
            case JGrid.DESCENDING:
               this.cachedInsets.right = this.cachedInsets.right + SortHeaderRenderer.this.descIcon.getIconWidth();
            }
         }

         return this.cachedInsets;
      }

      public boolean isBorderOpaque() {
         return this.wrapped.isBorderOpaque();
      }

      /**
       * Icons start at the inner edge of the right inset and are centred vertically; for example,
       * with h 20, bY is y + (20 - 12) / 2 = y + 4.
       */
      public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
         boolean alternate = alternateMode;
         this.wrapped.paintBorder(c, g, x, y, w, h);
         Icon ic = null;
         switch(this.mode) {
         case JGrid.ASCENDING:
            ic = SortHeaderRenderer.this.ascIcon;
            break;
         case JGrid.DESCENDING:
            ic = SortHeaderRenderer.this.descIcon;
            break;
         default:
            break;
         }

         int vCount = SortHeaderRenderer.this.countVisibleActions();
         Insets ins = this.getBorderInsets(c);
         int bX = x + w - ins.right;
         int bY = y + (h - ICON_SIZE) / 2;
         // Built from c.getLocation() rather than the x and y arguments, so the strip is in the
         // coordinate space of c's parent. Its width covers only the visible actions and excludes
         // the arrow.
         SortHeaderRenderer.this.bounds.setRect(c.getLocation().x + w - ins.right, c.getLocation().y + (h - ICON_SIZE) / 2, vCount * ICON_SIZE, ICON_SIZE);

         // Visible actions are drawn left to right, each advancing bX by 12, and the arrow is
         // drawn at the position reached after them.
         for(int i = 0; i < SortHeaderRenderer.this.actions.size(); ++i) {
            BasicAction ac = (BasicAction)SortHeaderRenderer.this.actions.get(i);
            if(ac.isVisible()) {
               ac.getIcon().paintIcon(c, g, bX, bY);
               bX += ICON_SIZE;
            }

            if(alternate) {
               break;
            }
         }

         if(ic != null) {
            ic.paintIcon(c, g, bX, bY);
         }

      }
   }

   /**
    * A 12-by-12 icon that draws a 10-by-5 triangle, pointing up when ascending and down otherwise,
    * inset by 1 horizontally and 3 vertically.
    */
   protected static class SortArrowIcon implements Icon {
      /**
       * Coordinates are relative to the translated origin: the up arrow's apex is at (5,0) over a
       * base from (0,5) to (10,5).
       */
      protected Polygon upArrow = new Polygon(new int[]{5, 10, 0}, new int[]{0, 5, 5}, 3);
      protected Polygon downArrow = new Polygon(new int[]{0, 10, 5}, new int[]{0, 0, 5}, 3);
      protected boolean ascending;
      private static final String colorKey;

      static {
         String tmpStrings[] = new String[1];
         char[] tempStringArray = "".toCharArray();
         for (int i = 0, len = tempStringArray.length; i < len; i++){
         	tempStringArray[i] = (char) (tempStringArray[i] ^ (i % 5 == 0 ? 47 : i % 5 == 1 ? 85 : i % 5 == 2 ? 121 : i % 5 == 3 ? 52 : 89));
         }
         tmpStrings[0] = new String(tempStringArray).intern();
         
         colorKey = tmpStrings[0];
      }

      public SortArrowIcon(boolean ascending) {
         this.ascending = ascending;
      }

      public int getIconHeight() {
         return ICON_SIZE;
      }

      public int getIconWidth() {
         return ICON_SIZE;
      }

      public void paintIcon(Component c, Graphics g, int x, int y) {
         boolean alternate = alternateMode;
         Graphics2D gg = (Graphics2D)g;
         // The previous hints are saved and restored at the end, so the antialiasing set here does
         // not carry over to later painting on the same Graphics.
         Object oldRendering = gg.getRenderingHint(RenderingHints.KEY_RENDERING);
         Object oldAntialiasing = gg.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
         gg.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
         gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         // Lets the polygons be defined at the origin; the translate is undone after drawing
         // because the Graphics is shared with the rest of the header paint.
         g.translate(x + 1, y + 3);
         // If the UIManager has a colour for colorKey, the outline uses it and the fill uses a
         // darker shade; otherwise the outline is dark gray and the fill gray.
         Color tmpColor = UIManager.getColor(colorKey);
         g.setColor(tmpColor != null?tmpColor:Color.DARK_GRAY);
         g.drawPolygon(this.ascending?this.upArrow:this.downArrow);
         g.setColor(tmpColor != null?tmpColor.darker():Color.GRAY);
         g.fillPolygon(this.ascending?this.upArrow:this.downArrow);
         g.translate(-x - 1, -y - 3);
         gg.setRenderingHint(RenderingHints.KEY_RENDERING, oldRendering);
         gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
         if(alternate) {
            BasicAction.toggled = !BasicAction.toggled;
         }

      }
   }
}
