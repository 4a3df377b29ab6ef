/*
 * Forwards each object passed to onActivityResult to the consumer through one of two
 * ActivityLauncherHelper delivery methods, chosen by the kind fixed at construction.
 */
package app.launcher;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;

/**
 * <strong>ActivityLauncherDispatcher</strong> передаёт полученный результат в {@code Consumer},
 * используя методы
 * {@link ActivityLauncherHelper#deliverActivityResult(Consumer, ActivityResult)} и
 * {@link ActivityLauncherHelper#deliverFragmentResult(Consumer, ActivityResult)}.
 */
public  final class ActivityLauncherDispatcher implements ActivityResultCallback {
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
    public final void onActivityResult(Object result) {
        switch (kind) {
            // The cast to ActivityResult is unchecked, so an object of another type throws ClassCastException
            // before any delivery, while null passes through.
            case 0 -> ActivityLauncherHelper.deliverActivityResult(consumer, (ActivityResult) result);
            default -> ActivityLauncherHelper.deliverFragmentResult(consumer, (ActivityResult) result);
        }
    }
}
