/*
 * Carries data between screens in one Bundle: a model (as JSON, with its id), a model id, a
 * fragment code for ListModelActivity, a date, a database file, a list of models and an array of
 * ids. The same extras travel as fragment arguments (getBundle/setBundle) or as intent extras
 * (getIntent/setIntent). Every setter returns this, so calls chain.
 */
package ru.lorvelin.clientBaseNeo.delivery;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Model;

public class Deliverer {
    private static final String KEY_MODEL = "deliverer model";
    private static final String KEY_ID_MODEL = "deliverer id model";
    private static final String KEY_FRAGMENT_CODE = "deliverer fragment code";
    private static final String KEY_DATE = "deliverer date";
    private static final String KEY_FILE_DB = "deliverer file db";
    private static final String KEY_LIST_MODELS = "deliverer list models";
    private static final String KEY_ARRAY_IDS = "deliverer array ids";

    /**
     * Never null, because setBundle replaces null with an empty bundle, so every getter can read
     * without a check.
     */
    private Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }

    public Deliverer setBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
        return this;
    }

    public Intent getIntent() {
        // Copies the extras into a fresh intent that has no component; the caller sets the target.
        return new Intent().putExtras(bundle);
    }

    public Deliverer setIntent(Intent intent) {
        // A null intent, or one without extras, leaves an empty bundle through setBundle.
        return setBundle(intent == null ? null : intent.getExtras());
    }

    public <M extends Model> M getModel(Class<M> clazz) {
        // Reads the JSON that setModel wrote and rebuilds it as the given class.
        return Model.getStringToModel(bundle.getString(KEY_MODEL), clazz);
    }

    public Deliverer setModel(Model model) {
        // Null removes only the JSON; an id set earlier stays in the bundle.
        if (model == null) {
            bundle.remove(KEY_MODEL);
            return this;
        }
        bundle.putString(KEY_MODEL, model.toString());
        // The model's id is stored alongside the JSON, so receivers can read it through getIdModel
        // without parsing.
        return setIdModel(model.getId());
    }

    public String getIdModel() {
        return bundle.getString(KEY_ID_MODEL);
    }

    public Deliverer setIdModel(String id) {
        bundle.putString(KEY_ID_MODEL, id);
        return this;
    }

    public int getFragmentCode() {
        // Bundle.getInt gives 0 when no code was set.
        return bundle.getInt(KEY_FRAGMENT_CODE);
    }

    public Deliverer setFragmentCode(int code) {
        bundle.putInt(KEY_FRAGMENT_CODE, code);
        return this;
    }

    public LocalDate getDate() {
        String date = bundle.getString(KEY_DATE);
        // The date travels as ISO text from LocalDate.toString; a null date is stored as null and
        // reads back as null.
        return date == null ? null : LocalDate.parse(date);
    }

    public Deliverer setDate(LocalDate date) {
        bundle.putString(KEY_DATE, date == null ? null : date.toString());
        return this;
    }

    public File getFileDb() {
        String path = bundle.getString(KEY_FILE_DB);
        return path == null ? null : new File(path);
    }

    public Deliverer setFileDb(File file) {
        bundle.putString(KEY_FILE_DB, file == null ? null : file.getPath());
        return this;
    }

    public <M extends Model> List<M> getListModels(Class<M> clazz) {
        List<M> models = new ArrayList<>();
        ArrayList<String> list = bundle.getStringArrayList(KEY_LIST_MODELS);
        // A missing list gives an empty list, never null, unlike getArrayIds, which returns null
        // when no array was set.
        if (list != null)
            for (String json : list) models.add(Model.getStringToModel(json, clazz));
        return models;
    }

    public Deliverer setListModels(List<? extends Model> models) {
        ArrayList<String> list = new ArrayList<>();
        for (Model model : models) list.add(model.toString());
        bundle.putStringArrayList(KEY_LIST_MODELS, list);
        return this;
    }

    public String[] getArrayIds() {
        return bundle.getStringArray(KEY_ARRAY_IDS);
    }

    public Deliverer setArrayIds(String[] ids) {
        bundle.putStringArray(KEY_ARRAY_IDS, ids);
        return this;
    }
}
