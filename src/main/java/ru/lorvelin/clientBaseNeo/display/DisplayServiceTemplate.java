/*
 * Renders a service template as name, price and duration in minutes, and the same text serves both
 * list rows and the delete dialog.
 */
package ru.lorvelin.clientBaseNeo.display;

import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class DisplayServiceTemplate extends Display<ServiceTemplate> {

    /**
     * @param model service template
     */
    public DisplayServiceTemplate(ServiceTemplate model) {
        super(model);
    }

    /**
     * Textual representation of the pattern: name, cost, and duration.
     * Convenient to use in lists for pattern selection.
     * @return text, comma separated
     */
    @Override
    public String listModels() {
        return new StringJoiner(", ")
                .add(name())
                .add(textPrice())
                .add(tetxDuration())
                .toString();
    }
    /**
     * Textual representation of the pattern: name, cost, and duration
     * @return text, comma separated
     */
    @Override
    public String dialogDelete() {
        return listModels();
    }

    /**
     * Template name
     */
    public String name(){
        ServiceTemplate service = getModel();
        // A null name becomes empty text, so the joined line then begins with ", ".
        return service.getName() == null ? "" : service.getName();
    }

    /**
     * Template price
     */
    private String textPrice(){
        // The price is formatted by Statistics.priceToString, as in the other displays.
        return Statistics.priceToString(getModel().getPrice());
    }

    /**
     * Template duration as text
     * @return duration followed by the minutes label
     */
    private String tetxDuration(){
        // The duration number is followed by a space and the minutes label, e.g. 45 gives "45 "
        // plus that label.
        return getModel().getDuration() +" "+getContext().getString(AppResources.string.minutes);
    }

}
