// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): an element of a card.
package io.adaptivecards.objectmodel;

public class BaseCardElement {
}
