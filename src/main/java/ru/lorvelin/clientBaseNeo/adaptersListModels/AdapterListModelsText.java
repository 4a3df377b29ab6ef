/*
 * Plain-text version of the model list adapter: each row is a TextView from item_text_view showing
 * the model's list display text.
 */
package ru.lorvelin.clientBaseNeo.adaptersListModels;

import android.widget.TextView;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Model;

public class AdapterListModelsText<M extends Model> extends AdapterListModels<M, TextView> {

    public AdapterListModelsText(ListenListModels<TextView, M> listenListModels) {
        super(listenListModels);
    }

    @Override
    public int getResource() {
        return R.layout.item_text_view;
    }

    @Override
    public void listenHolder(TextView view, M model) {
        // A null model leaves a recycled row's previous text in place.
        if (model != null) view.setText(model.getDisplay().listModels());
    }
}
