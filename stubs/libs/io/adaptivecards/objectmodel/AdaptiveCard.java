// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): a card, as a ShowCard action holds it.
package io.adaptivecards.objectmodel;

public class AdaptiveCard {
}
