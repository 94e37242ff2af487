// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): a card's or container's list of elements.
package io.adaptivecards.objectmodel;

public class BaseCardElementVector extends java.util.ArrayList<BaseCardElement> {
}
