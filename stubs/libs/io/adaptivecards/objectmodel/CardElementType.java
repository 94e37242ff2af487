// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): the element kinds the stand-in parses.
package io.adaptivecards.objectmodel;

public enum CardElementType {
    TextBlock, TextInput, Container, Unknown
}
