/*
 * Builds a component runtime from the application context, two library-version components and the
 * default user-agent publisher, then reads the user agent twice. The first read is compared as a
 * set of space-separated entries. A version is then added to the global registrar, and the second
 * read must be the first string with that entry appended. With Runnable::run as the executor, any
 * task the runtime hands off runs at once on the calling thread.
 */
package com.telmerel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user-agent publisher joins the library versions its components give, then the
 * global registry's. The library's component runtime plays the host program's part.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
    @Test
    public void userAgentJoinsLibraryVersionsThenGlobalOnes() {
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(RuntimeEnvironment.getApplication(), Context.class))
                .addComponent(LibraryVersionComponent.create("maze-core", "1.0"))
                .addComponent(LibraryVersionComponent.fromContext("maze-app", Context::getPackageName))
                .addComponent(DefaultUserAgentPublisher.component())
                .build();

        // The runtime's set has no order of its own.
        String userAgent = runtime.get(UserAgentPublisher.class).getUserAgent();
        // The split limit of -1 keeps trailing empty strings, so an extra space would add an empty
        // entry and fail the set comparison; the app entry carries the package name that
        // fromContext reads.
        assertEquals(new HashSet<>(Arrays.asList("maze-core/1.0", "maze-app/com.telmerel")),
                new HashSet<>(Arrays.asList(userAgent.split(" ", -1))));

        // The global entry is added only after the first read, so the second read shows that the
        // publisher consults the registrar at each call.
        GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions()
                .add(LibraryVersion.create("global", "2.1"));
        // Exact string equality, so the two component entries must come out in the same order as
        // before, with the global entry last after one space.
        assertEquals(userAgent + " global/2.1", runtime.get(UserAgentPublisher.class).getUserAgent());
    }
}
