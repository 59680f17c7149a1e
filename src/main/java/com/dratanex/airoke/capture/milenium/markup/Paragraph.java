package com.dratanex.airoke.capture.milenium.markup;

import java.util.List;

/**
 * Paragraph block holding its Line list and its text.
 */
public class Paragraph implements Block {
    private final List<Line> bricks;
    private final String text;

    public Paragraph(List<Line> bricks, String text) {
        this.bricks = bricks;
        this.text = text;
    }

    public List<Line> getBricks() {
        return bricks;
    }

    @Override
    public String render() {
        // Output depends only on text; the Line list does not affect rendering.
        return text + "\n";
    }

    @Override
    public String toString() {
        // Delegates to render, so string output matches rendered markup.
        return render();
    }
}
