package dev.gui.wizard.field;

import dev.gui.wizard.field.model.CheckBoxSpec;
import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.model.FieldSpec;
import dev.gui.wizard.field.model.SimpleFieldDefinition;
import dev.gui.wizard.field.model.TextAreaFieldDefinition;
import dev.gui.wizard.field.model.TextFieldDefinition;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class FieldRegistry
{
    // ***************************************************************************************************************
    //                                                CLASS VARIABLES
    // ***************************************************************************************************************

    // registered factories, keyed by definition class
    // this map is updated through the <code>register(Class, FieldFactory)</code> method
    protected final static Map providers;

    // ***************************************************************************************************************
    //                                             STATIC INITIALIZATION
    // ***************************************************************************************************************

    static {
        providers = new HashMap();
        FieldRegistry.register(CheckBoxSpec.class, new CheckBoxFieldFactory());
        FieldRegistry.register(FieldSpec.class, new TypedFieldFactory());
        FieldRegistry.register(SimpleFieldDefinition.class, new SimpleProvider());
        FieldRegistry.register(TextAreaFieldDefinition.class, new TextAreaProvider());
        FieldRegistry.register(TextFieldDefinition.class, new TextFieldProvider());
    }

    private static final String providerErrorPrefix = "";

    // ***************************************************************************************************************
    //                                                   METHODS
    // ***************************************************************************************************************

    /**
     * @returns a new field control for the specified definition.
     */
    public static FieldControl createControl(FieldDefinition model) {
        return findProvider(model.getClass()).createControl(model);
    }

    public static String getLabel(FieldDefinition data) {
        return findProvider(data.getClass()).getLabel(data);
    }

    public static Icon getIcon(FieldDefinition data) {
        return findProvider(data.getClass()).getIcon(data);
    }

    /**
     * Returns the field factory registered for the specified data class.
     *
     * @throws IllegalArgumentException
     *             if no (registered) provider exists for the specified data class.
     */
    public static FieldControl.FieldFactory findProvider(Class clazz) {
        FieldControl.FieldFactory provider = (FieldControl.FieldFactory)FieldRegistry.providers.get(clazz);
        if (provider == null) throw new IllegalArgumentException(FieldRegistry.providerErrorPrefix + clazz);
        return provider;
    }

    /**
     * Registers the factory to use for the specified definition class.
     */
    public synchronized static void register(Class model, FieldControl.FieldFactory provider) {
        FieldRegistry.providers.put(model, provider);
    }
}
