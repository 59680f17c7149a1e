/*
 * Parses the users JSON response into a list of user infos through NewsFragment.parseUsers; one
 * shared stateless instance.
 */
package com.dratanex.airoke.news;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class UsersParser implements Func1 {
  private static final UsersParser instance = new UsersParser();

  public static Func1 getInstance() {
    return instance;
  }

  @Override public Object call(Object jsonElement) {
    return NewsFragment.parseUsers((JsonElement) jsonElement);
  }
}
