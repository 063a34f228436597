package dev.gui.insight;

/**
 * A container whose text components get word completion from a delegate.
 */
public interface TextInsightSupport {

    /**
     * The delegate that gives word completion to this container's text components.
     */
    TextInsightDelegate getInsightDelegate();
}
