/*
 * Parses an RSS JSON response into a list of news items through NewsFragment.parseNews; one shared
 * stateless instance.
 */
package com.dratanex.airoke.news;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class NewsParser implements Func1 {
  private static final NewsParser instance = new NewsParser();

  public static Func1 getInstance() {
    return instance;
  }

  @Override public Object call(Object jsonElement) {
    return NewsFragment.parseNews((JsonElement) jsonElement);
  }
}
