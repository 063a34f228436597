package dev.gui.insight;

/**
 * Provides word completion in the text components of a {@link TextInsightSupport}.
 */
public interface TextInsightDelegate {
}
