// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): a card's list of actions.
package io.adaptivecards.objectmodel;

public class BaseActionElementVector extends java.util.ArrayList<BaseActionElement> {
}
