// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): the action kinds.
package io.adaptivecards.objectmodel;

public enum ActionType {
    ShowCard, Submit, OpenUrl, ToggleVisibility, Custom, UnknownAction
}
