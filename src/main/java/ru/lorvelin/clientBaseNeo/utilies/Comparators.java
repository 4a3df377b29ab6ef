/*
 * Orders clients by surname, name and middle name joined into one string, and puts clients without
 * a surname after those that have one.
 */
package ru.lorvelin.clientBaseNeo.utilies;

import android.text.TextUtils;

import ru.lorvelin.clientBaseNeo.models.Client;

public class Comparators {

    public static int sortListClientsSurname(Client client1, Client client2) {
        String fioClient1 = client1.getSurname().trim() + client1.getName().trim() + client1.getMiddleName();
        String fioClient2 = client2.getSurname().trim() + client2.getName().trim() + client2.getMiddleName().trim();
        // When both clients have a surname, or both lack one, the joined strings are compared
        // directly.
        if (TextUtils.isEmpty(client1.getSurname()) && !TextUtils.isEmpty(client2.getSurname()))
            return 1;
        if (TextUtils.isEmpty(client2.getSurname()) && !TextUtils.isEmpty(client1.getSurname()))
            return -1;
        return fioClient1.compareTo(fioClient2);
    }
}
