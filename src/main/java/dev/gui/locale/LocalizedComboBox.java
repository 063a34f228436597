package dev.gui.locale;

import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Combo box that shows its items in the language of its locale: locales by their display
 * names, text keys through the localized UI defaults. Without a model it offers the
 * available locales.
 */
public class LocalizedComboBox extends JComboBox {

    /**
     * Renders the localized text of the items of a combo box.
     */
    public static class ItemRenderer extends DefaultListCellRenderer {
        protected final JComboBox comboBox;

        public ItemRenderer(JComboBox comboBox) {
            this.comboBox = comboBox;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // Only the shown text is localized. The item stays the Locale or key, so
            // getSelectedItem returns it unchanged.
            return super.getListCellRendererComponent(list, localize(value, comboBox.getLocale()), index,
                    isSelected, cellHasFocus);
        }
    }

    public LocalizedComboBox() {
        super();
    }

    public LocalizedComboBox(ComboBoxModel model) {
        super(model);
    }

    /** Fills an empty combo box with the available locales and selects the default one. */
    public void initialize() {
        // A box that already has items, such as one built with a model, is left as it is.
        if (getItemCount() > 0)
            return;
        final Locale locale = getLocale();
        Locale[] locales = Locale.getAvailableLocales();
        // Sorted by display name in the box's own locale, so the order follows that language.
        Arrays.sort(locales, new Comparator() {
            public int compare(Object a, Object b) {
                return ((Locale) a).getDisplayName(locale).compareTo(((Locale) b).getDisplayName(locale));
            }
        });
        for (int i = 0; i < locales.length; i++)
            if (locales[i].getLanguage().length() > 0)
                addItem(locales[i]);
        setSelectedItem(Locale.getDefault());
    }

    @Override
    public void setLocale(Locale locale) {
        super.setLocale(locale);
        // Repaints so the renderer shows the items in the new language.
        repaint();
    }

    /** The text of an item in the given locale. */
    public static String localize(Object item, Locale locale) {
        if (item instanceof Locale)
            return ((Locale) item).getDisplayName(locale);
        if (item instanceof String) {
            String text = UIManager.getString(item, locale);
            // A key with no UI default is shown as the key itself.
            return text != null ? text : (String) item;
        }
        // A null item gives null text.
        return item != null ? item.toString() : null;
    }
}
