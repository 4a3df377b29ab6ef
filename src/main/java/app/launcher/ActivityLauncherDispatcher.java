/*
 * Forwards each object passed to b to the consumer through one of two ActivityLauncherHelper
 * delivery methods, chosen by the kind fixed at construction.
 */
package app.launcher;

import b.a_2;
import b.b_2;

import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;

/**
 * <strong>ActivityLauncherDispatcher</strong> передаёт полученный результат в {@code Consumer},
 * используя методы
 * {@link ActivityLauncherHelper#deliverResultFromActivity(Consumer, a_2)} и
 * {@link ActivityLauncherHelper#deliverResultFromFragment(Consumer, a_2)}.
 */
public  final class ActivityLauncherDispatcher implements b_2 {
    /**
     * Only the value 0 selects the Activity path; every other value, including negatives, selects
     * the Fragment path.
     */
    public final int kind; // 0 = Activity, иначе Fragment
    public final Consumer consumer;

    /**
     * Создаёт диспетчер результата.
     *
     * @param consumer  обработчик результата
     * @param kind      Определяет формат доставки результата. 0 = Activity, иначе Fragment
     */
    public ActivityLauncherDispatcher(Consumer consumer, int kind) {
        this.kind=kind;
        this.consumer = consumer;
    }

    /**
     * Проксирует результат к соответствующему deliver-методу.
     */
    @Override
    public final void b(Object o) {
        switch (kind) {
            // The cast to a_2 is unchecked, so an object of another type throws ClassCastException
            // before any delivery, while null passes through.
            case 0 -> ActivityLauncherHelper.deliverResultFromActivity(consumer, (a_2) o);
            default -> ActivityLauncherHelper.deliverResultFromFragment(consumer, (a_2) o);
        }
    }
}
