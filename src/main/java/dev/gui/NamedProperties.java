package dev.gui;

import java.util.Properties;

/**
 * Property values keyed by bean property name, applied to a dialog by
 * {@link JCDialog#applyProperties(NamedProperties)}.
 */
public class NamedProperties extends Properties {
}
