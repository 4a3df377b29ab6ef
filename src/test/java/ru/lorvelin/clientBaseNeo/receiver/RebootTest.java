/*
 * Checks that the receiver re-arms the session-reminder, payment-confirmation and backup alarms,
 * both on BOOT_COMPLETED and when the stored data changes. The setup builds a session and its
 * 60-minute service without storing them; the profile's reminder is set to 2 hours. Each test
 * stores the session and service when it wants alarms computed. The expected triggers are the
 * reminder at start − 2 h and the payment confirmation at the session's end, start + 1 h.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.LinkedHashSet;
import java.util.List;

import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class RebootTest extends SystemEventsTestBase {

    /** A session two days ahead at 10:00 for an hour, reminded two hours before. */
    private final LocalDateTime start = LocalDate.now().plusDays(2).atTime(10, 0);
    /**
     * Stored by each test and deleted again by the data-change test.
     */
    private Session session;
    private Service service;

    @Before
    public void prepareASession() {
        Profile profile = profile("Массаж");
        Client client = new Client();
        client.setSurname("Петрова");
        store(profile, client);
        // 2 puts the reminder two hours before the start: 10:00 becomes 08:00.
        profile.setSelectedTimeSessionReminderNotification(2);
        session = new Session();
        session.setIdProfile(profile.getId());
        session.setIdClient(client.getId());
        session.setDateTime(start);
        service = new Service();
        service.setName("Массаж спины");
        // The 60-minute duration sets the end of the session and so the payment alarm: 10:00
        // becomes 11:00.
        service.setDuration(60);
        // The service points at the session by id; neither is stored yet.
        service.setIdSession(session.getId());
    }

    /** BOOT_COMPLETED re-arms the session reminder, the payment confirmation and the nightly backup. */
    @Test
    public void bootCompletedReArmsTheAlarms() {
        store(session, service);
        // Called after the store, so the alarms checked below must come from the boot broadcast.
        cancelAlarms();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertArmed(start.minusHours(2), start.plusHours(1));
        // The backup alarm is set for 01:00 tomorrow.
        assertEquals(CalendarCB.localDateTimeToMillis(LocalDate.now().plusDays(1).atTime(LocalTime.of(1, 0))), alarm(BACKUP).getTriggerAtMs());
    }

    /** A data change re-arms: storing a session arms its reminder and payment confirmation, deleting it cancels both. */
    @Test
    public void dataChangeReArmsTheAlarms() {
        // No session is stored yet, so neither alarm exists.
        assertNull(alarm(REMINDER));
        assertNull(alarm(PAYMENT));
        store(session, service);
        // Idling lets the data change reach the receiver before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArmed(start.minusHours(2), start.plusHours(1));

        // The first list is empty and the set holds the service and then the session to remove;
        // LinkedHashSet keeps that order.
        assertTrue(DbManager.getInstance().getDb().save(List.of(), new LinkedHashSet<>(List.of(service, session))));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarm(REMINDER));
        assertNull(alarm(PAYMENT));
    }

    /**
     * Both expected times go through the same millisecond conversion the alarms are compared in.
     */
    private static void assertArmed(LocalDateTime reminder, LocalDateTime paymentConfirmation) {
        assertEquals(CalendarCB.localDateTimeToMillis(reminder), alarm(REMINDER).getTriggerAtMs());
        assertEquals(CalendarCB.localDateTimeToMillis(paymentConfirmation), alarm(PAYMENT).getTriggerAtMs());
    }
}
