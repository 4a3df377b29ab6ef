/*
 * Maps a Service to its duration so durations can be summed through mapToInt; a non-Service
 * argument fails the cast.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import java.util.function.ToIntFunction;

import ru.lorvelin.clientBaseNeo.models.Service;

public final class ServiceDurationFunction implements ToIntFunction {
    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object service) {
        return ((Service) service).getDuration();
    }
}
