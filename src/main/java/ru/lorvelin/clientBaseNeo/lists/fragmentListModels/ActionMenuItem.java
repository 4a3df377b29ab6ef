/*
 * Lets a menu action declare its own item id and run itself only when a clicked item carries that
 * id, so a caller can offer one click to many actions until one accepts it.
 */
package ru.lorvelin.clientBaseNeo.lists.fragmentListModels;

import android.view.MenuItem;

/**
 * Реализация получения конкретного действия для елемента меню
 */
public interface ActionMenuItem {

    /**
     * метод задающий действие
     */
    void action();

    /**
     * получение идентификатора для пункта меню
     */
    int getMenuItemId();

    /**
     * Выполнение действия для пункта меню
     *
     * @param menuItem пункт меню
     * @return true если действие выполнено, false если нет действия для опции
     */
    default boolean setItemMenu(MenuItem menuItem) {
        if (menuItem == null) {
            return false;
        }

        if (menuItem.getItemId() == this.getMenuItemId()) {
            action();
            return true;
        }
        return false;
    }
}
