/*
 * Deletes a fixed group of models after the user confirms. action shows a dialog listing each
 * model's delete text, and confirmation reaches confirmDelete through the static onDeleteClick. A
 * true result from save then plays the delete sound with a vibration. The models list is fixed at
 * construction, so an instance acts on the selection as it was when it was created.
 */
package ru.lorvelin.clientBaseNeo.lists.fragmentListModels;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.HashSet;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelDb;

/**
 * Реализация удаления моделей из БД
 */
public class DeletedModelsActionMenuItem
        extends ViewModelDb
        implements ActionMenuItem {

    /**
     * Активити согласно которому удаляется модель
     */
    private final Activity activity;
    /**
     * Модели для удаления
     */
    private final List<Model> models;

    /**
     * Конструктор
     *
     * @param activity активити согласно которому удаляются модели
     * @param models   модели для удаления
     */
    public DeletedModelsActionMenuItem(Activity activity, List<Model> models) {
        super();
        this.activity = activity;
        this.models = models;
    }

    /**
     * Static bridge into the private confirmation handler for listener objects.
     */
    public static void onDeleteClick(DeletedModelsActionMenuItem item, DialogInterface dialog, int which) {
        item.confirmDelete(dialog, which);
    }

    /**
     * Метод удаление списков моделей
     */
    private void deleteListModels() {
        // Copies the models into a HashSet, so entries that are equal by equals and hashCode are
        // passed once; the sound plays only when save returns true.
        if (this.save(activity, null, new HashSet<>(models))) {
            sound();
        }
    }

    /**
     * Метод обработки нажатия кнопки удаления из диалога
     *
     * @param dialog диалог
     * @param which  индекс кнопки диалога
     */
    private void confirmDelete(DialogInterface dialog, int which) {
        // Ignores which dialog and button fired; reaching here always attempts the deletion.
        deleteListModels();
    }

    /**
     * Метод вывода диалога удаления списков моделей
     */
    private void showDialogDelete() {

        // A null or empty list shows nothing, so nothing can be deleted from here.
        if (this.models != null && !models.isEmpty()) {

            String[] mess = this.models.stream().map(model -> model.getDisplay().dialogDelete()).toArray(String[]::new);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(AppResources.string.dialog_title_delete);
            builder.setItems(mess, null);
            builder.setNegativeButton(AppResources.string.now, null);
            builder.setPositiveButton(AppResources.string.yes, (d, w) -> DeletedModelsActionMenuItem.onDeleteClick(this, d, w));
            builder.show();
        }
    }

    @Override
    public void action() {
        showDialogDelete();
    }

    @Override
    public int getMenuItemId() {
        return AppResources.id.action_delete;
    }

    @Override
    public void refresh() {
    }

    /**
     * Вывод сигнала об удалении записи
     */
    public void sound() {
        Sound.vibrateDevice(activity.getApplicationContext());
        Sound.getInstance().deleted();
    }
}
