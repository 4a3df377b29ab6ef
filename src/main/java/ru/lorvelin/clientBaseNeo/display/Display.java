/*
 * Base for per-model text renderers: each wraps one model and a Context, and subclasses supply
 * list-row and delete-dialog text, with database and preference access coming through the
 * implemented provider interfaces.
 */
package ru.lorvelin.clientBaseNeo.display;

import android.content.Context;

import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;

/**
 * Classes for display models
 * @param <M> the type of parameter
 */
public abstract class Display<M extends Model>  implements DbProvider, PreferenceProvider {

    /**
     * display model
     */
    public abstract String listModels();
    public abstract String dialogDelete();

    private final M model;
    private final Context context;
    public Display(M model){
        this.model = model;
        // The Context is taken from the database provider once, at construction, and kept for all
        // later string lookups.
        this.context = getDb().getContext();
    }

    public Context getContext() {
        return context;
    }

    public M getModel() {
        return model;
    }
}
