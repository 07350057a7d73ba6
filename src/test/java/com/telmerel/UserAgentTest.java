package com.telmerel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.d_2;
import com.google.firebase.components.e_2;
import com.google.firebase.m.c_2;
import com.google.firebase.m.f_2;
import com.google.firebase.m.h_2;
import com.google.firebase.m.i_2;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 23: the user-agent publisher joins the library versions its components give, then the
 * global registry's. The test plays the container, the part the host program supplies.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
    @Test
    public void userAgentJoinsLibraryVersionsThenGlobalOnes() {
        Context context = RuntimeEnvironment.getApplication();
        Container container = new Container(Arrays.asList(
                d_2.g(context, Context.class),
                h_2.a("maze-core", "1.0"),
                h_2.b("maze-app", Context::getPackageName),
                c_2.b()));

        assertEquals("maze-core/1.0 maze-app/com.telmerel", container.a(i_2.class).a());

        com.google.firebase.m.d_2.a().b().add(f_2.a("global", "2.1"));
        assertEquals("maze-core/1.0 maze-app/com.telmerel global/2.1", container.a(i_2.class).a());
    }

    private static final class Container implements e_2 {
        private final List<d_2<?>> components;

        Container(List<d_2<?>> components) {
            this.components = components;
        }

        @Override
        public <T> T a(Class<T> type) {
            return b(type).iterator().next();
        }

        @Override
        public <T> Set<T> b(Class<T> type) {
            Set<T> instances = new LinkedHashSet<>();
            for (d_2<?> component : components) {
                if (component.getInterface() == type) {
                    instances.add(type.cast(component.getFactory().create(this)));
                }
            }
            return instances;
        }
    }
}
