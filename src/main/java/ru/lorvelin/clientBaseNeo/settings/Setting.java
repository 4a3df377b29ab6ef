/*
 * Abstract settings row item: it supplies its display text from resources, shows itself in an
 * activity, and holds an optional callback that run() invokes. FragmentSettings sets that callback
 * to refresh its list.
 */
package ru.lorvelin.clientBaseNeo.settings;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;

public abstract class Setting implements PreferenceProvider {

    /**
     * Null until setRun is called; run() does nothing while it is null.
     */
    private Runnable run;         // Дополнительные действия при клике на поле

    /**
     * Текст поля.
     */
    public abstract String text(Resources res);

    /**
     * Отображение елемента при нажатии.
     *
     * @param activity активность, в которой отображается настройка.
     */
    public abstract void show(FragmentActivity activity);

    /**
     * Запуск дополнительных действий после нажатия на поле.
     */
    public void run() {
        if (run != null) {
            run.run();
        }
    }

    /**
     * Установка дополнительных действий после нажатия на поле.
     *
     * @param run Дополнительные действия при нажатии на поле.
     */
    public void setRun(Runnable run) {
        this.run = run;
    }

}
