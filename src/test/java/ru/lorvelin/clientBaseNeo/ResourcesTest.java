/*
 * Checks by reflection that every static field in the nested classes of AppResources holds the
 * same int as the same-named field in R's nested class with the matching simple name.
 */
package ru.lorvelin.clientBaseNeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ResourcesTest {

    /** AppResources names each resource by number; the generated R must give the same numbers. */
    @Test
    public void everyAppResourcesIdEqualsTheGeneratedR() throws Exception {
        int count = 0;
        for (Class<?> holder : AppResources.class.getDeclaredClasses()) {
            Class<?> rType = Class.forName(R.class.getName() + "$" + holder.getSimpleName());
            for (Field field : holder.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) continue;
                assertEquals(holder.getSimpleName() + "." + field.getName(),
                        field.getInt(null), rType.getField(field.getName()).getInt(null));
                count++;
            }
        }
        // The floor fails the test when reflection finds almost no fields, so an empty or
        // unreadable AppResources cannot pass.
        assertTrue(count > 600);
    }
}
