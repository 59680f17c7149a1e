package com.dratanex.airoke.capture.milenium.markup;

/**
 * A markup piece that renders to a string; NewlineBlock and Paragraph implement it.
 */
public interface Block {
    String render();
}
