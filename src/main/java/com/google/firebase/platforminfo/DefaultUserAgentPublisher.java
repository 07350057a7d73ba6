package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
  private final String userAgent;
  private final GlobalLibraryVersionRegistrar registrar;

  DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar registrar) {
    // Built once here from the first set; only the second set is read again on each call to
    // getUserAgent().
    this.userAgent = toUserAgent(set);
    this.registrar = registrar;
  }

  @Override
  public String getUserAgent() {
    // An empty second set returns the cached string alone, so no trailing space is added.
    if (registrar.getRegisteredVersions().isEmpty()) {
      return userAgent;
    }
    return userAgent + ' ' + toUserAgent(registrar.getRegisteredVersions());
  }

  public static Component<UserAgentPublisher> component() {
    return Component.builder(UserAgentPublisher.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(DefaultUserAgentPublisher::create)
        .build();
  }

  static UserAgentPublisher create(ComponentContainer container) {
    return new DefaultUserAgentPublisher(
        container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
  }

  /**
   * Joins entries as "name/version" pairs separated by single spaces, with no trailing space, in the
   * set's iteration order; an empty set gives an empty string.
   */
  private static String toUserAgent(Set<LibraryVersion> set) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<LibraryVersion> iterator = set.iterator(); iterator.hasNext(); ) {
      LibraryVersion entry = iterator.next();
      sb.append(entry.getLibraryName()).append('/').append(entry.getVersion());
      if (iterator.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }
}
