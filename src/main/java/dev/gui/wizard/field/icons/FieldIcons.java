package dev.gui.wizard.field.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * <code>FieldIcons</code> holds the icons of the wizard field types. They are drawn, small pictures of the controls.
 **/
public class FieldIcons
{
    /**
     * Each constant picks a drawing by its kind number: 1 to 6 have their own cases, and every
     * other number, 7 included, draws the text area.
     */
    public static final Icon radioIcon = new FieldIcon(1);
    public static final Icon multiCheckIcon = new FieldIcon(2);
    public static final Icon listIcon = new FieldIcon(3);
    public static final Icon comboBoxIcon = new FieldIcon(4);
    public static final Icon checkBoxIcon = new FieldIcon(5);
    public static final Icon SIMPLE_FIELD = new FieldIcon(6);
    public static final Icon TEXT_AREA = new FieldIcon(7);

    /**
     * A 16x16 picture of one kind of field control.
     */
    static class FieldIcon implements Icon
    {
        final int kind;

        FieldIcon(int kind) {
            this.kind = kind;
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Drawing on a copy keeps the translation and colour changes away from the caller's
            // Graphics; the copy is disposed at the end.
            Graphics g2 = g.create();
            // From here on, every coordinate is relative to the icon's top-left corner within the
            // 16x16 square.
            g2.translate(x, y);
            switch (kind) {
            case 1: // radio button
                box(g2, 2, 2, 11, 11, true);
                g2.fillOval(5, 5, 6, 6);
                break;
            case 2: // check boxes
                box(g2, 1, 1, 6, 6, false);
                check(g2, 2, 3);
                box(g2, 1, 9, 6, 6, false);
                check(g2, 2, 11);
                g2.drawLine(10, 4, 14, 4);
                g2.drawLine(10, 12, 14, 12);
                break;
            case 3: // list
                box(g2, 1, 1, 14, 14, false);
                g2.setColor(new Color(0x33, 0x66, 0xCC));
                g2.fillRect(2, 3, 12, 3);
                // The fill above changed the colour that box left set, so dark gray is set again
                // for the lines.
                g2.setColor(Color.DARK_GRAY);
                g2.drawLine(3, 8, 12, 8);
                g2.drawLine(3, 11, 12, 11);
                break;
            case 4: // combo box
                // drawRect outlines w+1 by h+1 pixels, so a width of 15 from x 0 reaches column
                // 15, the icon's last.
                box(g2, 0, 4, 15, 8, false);
                g2.drawLine(10, 4, 10, 12);
                // A downward triangle from (11,7)-(15,7) to its tip at (13,10), right of the
                // divider at x 10.
                g2.fillPolygon(new int[] {11, 15, 13}, new int[] {7, 7, 10}, 3);
                break;
            case 5: // check box
                box(g2, 2, 2, 11, 11, false);
                // The mark spans x 4 to 10 and y 4 to 8, inside the box's interior, which is 3 to
                // 12.
                check(g2, 4, 6);
                break;
            case 6: // one-line text field
                box(g2, 0, 4, 15, 8, false);
                g2.drawLine(3, 6, 3, 10);
                break;
            default: // text area
                box(g2, 0, 0, 15, 15, false);
                g2.drawLine(3, 4, 12, 4);
                g2.drawLine(3, 7, 12, 7);
                g2.drawLine(3, 10, 8, 10);
                break;
            }
            g2.dispose();
        }

        // a white box (or circle) with a dark outline; leaves the dark colour set
        private static void box(Graphics g, int x, int y, int w, int h, boolean round) {
            g.setColor(Color.WHITE);
            // White fill first and outline after, so the outline stays on top.
            if (round) g.fillOval(x, y, w, h); else g.fillRect(x, y, w, h);
            g.setColor(Color.DARK_GRAY);
            if (round) g.drawOval(x, y, w, h); else g.drawRect(x, y, w, h);
        }

        // a small check mark with its left end at (x, y)
        private static void check(Graphics g, int x, int y) {
            // Example: check(g, 2, 3) draws (2,3)-(4,5) and then (4,5)-(8,1).
            g.drawLine(x, y, x + 2, y + 2);
            g.drawLine(x + 2, y + 2, x + 6, y - 2);
        }
    }
}
