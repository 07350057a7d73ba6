package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {

  public static Component<?> create(String sdkName, String version) {
    return Component.intoSet(LibraryVersion.create(sdkName, version), LibraryVersion.class);
  }

  /**
   * The string is computed per container from the Context it supplies, so this registration
   * depends on a Context component being present.
   */
  public static Component<?> fromContext(String sdkName, VersionExtractor<Context> extractor) {
    return Component.intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(container -> fromContainer(sdkName, extractor, container))
        .build();
  }

  static LibraryVersion fromContainer(
      String sdkName, VersionExtractor<Context> extractor, ComponentContainer container) {
    return LibraryVersion.create(sdkName, extractor.extract(container.get(Context.class)));
  }

  public interface VersionExtractor<T> {
    String extract(T context);
  }
}
