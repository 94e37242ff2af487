package cards;

import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;

import render.ActionContext;

/**
 * Receives what happens on an adaptive card that CardBuilder rendered: an action the member took,
 * and the start and stop of an element's media.
 */
public interface ActionListener {

    void onAction(BaseActionElement actionElement, ActionContext actionContext);

    void onCardElementStart(BaseCardElement baseCardElement, ActionContext actionContext);

    void onCardElementStop(BaseCardElement baseCardElement, ActionContext actionContext);
}
