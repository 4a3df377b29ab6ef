/*
 * Reads the "profiles" table split by the archival flag, or finds one profile by name. Archival
 * filtering runs in SQL, while the name search loads every row and compares names in Java.
 */
package ru.lorvelin.clientBaseNeo.db;

import java.util.List;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderProfiles;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class RepositoryProfiles extends Repository<Profile> {

    public RepositoryProfiles(Tracker tracker) {
        super("profiles", new DbCursorReaderProfiles(), tracker);
    }

    /**
     * Список профилей из таблицы profiles, у которых поле archival соответствует переданному:
     * SELECT * FROM profiles
     * WHERE archival = ?
     *
     * @param archival значение поля archival (0 — не архивные, 1 — архивные)
     * @return список профилей (возможно пустой список)
     */
    private List<Profile> getListProfilesByArchival(int archival) {
        String query = "SELECT * FROM " + getNameTable()
                + " WHERE archival = ?";

        // The int flag is bound as text, so 0 becomes "0". Only the two public wrappers call this,
        // passing 0 or 1.
        String[] param = new String[]{ String.valueOf(archival) };

        return getListModels(query, param);
    }

    /**
     * Список активных профилей (archival = 0) из таблицы profiles:
     * SELECT * FROM profiles
     * WHERE archival = 0
     *
     * @return список активных профилей (возможно пустой список)
     */
    public List<Profile> getListActiveProfiles() {
        return getListProfilesByArchival(0);
    }

    /**
     * Список архивированных профилей (archival = 1) из таблицы profiles:
     * SELECT * FROM profiles
     * WHERE archival = 1
     *
     * @return список архивированных профилей (возможно пустой список)
     */
    public List<Profile> getListArchivalProfiles() {
        return getListProfilesByArchival(1);
    }

    /**
     * Возвращает первый найденный профиль по имени с помощью getAllModels()
     * @param name имя искомого профиля
     * @return профиль или null, если не найден
     */
    public Profile getProfileByName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }

        // Only the argument is trimmed, so a stored name with extra spaces does not match. The
        // match ignores case, and the first hit in getAllModels order wins. That query has no
        // ORDER BY, so with duplicate names the result depends on database order.
        name = name.trim();
        for (Profile profile : getAllModels()) {
            if (profile.getName() != null && profile.getName().equalsIgnoreCase(name)) {
                return profile;
            }
        }

        return null;
    }
}
