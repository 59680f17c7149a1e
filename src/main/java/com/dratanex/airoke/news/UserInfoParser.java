/*
 * Parses the user-info JSON response into a UserInfo3 through NewsFragment.parseUserInfo; one
 * shared stateless instance.
 */
package com.dratanex.airoke.news;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class UserInfoParser implements Func1 {
  private static final UserInfoParser instance = new UserInfoParser();

  public static Func1 getInstance() {
    return instance;
  }

  @Override public Object call(Object jsonElement) {
    return NewsFragment.parseUserInfo((JsonElement) jsonElement);
  }
}
