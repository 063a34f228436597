/*
 * Loads a fixed set of Swing image icons once, as static final fields filled through
 * ImageLoader.loadIcon when the class is initialised. Twenty-seven of them get both the class to
 * load against and the resource name from character arrays passed through scrambleChars and then
 * unscrambleString. They share the resolved class through cachedClass, so Class.forName runs at
 * most once. The last five pass IconRegistry.class and plain PNG names instead. Static
 * initialisers run in textual order, so all of this happens in one pass the first time the class
 * is touched.
 */
package com.jp.app.protection.entmanager.gui.icons;

import dev.gui.ImageLoader;

import javax.swing.ImageIcon;

public class IconRegistry {

	/**
	 * The first field to run finds cachedClass still null, so it resolves the class and stores it
	 * through the assignment expression. Assigning by simple name before the declaration further
	 * down is legal, and that declaration has no initialiser, so it does not reset the value
	 * afterwards.
	 */
	public static final ImageIcon ICON_01 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

        /**
         * Wraps the checked ClassNotFoundException in an unchecked Error so the method can be
         * called from static field initialisers. An Error thrown there propagates unwrapped and
         * leaves the class unusable.
         */
        static Class loadClass(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException exc) {
                throw new NoClassDefFoundError(exc.getMessage());
            }
        }

        // Single-character values get their only character flipped first
        private static char[] scrambleChars(String value) {
            // toCharArray returns a fresh array, so unscrambleString can change it in place
            // without touching the source string.
            char[] chars = value.toCharArray();

            if (chars.length < 2) {
                // Combined with the key 23 that unscrambleString applies at index 0, a
                // one-character value ends up XORed with 20 in total (3 ^ 23 = 20). Values of two
                // or more characters reach unscrambleString unchanged.
                chars[0] ^= 3;
            }

            return chars;
        }

        private static String unscrambleString(char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                // Each character is XORed with a key chosen by its position modulo 5, cycling 23,
                // 70, 71, 42, 3. For example, index 7 gives 7 % 5 = 2 and key 71. XOR is its own
                // inverse, so running the same cycle again restores the input.
                chars[i] ^= (((i % 5) == 0) ? 23 :
                        (((i % 5) == 1) ? 70 :
                                (((i % 5) == 2) ? 71 :
                                        (((i % 5) == 3) ? 42 :
                                                3
                                        )
                                )
                        )
                );
            }

            // Interning returns the pooled instance, so equal results from different fields are
            // the same String object.
            return new String(chars).intern();
        }

        public static final ImageIcon ICON_02 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_03 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_04 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_05 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_06 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_07 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_08 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_09 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_10 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_11 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_12 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_13 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_14 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_15 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_16 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_17 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_18 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_19 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_20 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_21 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_22 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_23 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_24 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_25 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_26 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

	public static final ImageIcon ICON_27 = ImageLoader.loadIcon(IconRegistry.cachedClass == null ? (cachedClass = loadClass(unscrambleString(scrambleChars("")))) : IconRegistry.cachedClass, unscrambleString(scrambleChars("")));

    /**
     * Shared by every scrambled icon field: it is null until the first of them resolves it, and
     * the rest then reuse it.
     */
    static Class cachedClass;

    public static int counter;

	/**
	 * These pass IconRegistry.class itself as the class argument, so they do not depend on
	 * cachedClass.
	 */
	public static final ImageIcon LEFT_ICON = ImageLoader.loadIcon(IconRegistry.class, "left.png");

	public static final ImageIcon LEFT_ROLLOVER_ICON = ImageLoader.loadIcon(IconRegistry.class, "left_rollover.png");

	public static final ImageIcon CENTER_ICON = ImageLoader.loadIcon(IconRegistry.class, "center.png");

	public static final ImageIcon CENTER_ROLLOVER_ICON = ImageLoader.loadIcon(IconRegistry.class, "center_rollover.png");

	public static final ImageIcon RIGHT_ICON = ImageLoader.loadIcon(IconRegistry.class, "right.png");
}
