/*
 * Checks how field definitions become controls on a wizard page. The registry picks a control and
 * an icon for a definition. The control then lays its label and text field onto the page builder's
 * panel, with texts looked up by key in the builder's resource bundle. It reports its value and
 * validity and removes its components on dispose. Further tests cover reading typed text from a
 * hint field, picking a list control by spec type, and the exceptions for an unsupported type and
 * for a plain definition.
 */
package dev.gui.wizard.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ListResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import dev.gui.HintTextField;
import dev.gui.wizard.field.icons.FieldIcons;
import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.model.FieldSpec;
import dev.gui.wizard.field.model.SimpleFieldDefinition;

public class FieldRegistryTest {
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    /**
     * Holds the texts for the keys the simple definition names. The builder resolves them through
     * this bundle.
     */
    static class Texts extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[][] { { "name", "Name" }, { "name.tip", "Your full name" }, { "name.default", "Jo" } };
        }
    }

    @Test
    public void registryBuildsASimpleFieldOnThePage() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                SimpleFieldDefinition definition = new SimpleFieldDefinition();
                definition.setLabelKey("name");
                definition.setTooltipKey("name.tip");
                // The default value is also given as a key, so the control starts with "Jo", the
                // text stored under that key.
                definition.setDefaultValue("name.default");
                definition.setRequired(true);
                PageBuilder builder = new PageBuilder(new Texts());

                FieldControl control = FieldRegistry.createControl(definition);
                assertSame(FieldIcons.SIMPLE_FIELD, FieldRegistry.getIcon(definition));
                // Building at 0 returns 1 and adds two components, the label first and then the
                // text field.
                assertEquals(1, control.build(builder, 0));
                assertEquals(2, builder.getPanel().getComponentCount());
                // The label shows the bundle text for "name" with a colon appended.
                assertEquals("Name:", ((JLabel) builder.getPanel().getComponent(0)).getText());
                JTextField field = (JTextField) builder.getPanel().getComponent(1);
                assertEquals("Your full name", field.getToolTipText());

                assertEquals("Jo", control.getValue());
                // A required field holding "Jo" is valid, but two spaces count as empty and make
                // it invalid.
                assertTrue(control.isValid());
                control.setValue("  ");
                assertFalse(control.isValid());
                field.setText("Ann");
                // The value is read from the text field itself, so typing into the field changes
                // it without setValue.
                assertEquals("Ann", control.getValue());

                control.dispose(builder);
                // Dispose takes both components off the panel.
                assertEquals(0, builder.getPanel().getComponentCount());
            }
        });
    }

    @Test
    public void hintedFieldGivesTheTypedTextAsItsValue() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                HintTextField field = new HintTextField("e.g. Smith");
                // Typing "Smyth" and then inserting "i" at caret 2 gives "Sm" + "i" + "yth" =
                // "Smiyth". The hint text "e.g. Smith" is no part of the value.
                field.replaceSelection("Smyth");
                field.setCaretPosition(2);
                field.replaceSelection("i");
                assertEquals("Smiyth", TextField.getText(field)); // typed in insert mode
            }
        });
    }

    @Test
    public void optionFieldByTypeAndUnknownDefinitions() {
        FieldSpec spec = new FieldSpec();
        // Type 2 gives a ListField with the list icon, and type 5 is rejected with
        // UnsupportedOperationException. A bare FieldDefinition is rejected with
        // IllegalArgumentException.
        spec.setType(2);
        assertEquals(ListField.class, FieldRegistry.createControl(spec).getClass());
        assertSame(FieldIcons.listIcon, FieldRegistry.getIcon(spec));
        spec.setType(5);
        try {
            FieldRegistry.createControl(spec);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            FieldRegistry.createControl(new FieldDefinition());
            fail();
        } catch (IllegalArgumentException expected) {
        }

    }
}
