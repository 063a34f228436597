package dev.kit.appshell;

/**
 * A module that contributes to the menus of an {@link AppModule}.
 */
public interface MenuModule {
}
