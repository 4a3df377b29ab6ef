/*
 * Base activity that extends n and declares the DbProvider and PreferenceProvider interfaces,
 * adding no members.
 */
package ru.lorvelin.clientBaseNeo.activities;

import androidx.appcompat.app.AppCompatActivity;

import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;

public class AppActivity extends AppCompatActivity implements DbProvider, PreferenceProvider {

}
