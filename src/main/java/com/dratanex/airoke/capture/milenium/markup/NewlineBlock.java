package com.dratanex.airoke.capture.milenium.markup;

/**
 * Stateless block whose render always returns a single newline character.
 */
public class NewlineBlock implements Block {
    public NewlineBlock() {}

    @Override
    public String render() {
        return "\n";
    }
}
