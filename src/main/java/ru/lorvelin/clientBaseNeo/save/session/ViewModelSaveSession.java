/*
 * Validates session details from a Bundle and copies them onto the session held in the live data,
 * refusing when a required id is missing or the session would overlap another one. Every refusal
 * is an IllegalArgumentException whose text comes from the Context's localized strings, so callers
 * can show the message as it is.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import android.content.Context;
import android.os.Bundle;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class ViewModelSaveSession extends ViewModelSaveModels<Session> {

    public final static String KEY_COMMENT="key_comment";
    public static final String KEY_START_COURSE = "key_start_course";
    /**
     * These keys are package-private, so only classes in this package can use them to fill the
     * bundle read below.
     */
    final static String KEY_PROFILE_ID = "key_id_profile";
    final static String KEY_CLIENT_ID = "key_id_client";
    final static String KEY_DURATION = "key_duration";


    public ViewModelSaveSession() {
        super(Session.class);
    }

    @Override
    public void setBundleToModel(Context context, Bundle bundle) {
        Session session = getModelMutableLiveData().getValue();

        String idProfile = bundle.getString(KEY_PROFILE_ID);
        if (idProfile == null || idProfile.trim().isEmpty()) {
            throw new IllegalArgumentException(context.getString(AppResources.string.exception_id_profile_empty));
        } else {
            session.setIdProfile(idProfile);
        }

        String idClient = bundle.getString(KEY_CLIENT_ID);
        if (idClient == null || idClient.trim().isEmpty()) {
            throw new IllegalArgumentException(context.getString(AppResources.string.exception_id_client_empty));
        } else {
            session.setIdClient(idClient);
        }

        // A missing start-of-course flag counts as true, and a missing duration counts as 0.
        session.setStartOfCourse(bundle.getBoolean(KEY_START_COURSE, true));
        session.setComment(bundle.getString(KEY_COMMENT));
        int duration = bundle.getInt(KEY_DURATION,0);
        // The fields above are already written before this check, so a session that fails here
        // keeps its new profile, client, comment and start flag.
        Session intersectionSession = session.getIntersectionSession(duration);
        if (intersectionSession != null) {
            // The message ends with the clashing session's dialogDelete text so the user can see
            // which session is in the way.
            throw new IllegalArgumentException(context.getString(AppResources.string.intersection_save_session) +
                    intersectionSession.getDisplay().dialogDelete());
        }
    }

}
