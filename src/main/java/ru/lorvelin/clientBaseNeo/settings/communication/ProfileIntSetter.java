/*
 * Turns an int position into a call to one of five Profile setters, chosen by the id fixed at
 * construction, so one Consumer class can serve several selection callbacks. Ids 0 to 3 go to the
 * course-start, record, reschedule and delete-session setters, and any other id goes to the
 * reminder-time setter.
 */
package ru.lorvelin.clientBaseNeo.settings.communication;

import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.models.profile.Profile;

// Passes the selected position to the Profile setter chosen by id.
public final class ProfileIntSetter implements Consumer {
    public final Profile profile;

    public final int id;

    public ProfileIntSetter(final Profile profile, final int id) {
        this.id = id;
        this.profile = profile;
    }

    @Override
    public final void accept(final Object position) {
        // The argument is cast to int, so it must be an Integer; null or any other type throws at
        // the cast.
        switch (this.id) {
            default: {
                this.profile.setSelectedTimeSessionReminderNotification((int)position);
                return;
            }
            case 3: {
                this.profile.setSelectPositionNotificationDeleteSession((int)position);
                return;
            }
            case 2: {
                this.profile.setSelectPositionRescheduleSession((int)position);
                return;
            }
            case 1: {
                this.profile.setPositionRecordSession((int)position);
                return;
            }
            case 0: {
                this.profile.setSelectedNotificationStartCourse((int)position);
            }
        }
    }
}
